/*
 * A horizontal strip of tag labels, fetched for an alias as soon as the view is built. The
 * constructor inflates horizontal_tag_view into this view and starts a request with code 151
 * through its own ViewTempletDao. On success the tags are stored and handed to the EventListener,
 * then the strip is filled with one text_tag_layout per tag and the first is selected. A click,
 * setTab and onThemeChange all reach setOnClickTag, which enlarges and recolours the chosen label
 * and scrolls the strip toward it.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.viewtemplet.bean.RingAndImageWallTagBean;
import com.evvenix.viewtemplet.bean.RingAndImageWallTagDataBean;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.ArrayList;
import java.util.HashMap;

public class HorizontalTagView extends LinearLayout {
    private LinearLayout                            mRootView;
    private Context                                 mContext;
    /**
     * May be null; every call through it is guarded.
     */
    private EventListener                           eventListener;
    private String                                  mAlias;

    private RelativeLayout                          mTabRootLayout;
    private ColumnHorizontalScrollView              mTabScroll;
    private LinearLayout                            mTabLinear;
    /**
     * Tags the fetch so the success callback ignores other request codes.
     */
    private static final int                        REQUEST_CODE_FOR_GET_TAG = 151;
    /**
     * Null until a successful fetch; the strip is built only from a non-null list.
     */
    private ArrayList<RingAndImageWallTagBean>      mRingTags;
    /**
     * Index of the highlighted tag, shared by clicks, setTab and onThemeChange.
     */
    private int                                     mChoosedPosition = 0;

    /**
     * fetchTagComplete fires before the strip is built, even with null data; onChooseItem fires
     * only for clicks, not for setTab.
     */
    public interface EventListener {
        void fetchTagComplete(ArrayList<RingAndImageWallTagBean> data);
        void onChooseItem(RingAndImageWallTagBean tagBean, int position);
    }

    public HorizontalTagView(Context context, String alias, EventListener listener){
        super(context);
        this.mContext = context;
        this.mAlias = alias;
        this.eventListener = listener;

        // Inflating with this as the root attaches the layout to this view and returns this view,
        // cast to LinearLayout.
        mRootView = (LinearLayout) LinearLayout.inflate(context, R.layout.horizontal_tag_view, this);
        initView();

        // The fetch starts during construction, so the listener has to be given here to receive
        // the tags.
        fetchTagData();
    }

    private void initView() {
        mTabRootLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_column);
        mTabScroll = (ColumnHorizontalScrollView) mRootView.findViewById(R.id.mColumnHorizontalScrollView);
        mTabLinear = (LinearLayout) mRootView.findViewById(R.id.mRadioGroup_content);
    }

    private void    fetchTagData(){
        // Field initializers run before the constructor body, so iRequestStatusListener is already
        // set when the constructor reaches this call.
        ViewTempletDao mViewTempletDao = new ViewTempletDao(mContext);
        mViewTempletDao.setListener(this.iRequestStatusListener);

        HashMap<String, String> map = new HashMap<>();
        map.put("params[alias]", mAlias);
        mViewTempletDao.getRingOrImageWallHeaderTag(map, REQUEST_CODE_FOR_GET_TAG, false);
    }

    private IRequestStatusListener iRequestStatusListener =  new IRequestStatusListener() {
        @Override
        public void onSuccess(int requestCode, BaseBean bean) {
            // A null bean or another request code is ignored.
            if (requestCode == REQUEST_CODE_FOR_GET_TAG && bean!=null){
                RingAndImageWallTagDataBean tagDataBean = (RingAndImageWallTagDataBean) bean;
                mRingTags = tagDataBean.getData();
                if (eventListener != null){
                    eventListener.fetchTagComplete(mRingTags);
                }
                if (mRingTags!=null){
                    initHorizontalTab();
                }
            }
        }

        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onError(VolleyError volleyError, int requestCode) {

        }
    };

    private void    initHorizontalTab(){
        Resources resources =getResources();
        mTabLinear.removeAllViews();
        // 计算每个tab的宽度
        int tabItemWidth = resources.getDimensionPixelOffset(R.dimen.tag_tab_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        // The context is cast to Activity, so this view must be created with an Activity.
        mTabScroll.setParam((Activity) mContext, mTabLinear, null);

        for (int i = 0; i < mRingTags.size(); i++) {
            final RingAndImageWallTagBean tagBean = mRingTags.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.text_tag_layout,null);

            TextView tab = (TextView) layout.findViewById(R.id.text);
            tab.setText(tagBean.getName());

            // Final copy of the loop index for the click listener.
            final int finalPosition = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles before notifying, so the listener sees the strip already showing
                    // the choice.
                    mChoosedPosition = finalPosition;
                    setOnClickTag();
                    if (eventListener != null){
                        eventListener.onChooseItem(tagBean, mChoosedPosition);
                    }
                }
            });
            mTabLinear.addView(layout);
        }
        // Each rebuild resets the selection to the first tag.
        mChoosedPosition = 0;
        setOnClickTag();
    }

    /**
     * No bounds check: a position with no matching child leaves every label unselected.
     */
    public void setTab(int tabPosition){
        mChoosedPosition = tabPosition;
        setOnClickTag();
    }

    /**
     * Each child of mTabLinear is a text_tag_layout holding a TextView with id text; the chosen
     * one gets t_7 at 18 dp and the rest get t_3 at 15 dp.
     */
    private void setOnClickTag(){
        if (mTabLinear==null){
            return;
        }

        TypedValue typedValue = new TypedValue();
        for (int i=0;i<mTabLinear.getChildCount();i++){
            TextView textView = (TextView) ((LinearLayout) mTabLinear.getChildAt(i)).findViewById(R.id.text);
            if (mChoosedPosition==i){
                ThemeUtil.setTextColor(R.attr.t_7, typedValue, textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                // Scroll offset is the position times the chosen label's width: position 3 with a
                // 120 px label scrolls to x 360. Before layout the width is 0, so the strip
                // scrolls to 0.
                int itemX = mChoosedPosition*textView.getWidth();
                mTabScroll.scrollTo(itemX, 0);
            }else
            {
                ThemeUtil.setTextColor(R.attr.t_3, typedValue, textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            }
        }
    }

    /**
     * Repaints the strip background and reapplies the current selection's colours.
     */
    public void onThemeChange(){
        ThemeUtil.setBackGroundColor(R.attr.b_15, mTabRootLayout);
        setTab(mChoosedPosition);
    }
}
