/*
 * Caches a view's child views in a SparseArray kept as that view's tag, so findViewById runs only
 * on the first lookup of each id. Both overloads share that tag cache, so the view's tag must be
 * unset or such a SparseArray, or the cast fails.
 */
package com.evvenix;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id)
	{
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id, int width)
	{
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = view.findViewById(id);
			// The width is applied only when the child is first found; a cached child comes back
			// unchanged even if a different width is passed.
			if (width > 0)
			{
				ViewGroup.LayoutParams lp = childView.getLayoutParams();
				lp.width = width;
				childView.setLayoutParams(lp);
			}
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
