/*
 * Frame that shows an ad image filling the whole area, with a close button laid over its top-right
 * corner, and sends a show statistic to a stored URL on a background worker. setSize only records
 * the dimensions returned by getAdWidth and getAdHeight; nothing in this class applies them to the
 * layout.
 */
package com.tencent.mtt.game.internal.gameplayer.ad;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.PieceView;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.thread.AsyncWorkThread;

public class GameAdFloatView extends FrameLayout {
    private PieceView adView;
    private ImageView closeButton;
    private int width;
    private int height;
    /**
     * Package-private so ShowStatTask can read it when it runs; set it before calling
     * sendShowStat.
     */
    String statUrl;

    public GameAdFloatView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        adView = GameFacade.getInstance().getImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(adView.getView(),lp);

        closeButton = new ImageView(getContext());
        closeButton.setImageDrawable(ResourceFacade.getDrawable("game_player_ad_close"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        // Added after the ad view so FrameLayout draws it on top and offers it touches first.
        addView(closeButton,lp);
    }

    public int getAdWidth() {
        return width;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAdClickListener(OnClickListener l) {
        adView.getView().setOnClickListener(l);
    }

    public void loadUrl(String url) {
        adView.setUrl(url);
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getAdHeight() {
        return height;
    }

    public void setCloseClickListener(OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    public void setStatUrl(String url) {
        this.statUrl = url;
    }

    /**
     * The network work is posted off the calling thread, and each call sends one request.
     */
    public void sendShowStat() {
        AsyncWorkThread.getInstance().post(new ShowStatTask(this));
    }
}
