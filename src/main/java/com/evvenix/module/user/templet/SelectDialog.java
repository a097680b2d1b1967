/*
 * A full-screen dialog that picks a value for one bind field described by a GameBindData. popup
 * stores the field, the current value and the caller's listener, shows the dialog, then builds the
 * content. Based on the configured template name it creates an image grid, simple grid or
 * two-stage list, filled from an assets table; a two-stage list can instead be filled by a server
 * request whose answer arrives through mRequestStatusListener. Templates report through
 * mInternalListener, which forwards to the caller and dismisses. Cancel and taps on the root
 * layout also dismiss, without reporting.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.templet.data.GameBindDataHelper;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * 选择对话框
 */
public class SelectDialog extends Dialog {

    /**
     * Shown while the server request runs and hidden when it ends.
     */
    private ProgressBar mLoading;

    private TextView mTitle;

    /**
     * Made visible only when the configured maximum number of choices is above 1.
     */
    private TextView mSure;

    /**
     * 绑定的对话框的值
     */
    private String mBindValue;

    /**
     * 内部接口实现
     */
    private OnMenuSelectListener mInternalListener = new OnMenuSelectListener() {

        @Override
        public void onMenuSelect(String key, String bindValue, String showValue) {
            // Each reported selection reaches the caller and then closes the dialog, so a template
            // reports only once per popup.
            if (mExternalListener != null) {
                mExternalListener.onMenuSelect(key, bindValue, showValue);
            }
            SelectDialog.this.dismiss();
        }
    };

    /**
     * 外部接口回调
     */
    private OnMenuSelectListener mExternalListener = null;

    private Activity mActivity = null;

    /**
     * The current template. It is replaced on each fetchMenuData, and the old view is first
     * removed from the wrapper.
     */
    private BaseTemplet mContentView = null;

    /**
     * Set by popup; the confirm button and fetchMenuData read it.
     */
    private GameBindBean.GameBindData mGameBindData = null;

