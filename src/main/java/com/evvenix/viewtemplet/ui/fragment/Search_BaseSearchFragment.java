/*
 * Abstract base for search result pages. It gives empty bodies to the list hooks of
 * AbstractListFragment and returns null from getList, so subclasses supply their own loading and
 * results through setSearchResult.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.viewtemplet.bean.AListViewThreeBean;

public abstract class Search_BaseSearchFragment extends AbstractListFragment<AListViewThreeBean> {

    @Override
    protected void buildListAdapter() {

    }

    @Override
    protected void loadNewMsg() {

    }

    @Override
    protected void loadOldMsg() {

    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void listViewItemClick(AdapterView view, View view1, int i, long l) {

    }
    
    protected PageLoadingListener pageLoadingListener;
    public void setPageLoadingListener(PageLoadingListener l){
        this.pageLoadingListener = l;
    }
    
    /**
     * onPageLoadFinished receives the page itself, which Search_CommonGridFragment sends from
     * onCreateView once its view exists.
     */
    public interface PageLoadingListener{
        public void onPageLoadMore(String cursor);
        void onPageLoadFinished(Search_BaseSearchFragment basePage);
        
    }

    /**
     * @param append 当前是否为追加消息
     */
    public abstract void setSearchResult(BaseBean result, boolean append);

    @Override
    public AListViewThreeBean getList() {
        return null;
    }

}
