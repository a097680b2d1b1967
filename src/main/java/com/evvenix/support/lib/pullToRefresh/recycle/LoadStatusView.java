/*
 * A FrameLayout that lays one of four status panels (loading, empty, failed, no network) over its
 * other children. The panels are driven by the StatusEnable callbacks or by the show methods. Each
 * show method first calls loadComplete to detach all four panels and then adds the one it wants,
 * so after any show exactly one of them is a child. Panels are inflated lazily on first request
 * and then reused. Their getters re-apply the stored image, text and retry listener on every call,
 * so attention setters take effect the next time a getter runs.
 */
package com.evvenix.support.lib.pullToRefresh.recycle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.statusenableview.StatusEnable;
import com.evvenix.support.lib.pullToRefresh.R;

public class LoadStatusView extends FrameLayout implements StatusEnable {

    private View loadView;
    /**
     * Shared by the failed and no-network panels; each getter attaches it to the panel's retry
     * layout.
     */
    private View.OnClickListener failedClickListener;
    private View emptyView;
    private View failedView;
    private View noNetView;
    /**
     * Image resource ids are set through the attention setters, and 0 means no image was given. In
     * that case the panel keeps whatever drawable it already shows.
     */
    private int failedImg;
    private String failedStr;
    private int emptyImg;
    private String emptyStr;
    private int noNetImg;
    private String noNetStr;
    /**
     * Used only to inflate the panels, so it must be set by init before any getter runs.
     */
    private Context mContext;

    public LoadStatusView(Context context) {
        super(context);
        init(context);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Detaches every panel; removeView ignores a view that is not a child. Because it goes through
     * the getters, the first call inflates all four panels and refreshes their content.
     */
    public void loadComplete() {
        removeView(getLoadingView());
        removeView(getFailedView());
        removeView(getEmptyView());
        removeView(getNoNetView());
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        failedClickListener = listener;
    }

    /**
     * Only stored here; the attached panel changes when getFailedView next runs, for example
     * through showFailed or loadComplete.
     */
    public void setFailedAttention(int resId, String attention) {
        failedImg = resId;
        failedStr = attention;
    }

    public void setEmptyAttention(int resId, String attention) {
        emptyImg = resId;
        emptyStr = attention;
    }

    public void setNoNetAttention(int resId, String attention) {
        noNetImg = resId;
        noNetStr = attention;
    }

    @Override
    public void success() {
        loadComplete();
    }

    @Override
    public void empty() {
        showEmpty();
    }

    @Override
    public void error() {
        showFailed();
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void noNetwork() {
        showNoNet();
    }

    public void showLoading() {
        loadComplete();
        addView(getLoadingView());
    }

    public void showEmpty() {
        loadComplete();
        addView(getEmptyView());
    }

    public void showFailed() {
        showFailed(null);
    }

    /**
     * A non-empty msg replaces the failedStr text for this call only. Because the TextView is
     * reused, a later showFailed() with no failedStr still shows the earlier msg.
     */
    public void showFailed(String msg) {
        loadComplete();
        addView(getFailedView(msg));
    }

    public void showNoNet() {
        loadComplete();
        addView(getNoNetView());
    }

    public View getLoadingView() {
        if (loadView == null) {
            // Inflated without a parent, so the layout's root params are dropped. addView then
            // uses FrameLayout's default params, which match the parent, so the panel covers the
            // whole view.
            loadView = LayoutInflater.from(mContext).inflate(R.layout.global_empty_loading, null);
            ThemeUtil.setBackGroundColor(R.attr.b_2, loadView.findViewById(R.id.global_loading));
        }
        return loadView;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.global_empty_view, null);
            emptyView.setOnClickListener(null);
        }
        // Made visible again on every call, so each show starts with the image visible even if
        // something hid it while the panel was detached.
        ImageView sadface = (ImageView) emptyView.findViewById(R.id.empty_image);
        sadface.setVisibility(VISIBLE);
        // With emptyImg 0 the layout's own drawable, or the last one set, stays in place.
        if (emptyImg != 0) {
            sadface.setImageDrawable(getResources().getDrawable(emptyImg));
        }
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        if (!TextUtils.isEmpty(emptyStr)) {
            emptyText.setText(emptyStr);
        } else {
            emptyText.setText("数据为空");
        }
        return emptyView;
    }

    public View getFailedView() {
        return getFailedView(null);
    }

    public View getFailedView(String msg) {
        if (failedView == null) {
            failedView = LayoutInflater.from(mContext).inflate(R.layout.global_retry_loading, null);
            failedView.setOnClickListener(null);
        }
        // The theme background is set on every call rather than once at inflate time, so a theme
        // change since the last show is picked up.
        View failLayout = failedView.findViewById(R.id.global_retry_loading);
        ThemeUtil.setBackGroundColor(R.attr.b_2, failLayout);
        failLayout.setVisibility(VISIBLE);
        failLayout.setOnClickListener(failedClickListener);
        ImageView tryIcon = (ImageView) failedView.findViewById(R.id.try_icon);
        if (failedImg != 0) {
            tryIcon.setImageDrawable(getResources().getDrawable(failedImg));
        }
        TextView failedStrTv = (TextView) failedView.findViewById(R.id.loading_retry);
        if (!TextUtils.isEmpty(failedStr)) {
            failedStrTv.setText(failedStr);
        }
        // Applied after failedStr, so msg wins; for example, with failedStr "Load failed" and msg
        // "Timeout", the panel shows "Timeout".
        if (!TextUtils.isEmpty(msg)) {
            failedStrTv.setText(msg);
        }
        return failedView;
    }

    public View getNoNetView() {
        if (noNetView == null) {
            // Inflates the same retry layout as the failed panel but as a separate instance, so
            // its image and text are configured independently while the click listener is shared.
            noNetView = LayoutInflater.from(mContext).inflate(R.layout.global_retry_loading, null);
            noNetView.setOnClickListener(null);
        }
        View failLayout = noNetView.findViewById(R.id.global_retry_loading);
        ThemeUtil.setBackGroundColor(R.attr.b_2, failLayout);
        failLayout.setVisibility(VISIBLE);
        failLayout.setOnClickListener(failedClickListener);
        ImageView tryIcon = (ImageView) noNetView.findViewById(R.id.try_icon);
        if (noNetImg != 0) {
            tryIcon.setImageDrawable(getResources().getDrawable(noNetImg));
        }
        TextView noNetStrTv = (TextView) noNetView.findViewById(R.id.loading_retry);
        if (!TextUtils.isEmpty(noNetStr)) {
            noNetStrTv.setText(noNetStr);
        }
        return noNetView;
    }
}