    private IRequestStatusListener mRequestStatusListener = new IRequestStatusListener() {
        @Override
        public void onSuccess(int pid, BaseBean data) {
            // A response that arrives after the dialog was dismissed is dropped.
            if (!isShowing()) {
                return;
            }
            mLoading.setVisibility(View.GONE);
            // Server data goes into the two-stage template that fetchMenuData created before
            // sending the request.
            mContentView.setMenuData(mGameBindData.getSourcekeyfield(), mBindValue, data, mInternalListener);
        }

        @Override
        public void onStart(int pid) {
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(VolleyError error, int pid) {
            if (!isShowing()) {
                return;
            }
            mLoading.setVisibility(View.GONE);
        }
    };

    public SelectDialog(Activity activity) {
        super(activity, com.evvenix.module.user.R.style.FullScreenDialog);
        this.mActivity = activity;

        init();
    }

    public void popup(GameBindBean.GameBindData gameBindData, String bindValue, OnMenuSelectListener listener) {

        // A null field shows nothing and keeps the earlier state.
        if (gameBindData == null) {
            return;
        }
        mGameBindData = gameBindData;
        mBindValue = bindValue;
        mExternalListener = listener;

        // Shown before fetching, because the request callbacks drop results while isShowing is
        // false.
        this.show();

        fetchMenuData();

    }

    private void init() {
        setContentView(com.evvenix.module.user.R.layout.dialog_select);
        Window window = getWindow();

        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (ThemeUtil.isNight()) {
            View maskView = new View(mActivity);
            // In night mode a translucent black mask is laid over the decor view.
            maskView.setBackgroundColor(0x4d000000);
            ((FrameLayout) getWindow().getDecorView()).addView(maskView);
        }

        mLoading = (ProgressBar) findViewById(com.evvenix.module.user.R.id.progressbar);
        mTitle = (TextView) findViewById(com.evvenix.module.user.R.id.title);
        mSure = (TextView) findViewById(com.evvenix.module.user.R.id.sure);
        TextView cancel = (TextView) findViewById(com.evvenix.module.user.R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectDialog.this.dismiss();

            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Only the grid templates are confirmed here; each cast matches the template
                    // name that fetchMenuData used to create mContentView.
                    if (BaseTemplet.TEMPLET_SIMPLE_GRID.equals(mGameBindData.getGototemplate())) {
                        ((SimpleGridTemplet) mContentView).onMenuSelect();
                    } else if (BaseTemplet.TEMPLET_IMAGE_GRID.equals(mGameBindData.getGototemplate())) {
                        ((ImageGridTemplet) mContentView).onMenuSelect();
                    }
                } catch (Exception e) {

                }
            }
        });

        RelativeLayout root = (RelativeLayout) findViewById(com.evvenix.module.user.R.id.root);

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the root layout closes the dialog without reporting a value.
                SelectDialog.this.dismiss();

            }
        });

    }

    private void fetchMenuData() {
        mTitle.setText("选择" + mGameBindData.getName());
        FrameLayout temp = (FrameLayout) findViewById(com.evvenix.module.user.R.id.contentWrapper);
        if (mContentView != null) {
            // Removing the old view lets the same dialog be popped up again for another field.
            temp.removeView((ViewGroup) mContentView);
        }
        // 优先判断是否是简单类型
        if (!TextUtils.isEmpty(mGameBindData.getSimpledata())) {
            // Non-empty simple data means no template is built, and the wrapper stays empty.
            return;
        }

        // 判断是否有数据源表名，如果有就拉去本地数据
        if (!TextUtils.isEmpty(mGameBindData.getDatasourcetable())) {

            if (BaseTemplet.TEMPLET_SIMPLE_GRID.equals(mGameBindData.getGototemplate())) {
                BaseBean bean = GameBindDataHelper.getDataFromAssets(mActivity, mGameBindData.getDatasourcetable(),
                        GridTempletBean.class);
                mContentView = new SimpleGridTemplet(mActivity);

                // Defaults to one choice when the field is empty. For example, "3" shows the
                // confirm button and allows three picks.
                int maxNum = 1;
                if (!TextUtils.isEmpty(mGameBindData.getMaxchoosenum())) {
                    maxNum = Integer.parseInt(mGameBindData.getMaxchoosenum());

                    if (1 < maxNum) {
                        mSure.setVisibility(View.VISIBLE);
                    }
                }
                ((SimpleGridTemplet) mContentView).setValuesplit(mGameBindData.getValuesplit(), maxNum);

                mContentView.setMenuData(mGameBindData.getSourcekeyfield(), mBindValue, bean, mInternalListener);
            } else if (BaseTemplet.TEMPLET_IMAGE_GRID.equals(mGameBindData.getGototemplate())) {

                BaseBean bean = GameBindDataHelper.getDataFromAssets(mActivity, mGameBindData.getDatasourcetable(),
                        GridTempletBean.class);
                mContentView = new ImageGridTemplet(mActivity);

                try {
                    // Here a value that does not parse is caught, leaving the template's default
                    // of one choice and the confirm button hidden.
                    int maxNum = Integer.parseInt(mGameBindData.getMaxchoosenum());
                    ((ImageGridTemplet) mContentView).setmMaxNum(maxNum);

                    if (1 < maxNum) {
                        mSure.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }

                ((ImageGridTemplet) mContentView).setmSplit(mGameBindData.getValuesplit());

                // Called after the limit and separator are set, because the pre-check splits the
                // incoming value by that separator.
                mContentView.setMenuData(mGameBindData.getSourcekeyfield(), mBindValue, bean, mInternalListener);
            } else if (BaseTemplet.TEMPLET_TWO_STAGE_LIST.equals(mGameBindData.getGototemplate())) {
                // Builds two-level data from the main table and the sub table.
                BaseBean bean = GameBindDataHelper.buildDataBySourceAndSubSource(mActivity,
                        mGameBindData.getDatasourcetable(), mGameBindData.getSubdatasourcetable());
                mContentView = new TwoStageListTemplet(mActivity);
                ((TwoStageListTemplet) mContentView).setmValueSpit(mGameBindData.getValuesplit());

                mContentView.setMenuData(mGameBindData.getSourcekeyfield(), mBindValue, bean, mInternalListener);
            } else {
                // An unknown template name leaves the wrapper empty.
                return;
            }
            temp.addView((ViewGroup) mContentView);
        } else if (!TextUtils.isEmpty(mGameBindData.getApiname())) {
            // Only two-stage lists are loaded from the server; other template names add no content
            // on this path.
            GameBindDao bindDao = new GameBindDao();
            bindDao.setListener(mRequestStatusListener);
            if (BaseTemplet.TEMPLET_TWO_STAGE_LIST.equals(mGameBindData.getGototemplate())) {
                mContentView = new TwoStageListTemplet(mActivity);
                ((TwoStageListTemplet) mContentView).setmValueSpit(mGameBindData.getValuesplit());
                // 执行网络请求
                bindDao.getGameServerData(new HashMap<>(), "SelectDialog", 0, true);
                ViewGroup temo = (ViewGroup) mContentView;
                // Gives the list a 300dp minimum height, so the wrapper has room while the loading
                // bar shows.
                temo.setMinimumHeight(UiUtils.dip2px(mActivity, 300.0F));
                temp.addView(temo);
            }
        }
    }

    /**
     * Receives the field key, the value to store and the text to display for the chosen items.
     */
    public interface OnMenuSelectListener {

        public void onMenuSelect(String key, String bindValue, String showValue);
    }
}
