/*
 * Shows a wrap-width dropdown menu with favorite, share and refresh entries. The caller's
 * EventListener gets onShowPrepare with the root view just before each show, and onMenuClick with
 * the tapped entry, after which the popup dismisses whether or not a listener is set. Height comes
 * from CommonLabelView.getwindowHight for the anchor, once at construction and again on every
 * show.
 */
package com.evvenix.module.sns.match;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evvenix.module.sns.R;
import com.evvenix.ui.widget.labelview.CommonLabelView;

public class MatchDetailMenuPop extends PopupWindow {
    private Context context;
    private View rootView;

    private EventListener eventListener;

    public MatchDetailMenuPop(Context context, View anchor, EventListener eventListener) {
        super(context);
        this.context = context;
        this.eventListener = eventListener;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获得可见的底图大小
        int visibleHeight = CommonLabelView.getwindowHight(anchor, context);
        setHeight(visibleHeight);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.match_detail_menu_pop_layout, null);
        // onClickListener is a field initialised before the constructor body runs, so it is
        // already non-null when attached here.
        rootView.findViewById(R.id.menu_fav).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.menu_share).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.menu_refresh).setOnClickListener(onClickListener);

        setContentView(rootView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (eventListener != null) {
            // Hands the caller the content view before it appears, so menu items can be updated
            // for this show.
            eventListener.onShowPrepare(rootView);
        }

        // 设置可见的底图大小
        int visibleHeight = CommonLabelView.getwindowHight(anchor, context);
        setHeight(visibleHeight);

        super.showAsDropDown(anchor);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onMenuClick(v);
            }
            dismiss();
        }
    };

    public interface EventListener {

        void onShowPrepare(View rootView);

        void onMenuClick(View menuItem);
    }
}
