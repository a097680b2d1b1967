/*
 * Shows one listing in a pull-to-refresh grid. The adapter class, column count and spacing all
 * come from the item view name in the VIEWTEMPLET argument. onCreate resolves the adapter class,
 * and onCreateView builds the listener, the layout and the adapter before it sends the first
 * request through ViewTempletDao under request code 101. The DAO calls back onStart, onSuccess or
 * onError. Those callbacks swap a loading, empty or retry view inside attentionView and fill
 * mList, the list the adapter was built with. A tap opens the next template with the item's id,
 * name and picture.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.MobClickManager;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumListFragment extends BaseFragment implements OnItemClickListener, IRequestStatusListener{
    private View view;
    private Bundle bundle;
    private String id;
    private PullToRefreshGridView gridView;
    private Class<?> adapterClass = null;
    private List<AListViewOneBean.AListViewOneItemBean> mList;
    private BaseAdapter adapter;
    private AListViewOneBean mAListViewOneBean;
    /**
     * True until the first successful response. While it is set, onStart shows the loading view
     * and onError shows the retry view, so errors after the first success leave the current grid
     * as it is.
     */
    private boolean isFirst;
    private ViewTempletDao mViewTempletDao;
    /**
     * Holds the loading, empty and retry views. Each success empties and hides it; it is shown
     * again only for an empty first result or for an error before the first success.
     */
    private LinearLayout attentionView;
    private View mEmptyView;
    private View mRetryView;
    private View mLoadingView;
    private String itemValue;
    private int paddingLeft,density,paddingRight,paddingTop,paddingBottom,spacingWidth,verticWidth;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener;
    /**
     * Set to "0" only by a pull-down and never reset. Once the first result is stored, onSuccess
     * replaces mList only while this is "0".
     */
    private String mLastId;
    private String api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("Id");
            api = bundle.getString("api");
            // The VIEWTEMPLET parcelable must be present whenever arguments exist, since
            // getItemView is called on it without a null check.
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            itemValue = mViewTemplet.getItemView();
            try {
                // itemValue must be the simple name of a class in the adapter package. If it is
                // not found, adapterClass stays null, buildListAdapter sets no adapter and the
                // grid stays empty.
                adapterClass = Class.forName("com.evvenix.viewtemplet.adapter." + itemValue);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        isFirst=true;
        mList = new ArrayList<AListViewOneBean.AListViewOneItemBean>();

        // The DAO reports to this fragment through IRequestStatusListener, so the listener is
        // registered here, before onCreateView calls initAlbumList.
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
    }

    private void initView() {
        attentionView=(LinearLayout)view.findViewById(R.id.attention_view);
        // Inflated without a parent so it can be added to attentionView later; onStart checks
        // getParent before adding it.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);

        // mRefreshListener is created in initListener, which is why onCreateView calls
        // initListener before this method.
        gridView.setOnRefreshListener(mRefreshListener);
        gridView.dismissFooterView();
        // Only pull-down is enabled; onPullUpToRefresh does nothing.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.setOnItemClickListener(this);

        // The density is truncated to an int, so a density of 1.5 gives 1 and every 15*density
        // below becomes 15 px, while a density of 2 gives 30 px.
        density=(int)AndroidApiUtils.getDensity(getActivity());
        paddingLeft=15*density;
        paddingRight=15*density;
        paddingTop=15*density;
        paddingBottom=15*density;
        spacingWidth=15*density;
        verticWidth=15*density;

        // Each known item view name sets its column count. Any other name leaves the column count
        // untouched and keeps the 15*density defaults above.
        if("Album_Adapter01".equals(itemValue)){
            gridView.setNumColumns(2);
            spacingWidth=15*density;
        }
        
        if("Album_Adapter02".equals(itemValue)){
            gridView.setNumColumns(3);
            spacingWidth=15*density;
        }

        if("Album_Adapter03".equals(itemValue)){
            gridView.setNumColumns(4);
            spacingWidth=15*density;
        }

        if("Album_Adapter04".equals(itemValue)){
            gridView.setNumColumns(1);
            spacingWidth=15*density;
        }

        if("Album_Adapter05".equals(itemValue)){
            gridView.setNumColumns(2);
            spacingWidth=15*density;
        }

        // A narrower gap between columns: at density 2, 24 px instead of 30.
        if("Album_Adapter06".equals(itemValue)){
            gridView.setNumColumns(3);
            spacingWidth=12*density;
        }

        // A full-bleed single column with no padding and no vertical spacing.
        if("Album_Adapter07".equals(itemValue)){
            gridView.setNumColumns(1);
            paddingLeft=0;
            paddingRight=0;
            paddingTop=0;
            paddingBottom=0;
            verticWidth=0;
        }

        // Only the side padding is removed; top and bottom keep 15*density.
        if("Album_Adapter08".equals(itemValue)){
            gridView.setNumColumns(1);
            paddingLeft=0;
            paddingRight=0;
            verticWidth=15*density;
        }

        gridView.setGridViewPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        gridView.setHorizontalSpacing(spacingWidth);
        gridView.setVerticalSpacing(verticWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        view = inflater.inflate(R.layout.fragment_album_list, container, false);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.albumlist_gridview);
        initListener();
        initView();
        // Builds the adapter before the first request, so onSuccess has it to notify (none when
        // the item view names no adapter class).
        buildListAdapter();
        initAlbumList(false);
        return view;
    }
    private void initListener() {

        mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// Marking the reload with "0" makes onSuccess replace the list rather than only
            	// re-notify.
            	mLastId = "0";
            	initAlbumList(false);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            }

        };
    }


    /**
     * Creates the adapter reflectively with the arguments (activity, mList), in that order;
     * onSuccess later fills mList and notifies. If construction throws, the error is only printed
     * and setAdapter receives whatever adapter holds, which is null on the first build.
     */
    public void buildListAdapter() {
        if (adapterClass != null) {
            // Class.getConstructors returns the public constructors in no specified order, so this
            // relies on the adapter class having a single public constructor.
            Constructor<?> con = adapterClass.getConstructors()[0];
            Object[] object = new Object[] { getActivity(), mList };
            try {
                adapter = (BaseAdapter) con.newInstance(object);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            gridView.setAdapter(adapter);
        }
    }
    /**
     * The api decides how id is sent. For example, api "supersubject.getsub" with id "7" sends
     * params[parentId]=7 plus api, "supersubject.getheaderbyalias" sends it as params[alias], and
     * any other api sends api alone. Code 101 is the request code every callback checks.
     */
    public void initAlbumList(boolean isForcedRefresh) {
    	HashMap<String,String> params=new HashMap<String,String>();
    	if("supersubject.getsub".equals(api)){
    		params.put("params[parentId]", id);
    	}else if("supersubject.getheaderbyalias".equals(api)){
    		params.put("params[alias]", id);
    	}
    	params.put("api", api);
		mViewTempletDao.getAListViewOneBean(params,101,isForcedRefresh);
		
    }

	@Override
	public void onStart(int whatCode) {
        if(whatCode == 101){
            if(isFirst&&attentionView!=null){
                attentionView.setVisibility(View.VISIBLE);
                // Keeps the loading view from being added twice if onStart runs again before a
                // response.
                if (mLoadingView.getParent() == null) {
                    attentionView.addView(mLoadingView);
                }
                attentionView.setGravity(Gravity.CENTER);

            }
        }
	}
	@Override
	public void onSuccess(int whatCode, BaseBean entity) {
        // Responses that arrive after the fragment is detached are dropped, because getContext and
        // the views are no longer usable then.
        if(!isAdded()){
            return;
        }
        if (attentionView.getChildCount() != 0) {
            attentionView.removeAllViews();
        }
        attentionView.setVisibility(View.GONE);
        isFirst=false;
        if(whatCode == 101){
            // First result. A missing bean or an empty data list shows the empty-content view
            // instead of the grid.
            if (mAListViewOneBean == null) {
                mAListViewOneBean = (AListViewOneBean) entity;
                if (mAListViewOneBean == null||mAListViewOneBean.getData()==null||mAListViewOneBean.getData().size()==0) {
                    mEmptyView = EmptyViewUtils.getEmptyView(getContext(), ThemeUtil.isNight()?R.drawable.no_data_night:R.drawable.no_data,"\u4e13\u8f91\u5185\u5bb9\u4e3a\u7a7a");
                    attentionView.addView(mEmptyView);
                    attentionView.setVisibility(View.VISIBLE);
                    return;
                }
                mList.addAll(mAListViewOneBean.getData());
                if (adapter != null) adapter.notifyDataSetChanged();
            } else {
            	// Later results replace mList only after a pull-down (mLastId "0"); otherwise the
            	// adapter is only re-notified.
            	if (entity != null) {
                    if("0".equals(mLastId)){
                        mAListViewOneBean = (AListViewOneBean) entity;
                        mList.clear();
                        if (mAListViewOneBean != null && mAListViewOneBean.getData() != null) {
                            mList.addAll(mAListViewOneBean.getData());
                        }
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
            gridView.onRefreshComplete();
        }
	}
	
	@Override
	public void onError(VolleyError error, int whatCode) {
        if(whatCode == 101){
            // Stops the refresh indicator whether or not the retry view is shown.
            gridView.onRefreshComplete();
            if(attentionView!=null&&isAdded()&&isFirst){
                attentionView.setVisibility(View.VISIBLE);
                mRetryView=LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
                mRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the holder first lets onStart add the loading view again, since
                        // isFirst is still true.
                        if(attentionView.getChildCount()!=0){
                            attentionView.removeAllViews();
                        }
                        initAlbumList(false);
                    }
                });
                if(isFirst){
                    attentionView.removeView(mLoadingView);
                }
                attentionView.addView(mRetryView);
                attentionView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on positions past the end of mList are ignored.
		if (mList != null && position < mList.size()) {
			Bundle bundle = new Bundle();
			bundle.putString("VIEWTEMPLET_PARAM_ID", mList.get(position).getId());
			bundle.putString("VIEWTEMPLET_PARAM_TITLE", mList.get(position).getName());
			// Reports the tap to MobClickManager under the event "album" with the item's name.
			MobClickManager.getInstance().mobclick(getActivity(),
					"album",
					mList.get(position).getName());
			// The picture is optional and is added to the bundle only when it is non-empty.
			String pic = mList.get(position).getExinfo().getPic();
			if (!TextUtils.isEmpty(pic)) {
				bundle.putString("VIEWTEMPLET_PARAM_PIC", pic);
			}
			BaseViewTemplet.nextTemplet(getActivity(), mViewTemplet, bundle);
		}
	}
	/**
	 * Valid only after onCreateView has set view and gridView.
	 */
	public void onThemeChange(){
		ThemeUtil.setBackGroundColor(R.attr.b_3, view);
        gridView.onThemeChange();
        if (adapter != null) adapter.notifyDataSetChanged();
	}
}
