/*
 * Full-screen filter popup: it loads the filter tree through ItemDao and stacks one CateGridView
 * row per category into contentLayout. Choosing a cell removes the link rows below that row and
 * adds rows for the chosen entry's children. Each new row selects its first cell and so builds its
 * own children, until a leaf is reached. cateGridViews mirrors the rows on screen in order, and
 * getSelectedCategory returns one entry per row. Taps report onSelected at once, and a dismissal
 * reports onSubmit.
 */
package game.gametang.poe.equipment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemCatetoryBean;
import game.torlavio.poe.bean.ItemCatetoryDataBean;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectorPop extends PopupWindow {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadStatusView mLoadStatusView;
    private View rootView;
    private Context context;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Kept in the same order as the rows in contentLayout; getSelectedCategory and the backward
     * removal loop both rely on that order.
     */
    private List<CateGridView> cateGridViews = new ArrayList<>();
    private ItemCatetoryDataBean itemCatetoryDataBean;
    private ItemDao mItemDao;
    private TextView submit;
    private EventListener eventListener;
    /**
     * Root prefix of level paths: top rows get "0_0", "0_1" and so on.
     */
    private static final String FIRST_LEVEL = "0";

    public ItemSelectorPop(Context context,EventListener eventListener) {
        super(context);
        this.context = context;
        this.eventListener = eventListener;
        // initView must come first because fetchItems uses mLoadStatusView, and the listener must
        // be set before the request is sent.
        initView();
        mItemDao = new ItemDao();
        mItemDao.setListener(iRequestStatusListener);
        fetchItems();
    }

    private void fetchItems(){
        mLoadStatusView.showLoading();
        mItemDao.fetchItemFilters(1);
    }

    private void initView() {
        this.setFocusable(true);
        this.setTouchable(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.cate_content_layout, null);
        if(ThemeUtil.isNight()){
            View nightBgView = new View(context);
            nightBgView.setBackgroundColor(0x4D000000);
            ((ViewGroup)rootView).addView(nightBgView);
        }
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);
        submit = (TextView)rootView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every dismissal, including the one from the submit button, ends in doSearch, so the
        // submit button only needs to dismiss.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                doSearch();
            }
        });
        mLoadStatusView = rootView.findViewById(R.id.load_status_view);
        mLoadStatusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchItems();
            }
        });
    }

    public void doSearch() {
        if (eventListener != null) {
            eventListener.onSubmit(getSelectedCategory());
        }
    }

    public void doSelected() {
        if (eventListener != null) {
            eventListener.onSelected(getSelectedCategory());
        }
    }

    /**
     * Works in two passes: all sibling rows are built and added first, then each one selects its
     * first cell. For top categories [A, B] the rows "0_0" and "0_1" appear, then A's children are
     * appended as "0_0_0" and so on, then B's, so child rows follow all of their parent's
     * siblings.
     */
    private void addCategoryView(List<ItemCatetoryBean> cates, Boolean isLinkView,String parentLevel){
        if(cates==null){
            return ;
        }
        List<CateGridView> cateGridViewTemp = new ArrayList<>();
        for(int i=0;i<cates.size();i++) {
            CateGridView cateGridView = new CateGridView(context,cates.get(i),cateEventListener);
            cateGridView.setIsLinkView(isLinkView);
            cateGridView.setLevel(parentLevel+"_"+i);
            cateGridViews.add(cateGridView);
            contentLayout.addView(cateGridView);
            cateGridViewTemp.add(cateGridView);
        }
        for(CateGridView cateGridView:cateGridViewTemp){
            cateGridView.selectedFirstPosition();
        }
    }

    private void removeLinkViewLessThanLevel(String level) {
        // Walks backwards so that removing index i does not shift entries still to be checked.
        for(int i= cateGridViews.size()-1;i>=0;i--){
            // Only link rows are dropped; for level "0_1" the rows "0_1_0" and "0_1_0_2" go while
            // "0_0_0" stays.
            if(cateGridViews.get(i).getIsLinkView()&&cateGridViews.get(i).isBelongThisLevel(level)) {
                contentLayout.removeView(cateGridViews.get(i));
                cateGridViews.remove(i);
            }
        }
    }

    private CateGridView.EventListener cateEventListener = new CateGridView.EventListener(){
        @Override
        public void OnItemChange(int position,ItemCatetoryBean selectedModel, String level,Boolean isFirstSelection) {
            // Old child rows go before new ones are added, so a changed selection never leaves the
            // previous entry's rows behind; a null child list marks a leaf and adds nothing.
            removeLinkViewLessThanLevel(level);
            if (selectedModel.getList()!=null) {
                addCategoryView(selectedModel.getList(), true,level);
                scrollToBottom(isFirstSelection);
            }
            // Automatic first selections made while rows are built are not reported; only taps
            // reach onSelected.
            if(!isFirstSelection) {
                doSelected();
            }
        }
    };

    /**
     * An entry is null for a row whose adapter has no valid selection.
     */
    public List<ItemCatetoryBean> getSelectedCategory() {
        List<ItemCatetoryBean> res = new ArrayList<>();
        for(int i=0;i<cateGridViews.size();i++) {
            res.add(cateGridViews.get(i).getSelectedCategory());
        }
        return res;
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            fetchItems();
        }
    };

    /**
     * The scroll is posted so it runs after the newly added rows are laid out; automatic first
     * selections skip it so the view does not jump while rows are built.
     */
    private void scrollToBottom(Boolean isFristSelection){
        if(!isFristSelection) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    private IRequestStatusListener iRequestStatusListener = new IRequestStatusListener() {
        @Override
        public void onError(VolleyError volleyError, int what) {
            // The failed state offers a retry button, whose click calls fetchItems again.
            mLoadStatusView.showFailed();
        }

        @Override
        public void onSuccess(int what, BaseBean baseBean) {
            mLoadStatusView.loadComplete();
            itemCatetoryDataBean = (ItemCatetoryDataBean)baseBean;
            if(itemCatetoryDataBean!=null){
                // Top rows are not link views, so no selection ever removes them.
                addCategoryView(itemCatetoryDataBean.getData(),false, FIRST_LEVEL);
            }
        }

        @Override
        public void onStart(int what) {
        }
    };

    public static interface EventListener{
        public void onSelected(List<ItemCatetoryBean> cates);
        public void onSubmit(List<ItemCatetoryBean> cates);
    }
}
