/*
 * Inflates the shared global_empty_view layout and fills in its message, an optional image and an
 * optional text colour. The two shorter overloads delegate to the full one, passing -1 for no
 * image and 0 for the layout's own colour.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;

public class EmptyViewUtils {

	public static View getEmptyView(Context context, String text) {
		return getEmptyView(context, -1, text, 0);
	}

	public static View getEmptyView(Context context,int imageViewId, String text) {
		return getEmptyView(context, imageViewId, text, 0);
	}

	public static View getEmptyView(Context context,int imageViewId, String text,
			int textColor) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View emptyView = inflater.inflate(R.layout.global_empty_view, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
		textView.setText(text);
		// -1 means no image, so the image view is hidden with GONE and takes no space. Any other
		// value is used as a drawable resource id.
		if(imageViewId!=-1){
			emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.empty_image);
		imageView.setImageResource(imageViewId);
		}else{
			emptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);
		}
		if (textColor != 0) {
			ThemeUtil.setTextColor(
					textColor,
					(TextView) emptyView.findViewById(R.id.empty_text));
		}
		return emptyView;
	}
}
