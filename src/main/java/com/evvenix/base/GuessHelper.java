/*
 * Maps integer page ids to Activity classes in two separate tables, one for internal pages and one
 * for external pages, and opens the mapped class through ActivityUtils.next. init copies entries
 * in with putAll, so it must run before any goto call, or every lookup misses. Repeated init calls
 * add to the tables and overwrite any id that is already present. Both id sets start at 0, so the
 * method chosen decides which table an id is read from.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class GuessHelper {

	/**
	 * Internal page ids, used as keys into mInternalClasses by gotoPage and gotoPageForResult.
	 */
	public static final int INTERNAL_PAGE_BET_DETAIL = 0;
	public static final int INTERNAL_PAGE_MY_BET = 1;
	public static final int INTERNAL_PAGE_BET_RECORD_DETAIL = 2;
	public static final int INTERNAL_PAGE_GUESS_RANK_SINGLE = 3;
	public static final int INTERNAL_PAGE_GUESS_RANK_TOTAL = 4;

	/**
	 * External page ids share the internal range, so id 0 means the bet detail page in one table
	 * and the login page in the other.
	 */
	public static final int EXTERNAL_PAGE_LOGIN = 0;
	public static final int EXTERNAL_PAGE_MATCH_LIST = 1;
	public static final int EXTERNAL_PAGE_MATCH_DETAIL = 2;
	public static final int EXTERNAL_PAGE_TASK = 3;
	public static final int EXTERNAL_PAGE_FREE = 4;
	public static final int EXTERNAL_PAGE_GAME_FREE = 5;
	public static final int EXTERNAL_PAGE_GUESS_LIST = 6;

	private HashMap<Integer, Class> mInternalClasses = new HashMap<Integer, Class>();
	private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

	public void init(HashMap<Integer, Class> internalClasses, HashMap<Integer, Class> externalClasses) {
		mInternalClasses.putAll(internalClasses);
		mExternalClasses.putAll(externalClasses);
	}

	public void gotoPage(Activity activity, int pageId, Bundle extras) {
		Class<?> clazz = mInternalClasses.get(pageId);
		// An id that init never registered finds no class, and the call does nothing at all.
		if (clazz != null) {
			ActivityUtils.next(activity, clazz, extras);
		}
	}

	public void gotoPageForResult(Activity activity, int pageId, Bundle extras, int requestCode) {
		Class<?> clazz = mInternalClasses.get(pageId);
		if (clazz != null) {
			// Same lookup as gotoPage, but requestCode is passed on so the caller can receive a
			// result.
			ActivityUtils.next(activity, clazz, extras, requestCode);
		}
	}

	public void gotoExternalPage(Activity activity, int pageId, Bundle extras) {
		Class<?> clazz = mExternalClasses.get(pageId);
		if (clazz != null) {
			ActivityUtils.next(activity, clazz, extras);
		}
	}

	public void gotoExternalPageForResult(Activity activity, int pageId, Bundle extras, int requestCode) {
		Class<?> clazz = mExternalClasses.get(pageId);
		if (clazz != null) {
			ActivityUtils.next(activity, clazz, extras, requestCode);
		}
	}

}
