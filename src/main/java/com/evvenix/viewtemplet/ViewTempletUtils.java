/*
 * Lazily loads two template lists from JSON config files through FileUtils and StringUtils and
 * answers lookups from static maps. getViewTemplet and getFirstTemplet build the id-keyed map on
 * first use, and getSearchTemplet builds a second map keyed by template name. Calling
 * initViewTempletMap again reloads the first map. The screen helpers give pixel sizes used to lay
 * out grid cells.
 */
package com.evvenix.viewtemplet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.StringUtils;

import java.util.HashMap;

public class ViewTempletUtils {
	private static HashMap<String, ViewTempletListBean.ViewTemplet> mViewTempletMap;
	private static HashMap<String, ViewTempletListBean.ViewTemplet> mSearchMap;
	private static String version;
	private static ViewTempletListBean.ViewTemplet mFirstViewTemplet;
	public static ViewTempletListBean.ViewTemplet getViewTemplet(Context context,String key){
		if(TextUtils.isEmpty(key)){
			return null;
		}else{
			if(mViewTempletMap == null){
				initViewTempletMap(context);
			}
			
			return mViewTempletMap.get(key);
		}
	}
	
	public static ViewTempletListBean.ViewTemplet getSearchTemplet(Context context,String key){
		if(TextUtils.isEmpty(key)){
			return null;
		}else{
			if(mSearchMap  == null){
				initSearchMap(context);
			}
			if(mSearchMap == null){
				return null;
			}
			return mSearchMap.get(key);
		}
	}
	
	public static ViewTempletListBean.ViewTemplet getFirstTemplet(Context context){
		// If the config held no entries this stays null, so every call reads the file again.
		if(mFirstViewTemplet == null){
			initViewTempletMap(context);
		}
		
		return mFirstViewTemplet;
	}
	
	public static void initViewTempletMap(Context context){
		// Any read or parse error is swallowed and keeps the entries added so far; the map is
		// already non-null, so later lookups do not retry.
		try{
			mViewTempletMap = new HashMap<String, ViewTempletListBean.ViewTemplet>();
			// Reset together with the map, so a reload never keeps the first entry of earlier
			// data.
			mFirstViewTemplet = null;
			String json = FileUtils.getTextFromLocal(context, "config/viewTempletConfig.json");
			ViewTempletListBean viewTempletList = (ViewTempletListBean) StringUtils.parseJsonObject(json, ViewTempletListBean.class);
			if(viewTempletList != null && viewTempletList.getData() != null){
				for(ViewTempletListBean.ViewTemplet viewTemplet : viewTempletList.getData()){
					if(mFirstViewTemplet == null){
						mFirstViewTemplet = viewTemplet;
					}
					// A later entry with the same id replaces the earlier one, while
					// mFirstViewTemplet keeps the first entry in file order.
					mViewTempletMap.put(viewTemplet.getId(), viewTemplet);
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	private static void initSearchMap(Context context){
		try{
			mSearchMap = new HashMap<String, ViewTempletListBean.ViewTemplet>();
			String json = FileUtils.getTextFromLocal(context, "config/searchConfig.json");
			ViewTempletListBean searchList = (ViewTempletListBean) StringUtils.parseJsonObject(json, ViewTempletListBean.class);
			if(searchList != null && searchList.getData() != null){
				for(ViewTempletListBean.ViewTemplet viewTemplet : searchList.getData()){
					// Keyed by display name, so when two templates share a name only the later one
					// remains.
					mSearchMap.put(viewTemplet.getViewTempletName(), viewTemplet);
				}
			}
		}catch(Exception ex){
			
		}
	}
	
	public static int getScreenWidth(Activity aty) {  
		if (null != aty) {  
			Display display = aty.getWindowManager().getDefaultDisplay();  
			DisplayMetrics metrics = new DisplayMetrics();  
			display.getMetrics(metrics);  
			return metrics.widthPixels;  
			} else {  
				return 0;  
			}  

	}  
	  
	/** 
	* 获得窗体的高 
	*  
	* @param aty 
	* @return 窗体的高 
	*/  
	public static int getScreenHeight(Activity aty) {  
		if (null != aty) {  
			Display display = aty.getWindowManager().getDefaultDisplay();  
			DisplayMetrics metrics = new DisplayMetrics();  
			display.getMetrics(metrics);  
			return metrics.heightPixels;  
		} else {  
			return 0;  
		}  

	}
	
	/** 
	* 获得屏幕宽度按num等分后每份的宽度 
	*  
	* @param ctx 
	* @return 屏幕宽度除以num 
	*/  
	public static int getTextWidth(Context ctx, int num) {  
		// Integer division by num, which must be non-zero; a 1080-pixel-wide screen with num 3
		// gives 360.
		return ctx.getResources().getDisplayMetrics().widthPixels / num;  
	}  
}
