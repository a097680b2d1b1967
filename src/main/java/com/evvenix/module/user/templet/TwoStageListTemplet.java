/*
 * Shows a two-level picker: a first list of parent entries and a second list holding the children
 * of the chosen parent, built from a TwoStageListTempletBean. setMenuData stores the key and
 * listener, builds a MenuGroup tree in which each parent MenuItem carries a child MenuGroup, fills
 * the first list and then restores a selection from the incoming value. Clicking a parent only
 * swaps the second list; clicking a child reports to the listener with a value (id or name per
 * key) and a label combining parent and child names. The second list's click handler captures its
 * parent, so it is reinstalled every time children are shown.
 */
package com.evvenix.module.user.templet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.TwoStageListTempletBean;
import com.evvenix.module.user.bean.TwoStageListTempletBean.TwoStageItemBean;
import com.evvenix.module.user.templet.SelectDialog.OnMenuSelectListener;
import com.evvenix.module.user.templet.adapter.StageOneAdapter;
import com.evvenix.module.user.templet.adapter.StageTwoAdapter;
import com.evvenix.module.user.templet.data.MenuGroup;
import com.evvenix.module.user.templet.data.MenuGroup.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class TwoStageListTemplet extends LinearLayout implements BaseTemplet{
	
	private ListView mStageOne;
	private ListView mStageTwo;
	private StageOneAdapter mStageOneAdapter;
	private StageTwoAdapter mStageTwoAdapter;
	private OnMenuSelectListener mMenuSelectListener = null;
	private String mKey;
	/**
	 * Placed between parent and child names in the reported label; set only through setmValueSpit.
	 */
	private String mValueSpit;

	public TwoStageListTemplet(Context context) {
		super(context);
		init(context);
	}

	public TwoStageListTemplet(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	protected void init(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.templet_two_stage, this);
		mStageOne = (ListView) findViewById(R.id.stageOne);
		mStageTwo = (ListView) findViewById(R.id.stageTwo);
		
		mStageOneAdapter = new StageOneAdapter(ctx);
		mStageOne.setAdapter(mStageOneAdapter);
		mStageTwoAdapter = new StageTwoAdapter(ctx);
		mStageTwo.setAdapter(mStageTwoAdapter);
	}

	@Override
	public void setMenuData(String key, String value, BaseBean templetBean,
			OnMenuSelectListener listener) {
		// An empty key or missing listener returns before any state changes.
		if (TextUtils.isEmpty(key) || listener == null) {
			return;
		}
		mKey = key;
		mMenuSelectListener = listener;
		// A wrong bean type or a failure while restoring the selection is caught and printed here.
		try{
			MenuGroup group = buildMenuGroup((TwoStageListTempletBean) templetBean);
			fillStageOne(group);
			setCheckedMenu(value, group);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * An empty or null argument falls back to one space, giving labels like "Beijing Haidian".
	 */
	public void setmValueSpit(String mValueSpit) {
		if(!TextUtils.isEmpty(mValueSpit)){
			this.mValueSpit = mValueSpit;
		}else{
			this.mValueSpit = " ";
		}
	}

	public String getMenuValue(MenuItem selectedMenu) {
		if ("id".equals(mKey)) {
			return selectedMenu.getMenuId();
		} else if ("name".equals(mKey)) {
			return selectedMenu.getMenuName();
		}else{
			return "";
		}
	}
	

	private void setCheckedMenu(String value, MenuGroup group) {
		if (TextUtils.isEmpty(value)) {
			// With no value the first parent and its children are shown; an empty parent list
			// makes get(0) throw, which setMenuData catches.
			MenuItem item = group.getMenuDataList().get(0);
			fillStageTwo(item);
			mStageOneAdapter.setCheckedMenu(item);
			return;
		}
		for (int i = 0; i < group.getMenuDataList().size(); i++) { 
			MenuItem item = group.getMenuDataList().get(i);
			if(item.getStageTwoMenu()==null){
				continue;
			}
			for(int j = 0;j<item.getStageTwoMenu().getMenuDataList().size();j++){
				MenuItem twoItem = item.getStageTwoMenu().getMenuDataList().get(j);
				// A child matches if its value equals the whole string, or if the string contains
				// both the parent's and child's values, e.g. "Beijing Haidian" with key "name"
				// matches parent "Beijing" and child "Haidian". The first match in list order
				// wins; with an unrecognised key both values are "", so the first child of the
				// first parent matches any non-empty value.
				if (value.equals(getMenuValue(twoItem))
						|| (value.contains(getMenuValue(item)) && value
								.contains(getMenuValue(twoItem)))) {
					// Children are loaded before the child is checked, and setSelection scrolls
					// each list to the matched row.
					fillStageTwo(item);
					mStageOneAdapter.setCheckedMenu(item);
					mStageOne.setSelection(i);
					mStageTwoAdapter.setCheckedMenu(twoItem);
					mStageTwo.setSelection(j);
					return;
				}
			}
		}
	}

	private void fillStageOne(MenuGroup group) {
		if(group==null||group.getMenuDataList()==null){
			return ;
		}
		mStageOneAdapter.setMenuData(group.getMenuDataList());
		mStageOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				MenuItem selectedMenu = mStageOneAdapter.getItem(position);
				if(selectedMenu==null){
					return;
				}
				mStageOneAdapter.setCheckedMenu(selectedMenu);
				// A parent without a sub-group empties the second list rather than leaving the
				// previous parent's children visible.
				if(selectedMenu.getStageTwoMenu()==null){
					mStageTwoAdapter.clearMenuData();
				}else{
					fillStageTwo(selectedMenu);
				}
			}
		});
		
	}
	
	private void fillStageTwo(final MenuItem parentMenu) {
		if(parentMenu==null||parentMenu.getStageTwoMenu()==null||parentMenu.getStageTwoMenu().getMenuDataList()==null){
			return ;
		}
		mStageTwoAdapter.setMenuData(parentMenu.getStageTwoMenu().getMenuDataList());
		// The new listener closes over parentMenu, so labels always use the parent whose children
		// are currently shown.
		mStageTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuItem selectedMenu = mStageTwoAdapter.getItem(position);
				if(selectedMenu==null){
					return;
				}
			
				mStageTwoAdapter.setCheckedMenu(selectedMenu);
				
				String name = "";
				// A child named like its parent gives the parent name alone, e.g. "Beijing" under
				// "Beijing" reports "Beijing" rather than "Beijing Beijing".
				if(parentMenu.getMenuName().equals(selectedMenu.getMenuName())){
					name = parentMenu.getMenuName();
				}else{
					name = parentMenu.getMenuName()+mValueSpit+selectedMenu.getMenuName();
				}
				
				if(mMenuSelectListener!=null){
					mMenuSelectListener.onMenuSelect(mKey, getMenuValue(selectedMenu),name);
				}
				
			}
		});
	}

	/**
	 * Each first-level bean becomes a parent with its own, possibly empty, child group. A null
	 * data or children list throws, is caught, and null is returned for the whole tree, which
	 * fillStageOne ignores.
	 */
	private MenuGroup buildMenuGroup(TwoStageListTempletBean bean) {
		try{
			MenuGroup mainGroup = new MenuGroup();
			List<MenuItem> firstList = new ArrayList<MenuItem>();
			mainGroup.setMenuDataList(firstList);
			for(TwoStageItemBean firstBean : bean.getData()){
				MenuItem item = new MenuItem();
				item.setMenuId(firstBean.getId());
				item.setMenuName(firstBean.getName());
				
				MenuGroup subGroup = new MenuGroup();
				List<MenuItem> secondList = new ArrayList<MenuItem>();
				subGroup.setMenuDataList(secondList);
				firstList.add(item);
				item.setStageTwoMenu(subGroup);
				for(TwoStageItemBean secondBean : firstBean.getChildren()){
					MenuItem gameItem = new MenuItem();
					gameItem.setMenuId(secondBean.getId());
					gameItem.setMenuName(secondBean.getName());
					secondList.add(gameItem);
				} 
			}
			return mainGroup;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

}
