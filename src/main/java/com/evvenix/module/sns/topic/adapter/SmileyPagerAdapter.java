/*
 * Splits one face package into pages of up to PAGECOUNT faces. Each page is a grid with its own
 * SmileyAdapter, which gets the package, the page position and the EditText. The page count comes
 * from the emotion helper's face list for the package's md5 and default flag. For packages whose
 * type equals VIP_FACE_TYPE, every page's adapter reports clicked face names into one shared set,
 * and getVipFaceNameList copies that set out. Because getItemPosition returns POSITION_NONE, a
 * notifyDataSetChanged after setFacePackageItemBean rebuilds every page.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.module.sns.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmileyPagerAdapter extends PagerAdapter {

	/**
	 * Faces per page; getCount divides the package's face total by this, rounding up.
	 */
	public static final int PAGECOUNT = 20;
	private final int VIP_FACE_TYPE = 100;
	private Context context;

	private FacePackageListBean.FacePackageItemBean facePackageItemBean;
	private EditText editText;
	private SmileyAdapter.IFaceItemClick mFaceItemClickListener;
	/**
	 * 记录点击过的VIP表情名称
	 */
	private Set<String> mFaceNameList;

	public SmileyPagerAdapter(Context context, EditText editText,
			FacePackageListBean.FacePackageItemBean facePackageItemBean) {
		this.context = context;
		this.editText = editText;
		this.facePackageItemBean = facePackageItemBean;
		// A HashSet keeps a face clicked many times only once and does not keep click order.
		this.mFaceNameList = new HashSet<String>();
		createListener();
	}

	/**
	 * Does not refresh the pager itself; the caller must call notifyDataSetChanged so the pages
	 * are rebuilt for the new package.
	 */
	public void setFacePackageItemBean(FacePackageListBean.FacePackageItemBean facePackageItemBean) {
		this.facePackageItemBean = facePackageItemBean;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View gridView = inflater.inflate(R.layout.smileypicker_gridview,
				container, false);
		GridView smileyGrid = (GridView) gridView
				.findViewById(R.id.smiley_grid);

		SmileyAdapter adapter = new SmileyAdapter(context, facePackageItemBean,
				position, editText);

		// Only VIP-type packages get the click listener, so clicks in any other package never
		// reach mFaceNameList.
		if (facePackageItemBean.getPkg_type() == VIP_FACE_TYPE) {
			adapter.setFaceItemListener(mFaceItemClickListener);
		}

		smileyGrid.setAdapter(adapter);
		container.addView(gridView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return gridView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public int getCount() {
		// With no package set, the pager shows zero pages.
		if (facePackageItemBean == null) {
			return 0;
		}
		int count = 1;
		// Any exception from the helper lookup or its face list makes getCount return one page.
		try {
			count = AppEngine.getInstance().getEmotionHelper()
					.getEmotionsPicsByPkgName(facePackageItemBean.getPkg_md5(),
							facePackageItemBean.isDefault()).getFaces().size();
		} catch (Exception e) {
			return 1;
		}
		// Ceiling division: 45 faces gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, while 40 faces
		// gives exactly 2 pages and 0 faces gives 0.
		int result = count % PAGECOUNT == 0 ? count / PAGECOUNT : count
				/ PAGECOUNT + 1;
		return result;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as gone so the pager destroys and re-instantiates all pages on each
		// data change.
		return POSITION_NONE;
	}

	private void createListener() {
		mFaceItemClickListener = new SmileyAdapter.IFaceItemClick() {

			@Override
			public void onFaceClick(String facename) {
				SmileyPagerAdapter.this.mFaceNameList.add(facename);
			}
		};
	}

	public List<String> getVipFaceNameList() {
		if (mFaceNameList == null) {
			return null;
		}
		// Returns a new list built from the set, so later clicks do not alter a list already
		// handed out.
		return new ArrayList<String>(mFaceNameList);
	}

}
