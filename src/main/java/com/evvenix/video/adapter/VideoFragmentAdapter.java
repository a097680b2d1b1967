/*
 * Base adapter that keeps its rows in the list mBean and can replace or append to that list,
 * notifying the attached view each time. Subclasses supply getView; the base version returns the
 * recycled view unchanged.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class VideoFragmentAdapter<T extends BaseBean> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mBean = new ArrayList<T>();
	protected Context mContext;

	public VideoFragmentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		if (mBean != null) {
			return mBean.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && (mBean != null) && (mBean.size() > 0) && position < mBean.size()) {
			return mBean.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The bean id string is parsed as a long: "123" gives 123, a null id gives 0, and a
		// non-numeric id such as "abc" prints the stack trace and gives 0.
		if (mBean != null && (mBean.size() > 0) && position < mBean.size() && mBean.get(position) != null) {
			try {
				return Long.valueOf(mBean.get(position).getId() == null ? "0" : mBean.get(position).getId());
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	/**
	 * @param list 设置数据显示
	 */
	public void setVideoList(List<T> list) {
		// Keeps the caller's list itself, so later addVideoList calls append into that same list.
		mBean = list;
		notifyDataSetChanged();
	}

	/**
	 * @param list 添加数据显示
	 */
	public void addVideoList(List<T> list) {
		mBean.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
