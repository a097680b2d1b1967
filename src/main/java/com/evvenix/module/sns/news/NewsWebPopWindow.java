/*
 * A small popup menu with four actions: refresh, go home, share and open. It inflates and measures
 * its layout once, then places itself above and to the left of a given anchor view. Each tapped
 * action first dismisses the popup, then forwards to the listener if one is set, so with no
 * listener a tap only closes the menu.
 */
package com.evvenix.module.sns.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.UiUtils;

public class NewsWebPopWindow extends PopupWindow {

    /**
     * Measured once in the constructor; showPopWindow uses both sizes to offset the popup from its
     * anchor.
     */
    private final int popupHeight;

    private final int popupWidth;

    public interface PopClickListener {

        void onRefresh();

        void onGoHome();

        void onShare();

        void onOpen();

    }

    private PopClickListener popClickListener;

    public void setPopClickListener(PopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    public NewsWebPopWindow(Context c) {
        super(c);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a non-null background and focus, the popup takes key events such as back, and
        // touches outside it dismiss it.
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(c);
        View view = inflater.inflate(R.layout.view_news_web_pop, null);
        setContentView(view);

        // Zero specs mean UNSPECIFIED, so the view reports its natural wrap-content size before it
        // is ever shown; without this both measured sizes would be 0.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();

        TextView refresh = (TextView) view.findViewById(R.id.pop_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the listener always runs with the menu
                // already closed.
                dismiss();
                if (popClickListener != null) {
                    popClickListener.onRefresh();
                }
            }
        });
        TextView home = (TextView) view.findViewById(R.id.pop_go_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (popClickListener != null) {
                    popClickListener.onGoHome();
                }
            }
        });
        TextView share = (TextView) view.findViewById(R.id.pop_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (popClickListener != null) {
                    popClickListener.onShare();
                }
            }
        });
        TextView open = (TextView) view.findViewById(R.id.pop_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (popClickListener != null) {
                    popClickListener.onOpen();
                }
            }
        });
    }

    public void showPopWindow(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup's bottom edge sits on the anchor's top. For example, with the anchor at (500,
        // 800), a 200x120 popup and a density of 2 (34dp = 68px): x = 500 - 100 - 68 = 332 and y =
        // 800 - 120 = 680.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 - UiUtils.dip2px(parent.getContext(), 34), location[1] - popupHeight);
    }

}
