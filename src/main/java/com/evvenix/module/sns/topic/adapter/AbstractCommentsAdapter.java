/*
 * Keeps a list of comments that is never left empty: a placeholder item flagged as an empty view
 * stands in when there is no data. setDataList replaces the list, addDataList appends only
 * comments with new ids and drops the placeholder once real comments arrive, and removeItem puts
 * the placeholder back after the last comment goes.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;

import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractCommentsAdapter extends AbstractAppListAdapter<CommentBean> {

	/**
	 * The placeholder added most recently, kept so that addDataList can remove it.
	 */
	private CommentBean fadeItem;

	public AbstractCommentsAdapter(Context mContext) {
		super(mContext, new ArrayList<CommentBean>());
	}

	public List<CommentBean> getData() {
		return bean;
	}

	public void setDataList(List<CommentBean> bean) {
		if (bean != null) {
			this.bean = bean;
			if (this.bean.isEmpty()) {
				addFadeItem();
			}
		} else {
			this.bean = new ArrayList<CommentBean>();
			addFadeItem();
		}
		this.notifyDataSetChanged();
	}

	public void addDataList(List<CommentBean> list) {
		if (list == null) {
			return;
		}
		if (!list.isEmpty() && fadeItem != null) {
			this.bean.remove(fadeItem);
		}

		// A comment is skipped when a shown item has an equal id, so reloading a page that
		// overlaps the list adds only the new ids.
		for (CommentBean newComment : list) {
			boolean alreadyShown = false;
			for (CommentBean shownComment : this.bean) {
				if (newComment.getId().equals(shownComment.getId())) {
					alreadyShown = true;
					break;
				}
			}
			if (!alreadyShown) {
				this.bean.add(newComment);
			}
		}
		this.notifyDataSetChanged();
	}

	public void removeItem(int position) {
		this.bean.remove(position);
		if (getCount() == 0) {
			addFadeItem();
		}
		notifyDataSetChanged();
	}

	protected void addFadeItem() {
		CommentBean fade = new CommentBean();
		fade.setEmptyView(true);
		fadeItem = fade;
		this.bean.add(fade);
	}

	@Override
	public int getCount() {
		return getList().size();
	}
}
