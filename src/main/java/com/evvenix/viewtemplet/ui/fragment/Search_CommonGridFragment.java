/*
 * Shows search or browse results in a plain grid. itemValue chooses the adapter class and column
 * layout, and identify chooses the request parameters. No request starts here: initAlbumList is
 * public and is not called from this class, and every callback handles request code 101. The first
 * result and every forced refresh build a new adapter around the result's data list; other results
 * are appended to that list and the adapter is notified. A tap opens the next template with the
 * item's id, name and picture.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class Search_CommonGridFragment extends Search_BaseSearchFragment implements OnItemClickListener,
        IRequestStatusListener{
    private View view;
    private Bundle bundle;
    private String id;
    private int density,spacingWidth;
    private GridView gridView;
    private Class<?> adapterClass = null;
    private Adapter adapter;
    private AListViewOneBean mAListViewOneBean;
    private ViewTempletDao mViewTempletDao;
    private String itemValue;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private String mLastId;
    private String api;
    private String identify;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            api = bundle.getString("api");
            identify = bundle.getString("identify");
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            itemValue = mViewTemplet.getItemView();
            try {
                adapterClass = Class.forName("com.evvenix.viewtemplet.adapter." + itemValue);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The listener is registered here so that responses to initAlbumList reach onSuccess.
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
    }

    private void initView() {
        gridView=(GridView)view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        density=(int)AndroidApiUtils.getDensity(getActivity());

        // spacingWidth starts at 0, so unmatched names, and G2_Adapter01, get no horizontal
        // spacing; unmatched names also leave the column count unset.
        if("G1_Adapter01".equals(itemValue)){
            gridView.setNumColumns(2);
            spacingWidth=15*density;
        }

        if("G1_Adapter02".equals(itemValue)){
            gridView.setNumColumns(3);
            spacingWidth=15*density;
        }

        if("G1_Adapter03".equals(itemValue)){
            gridView.setNumColumns(4);
            spacingWidth=15*density;
        }

        if("G1_Adapter04".equals(itemValue)){
            gridView.setNumColumns(1);
            spacingWidth=15*density;
        }

        if("G1_Adapter05".equals(itemValue)){
            gridView.setNumColumns(2);
            spacingWidth=15*density;
        }

        if("G1_Adapter06".equals(itemValue)){
            gridView.setNumColumns(3);
            spacingWidth=12*density;
        }

        if("G2_Adapter01".equals(itemValue)){
            gridView.setNumColumns(3);
        }

        gridView.setHorizontalSpacing(spacingWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        view = inflater.inflate(R.layout.fragment_album_list, container, false);
        initView();

        // Tells the owner the view exists, so it can now start a search on this page.
        if(pageLoadingListener != null){
            pageLoadingListener.onPageLoadFinished(this);
        }
        return view;
    }

    /**
     * Needs mAListViewOneBean to be set, and onSuccess calls it only after storing a non-null
     * bean. Each call builds a new adapter. The catch covers reflection failures and a class that
     * is not an Adapter, leaving adapter unchanged, and the class must also implement ListAdapter
     * for the cast below.
     */
    @Override
    public void buildListAdapter() {
        if (adapterClass != null) {
            Constructor<?> con = adapterClass.getConstructors()[0];
            Object[] object = new Object[] { getActivity(), mAListViewOneBean.getData() };
            try {
                adapter = (Adapter) con.newInstance(object);
            } catch (Exception e) {
                e.printStackTrace();
            } 
            gridView.setAdapter((ListAdapter) adapter);
        }
    }
    public void initAlbumList(boolean isForcedRefresh,String key) {
        HashMap<String,String> params=new HashMap<String,String>();
        // identify "3" browses by parent id, and "2" searches key under a fixed parentId of "18".
        // Other values send only api.
        if("3".equals(identify)){
            params.put("params[parentId]", id);
        }

        if("2".equals(identify)){
            params.put("params[parentId]", "18");
            params.put("params[keyword]", key);
        }

        params.put("api", api);
        // A forced refresh marks the response as a replacement; otherwise mLastId is null and the
        // response is appended.
        mLastId = isForcedRefresh ? "0" : null;
        mViewTempletDao.getAListViewOneBean(params,101,isForcedRefresh);

    }
    @Override
    public void onSuccess(int whatCode, BaseBean entity) {
        if(!isAdded()){
            return;
        }
        if(whatCode == 101){
            // A null first result leaves the bean unset, so the next success is again treated as
            // the first.
            if (mAListViewOneBean == null) {
                mAListViewOneBean = (AListViewOneBean) entity;
                if (mAListViewOneBean == null) {
                    return;
                }
                buildListAdapter();
            } else {
                if (entity != null) {
                    if("0".equals(mLastId)){
                        mAListViewOneBean = (AListViewOneBean) entity;
                        buildListAdapter();
                    }else{
                        // For example, 20 stored items plus a page of 10 become 30 after notify.
                        // An empty or missing page changes nothing.
                        AListViewOneBean datas=(AListViewOneBean) entity;
                        if(datas.getData() != null && !datas.getData().isEmpty()){
                            mAListViewOneBean.getData().addAll(datas.getData());
                            // Only a BaseAdapter can be told to redraw; other Adapter types are
                            // not notified.
                            if (adapter instanceof BaseAdapter) {
                                ((BaseAdapter) adapter).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Request failures are not shown to the user on this page.
     */
    @Override
    public void onError(VolleyError error, int whatCode) {

    }

    @Override
    public void onStart(int whatCode) {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions outside the stored data are ignored.
        if (mAListViewOneBean != null&&mAListViewOneBean.getData()!=null&&position < mAListViewOneBean.getData().size()) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_ID", mAListViewOneBean.getData().get(position).getId());
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewOneBean.getData().get(position).getName());
            String pic = mAListViewOneBean.getData().get(position).getExinfo().getPic();
            if (!TextUtils.isEmpty(pic)) {
                bundle.putString("VIEWTEMPLET_PARAM_PIC", pic);
            }
            BaseViewTemplet.next(getActivity(), mViewTemplet, bundle);
        }
    }

    @Override
    public void setSearchResult(BaseBean result, boolean append) {
    }

}
