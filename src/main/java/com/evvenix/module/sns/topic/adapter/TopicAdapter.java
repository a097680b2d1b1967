/*
 * Renders each SubjectBean title in a grid cell and caches the cell's TextViews in a ViewHolder
 * stored as the view tag. Every item except the last cycles through three theme text colours by
 * position. The last item hides both sign views and uses the t_1 colour. The title's first
 * character goes into the big text view and the rest into the normal one.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.List;

public class TopicAdapter extends AbstractAppListAdapter<SubjectBean> {

	Context context;

	public TopicAdapter(Context context, List<SubjectBean> beans) {
		super(context, beans);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the holder only for a new cell; a recycled cell reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_grid_item, parent,
					false);
			holder = new ViewHolder();
			holder.textViewBig = (TextView) convertView
					.findViewById(R.id.textViewBig);
			holder.textViewNormal = (TextView) convertView
					.findViewById(R.id.textViewNormal);
			holder.textSiginBefore = (TextView) convertView
					.findViewById(R.id.textSiginBefore);
			holder.textSiginAfter = (TextView) convertView
					.findViewById(R.id.textSiginAfter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubjectBean bean = getList().get(position);
		// The background is reapplied on every bind so a recycled cell follows the current theme.
		ThemeUtil.setBackGroundResource(R.attr.bg_gv, convertView);
		bindDataToView(holder, bean, position);
		return convertView;
	}

	private void bindDataToView(ViewHolder holder, SubjectBean bean,
			int position) {
		String text = bean.getTitle();
		// With 7 items, position 4 gives 4 % 3 = 1 and the t_19_2 colour, position 5 gives t_19_3,
		// and position 6, the last, takes the t_1 branch instead.
		if (position != getCount() - 1) {
			switch (position % 3) {
			case 0:
				ThemeUtil.setTextColor(R.attr.t_19_1, holder.textSiginBefore);
				ThemeUtil.setTextColor(R.attr.t_19_1, holder.textSiginAfter);
				ThemeUtil.setTextColor(R.attr.t_19_1, holder.textViewBig);
				ThemeUtil.setTextColor(R.attr.t_19_1, holder.textViewNormal);
				break;
			case 1:
				ThemeUtil.setTextColor(R.attr.t_19_2, holder.textSiginBefore);
				ThemeUtil.setTextColor(R.attr.t_19_2, holder.textSiginAfter);
				ThemeUtil.setTextColor(R.attr.t_19_2, holder.textViewBig);
				ThemeUtil.setTextColor(R.attr.t_19_2, holder.textViewNormal);
				break;
			case 2:
				ThemeUtil.setTextColor(R.attr.t_19_3, holder.textSiginBefore);
				ThemeUtil.setTextColor(R.attr.t_19_3, holder.textSiginAfter);
				ThemeUtil.setTextColor(R.attr.t_19_3, holder.textViewBig);
				ThemeUtil.setTextColor(R.attr.t_19_3, holder.textViewNormal);
				break;
			default:
				break;
			}
		} else {
			holder.textSiginBefore.setVisibility(View.GONE);
			holder.textSiginAfter.setVisibility(View.GONE);
			ThemeUtil.setTextColor(R.attr.t_1, holder.textViewBig);
			ThemeUtil.setTextColor(R.attr.t_1, holder.textViewNormal);
		}
		
		// A null or empty title skips setText. "Tea" puts "T" in the big view and "ea" in the
		// normal view, and a one-character title leaves the normal view with empty text.
		if (!StringUtils.isEmpty(text)) {
			holder.textViewBig.setText(text.substring(0, 1));
			holder.textViewNormal.setText(text.substring(1));
		}
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	static class ViewHolder {
		TextView textViewNormal;
		TextView textViewBig;
		TextView textSiginBefore;
		TextView textSiginAfter;
	}
}
