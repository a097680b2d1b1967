/*
 * Shows a two-tab game center, where each tab is a GameCenterFragment loading a URL. Base URLs
 * default to the public static constants and may be replaced by non-blank UCM config values. The
 * user query string is appended to both URLs. Fragments are created lazily on the first tab click
 * and are then only shown or hidden, so each keeps its page. mCurrentFragment tracks the visible
 * tab. Back, close, system back and activity results are all routed to it. The close button's
 * visibility follows that fragment's ability to go back.
 */
package com.evvenix.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.InitHelper;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.report.R;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.BaseFragment;

public class GameCenterActvity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView leftTv, rightTv;
    private GameCenterFragment leftFragment, rightFragment, mCurrentFragment;
    private TextView close;
    private String params;
    private String leftUrl;
    private String rightUrl;
    /**
     * These defaults are public and not final, so other code can change them; they are read into
     * leftUrl and rightUrl in each onCreate.
     */
    public static String MOBILE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
    public static String WEBPAGE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/index";
    private ShowCloseListen showCloseListen = new ShowCloseListen() {
        @Override
        public void showClose(boolean state, BaseFragment now) {
            // The close button shows only when the reporting fragment is the visible one and says
            // it can go back; a report from the hidden tab hides the button.
            if (state && mCurrentFragment == now) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hiddenAcitonBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);

        Intent intent = getIntent();
        if (intent != null) {
            // Only NEWS and STRATEGY entrances log a UMeng event; a missing or different extra
            // logs nothing.
            String entrance = intent.getStringExtra("VIEWTEMPLET_TYPE_UMENG");
            if (EntranceEnum.NEWS.name().equals(entrance)) {
                UMengAgent.onEventSecond(this, getResources().getString(R.string.f_gamecenter_a), getResources().getString(R.string.umeng_gamecenter_a));
            } else if (EntranceEnum.STRATEGY.name().equals(entrance)) {
                UMengAgent.onEventSecond(this, getResources().getString(R.string.f_gamecenter_b), getResources().getString(R.string.umeng_gamecenter_b));
            }
        }

        // The query string is built once here, so both tabs use the user id and token as they
        // stood when the activity was created.
        params = getGameUrlParam();
        leftUrl = MOBILE_URL;
        rightUrl = WEBPAGE_URL;

        String mobileUrl = UcmManager.getInstance().getConfig("f_game_center_mobile");
        // The second check on the trimmed value rejects whitespace-only config, so a value of "  "
        // keeps the default URL.
        if (!TextUtils.isEmpty(mobileUrl) && !TextUtils.isEmpty(mobileUrl.trim())) {
            leftUrl = mobileUrl;
        }
        String webpageUrl = UcmManager.getInstance().getConfig("f_game_center_webpage");
        if (!TextUtils.isEmpty(webpageUrl) && !TextUtils.isEmpty(webpageUrl.trim())) {
            rightUrl = webpageUrl;
        }


        initView();
    }

    /**
     * Builds a query string that starts with '?' and is appended directly to a base URL, e.g.
     * "?game=<APP_NAME>&platform=1&user_id=<id>&token=<token>". The user part is left out when
     * there is no UserInfoHelper.
     */
    public static String getGameUrlParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("?game=" + GlobalDefine.APP_NAME);
        sb.append("&platform=1");
        UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
        if (userInfoHelper != null) {
            sb.append("&user_id=" + userInfoHelper.getUserId());
            sb.append("&token=" + userInfoHelper.getToken());
        }
        return sb.toString();
    }

    public void initView() {
        backBtn = (ImageView) findViewById(R.id.center_back);
        leftTv = (TextView) findViewById(R.id.left_btn);
        rightTv = (TextView) findViewById(R.id.right_btn);
        close = (TextView) findViewById(R.id.center_close);

        backBtn.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        close.setOnClickListener(this);

        // Clicking the left tab here creates and shows the first fragment and sets
        // mCurrentFragment before any back, close or result handling can run.
        leftTv.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.center_close == id) {
            finish();
        } else if (R.id.center_back == id) {
            // The back arrow hands control to the visible fragment's onKeyDown rather than
            // finishing the activity.
            mCurrentFragment.onKeyDown();
        } else if (R.id.left_btn == id) {
            FragmentTransaction ftc = getSupportFragmentManager().beginTransaction();
            // A fragment is built only on its tab's first click, with its URL fixed at that
            // moment; later clicks reuse it and keep its page state.
            if (leftFragment == null) {
                leftFragment = new GameCenterFragment();
                Bundle bundleLeftGame = new Bundle();
                bundleLeftGame.putString("url", leftUrl + params);
                leftFragment.setArguments(bundleLeftGame);
                leftFragment.setListen(showCloseListen);
                ftc.add(R.id.frame_layout, leftFragment, "left");
            }

            leftTv.setSelected(true);
            rightTv.setSelected(false);
            mCurrentFragment = leftFragment;
            // Visibility is recomputed on every switch, because close-button reports from a
            // fragment count only while it is the current one.
            if (mCurrentFragment.canGoBack()) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
            ftc.show(leftFragment);
            if (rightFragment != null) {
                ftc.hide(rightFragment);
            }
            // Lets a tab switch go through even after the activity's state has been saved, at the
            // cost of the transaction possibly not being restored.
            ftc.commitAllowingStateLoss();

        } else if (R.id.right_btn == id) {
            FragmentTransaction ftc = getSupportFragmentManager().beginTransaction();
            if (rightFragment == null) {
                Bundle bundleRightGame = new Bundle();
                bundleRightGame.putString("url", rightUrl + params);
                rightFragment = new GameCenterFragment();
                rightFragment.setArguments(bundleRightGame);
                rightFragment.setListen(showCloseListen);
                ftc.add(R.id.frame_layout, rightFragment, "right");
            }

            leftTv.setSelected(false);
            rightTv.setSelected(true);
            mCurrentFragment = rightFragment;
            if (mCurrentFragment.canGoBack()) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
            ftc.show(rightFragment);
            if (leftFragment != null) {
                ftc.hide(leftFragment);
            }
            ftc.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof GameCenterFragment) {
            // Back first walks the visible fragment's own history; the activity handles it only
            // when that fragment cannot go back.
            if (mCurrentFragment.canGoBack()) {
                mCurrentFragment.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            if (mCurrentFragment.canGoBack()) {
                mCurrentFragment.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the visible fragment, which must already exist by the time
        // one arrives.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fragments call this to report whether the close button should show; the activity compares
     * now with mCurrentFragment.
     */
    public interface ShowCloseListen {
        void showClose(boolean state, BaseFragment now);
    }

}
