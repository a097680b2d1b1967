/*
 * Shows menu items with icons in a grid, lets the user pick one or more, and reports the picks.
 * setMenuData turns a GridTempletBean into a MenuGroup, hands its items to the adapter and
 * pre-checks the items whose value appears in the incoming value string. Grid clicks then toggle
 * checks through the adapter. Picks build up in mBindValue (id or name, chosen by mKey) and
 * mShowValue (names), joined by mSplit, with mCurNum counting them. onMenuSelect sends the key and
 * both strings to the listener, either right away for single choice or when called from outside.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.templet.adapter.ImageGridAdapter;
import com.evvenix.module.user.templet.data.MenuGroup;
import com.evvenix.support.component.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标网格模版
 */
public class ImageGridTemplet extends FrameLayout implements BaseTemplet {

    private GridView mGridView;

    private ImageGridAdapter mImageGridAdapter;

    /**
     * Set by setMenuData; while it is null, onMenuSelect does nothing.
     */
    private SelectDialog.OnMenuSelectListener mMenuSelectListener = null;

    /**
     * "id" or "name" picks which item field getMenuValue returns; any other key makes every value
     * "".
     */
    private String mKey;

    private String mBindValue = "";

    private String mShowValue = "";

    private Activity mActivity;

    /**
     * Number of items checked now; each click compares it with mMaxNum.
     */
    private int mCurNum;

    /**
     * 选中值的分割符号,默认是空格
     */
    public String mSplit = "";

    /**
     * 最大可选择的数目
     */
    public int mMaxNum = 1;

    /**
     *
     * @param splitValue
     *            　设置选中值的分割符号
     */
    public void setmSplit(String splitValue) {
        // A null or empty separator becomes one space. Later String.split treats the separator as
        // a regular expression.
        if (TextUtils.isEmpty(splitValue)) {
            this.mSplit = " ";
        } else {
            this.mSplit = splitValue;
        }
    }

    /**
     * 设置最大可以选择的数目
     * 
     * @param maxNum
     */
    public void setmMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    public ImageGridTemplet(Activity context) {
        super(context);
        // The Activity is kept for the adapter and for the limit toast.
        mActivity = context;
        init();
    }

    private void init() {
        mCurNum = 0;

        LayoutInflater.from(getContext()).inflate(R.layout.templet_image_grid, this);
        mGridView = (GridView) findViewById(R.id.grid);

        mImageGridAdapter = new ImageGridAdapter(mActivity);

        mGridView.setAdapter(mImageGridAdapter);
    }

    @Override
    public void setMenuData(String key, String value, BaseBean data, final SelectDialog.OnMenuSelectListener menuSelectEvent) {

        // Without a key or a listener the call returns, and the grid and earlier state stay as
        // they were.
        if (TextUtils.isEmpty(key) || menuSelectEvent == null) {
            return;
        }
        mKey = key;
        mMenuSelectListener = menuSelectEvent;
        // Data that is not a GridTempletBean throws ClassCastException here, which is caught and
        // printed, so the grid stays unfilled.
        try {

            GridTempletBean gtb = (GridTempletBean) data;
            MenuGroup menuGroup = buildMenuGroup(gtb);

            fillGrid(menuGroup);

            // Runs after fillGrid, which has already handed these same item objects to the
            // adapter.
            setCheckedMenu(value, menuGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with mKey "id" an item's menu id is returned, and with "name" its menu name.
     */
    public String getMenuValue(MenuGroup.MenuItem menuItem) {

        if (BaseTemplet.SOURCE_KEY_ID.equals(mKey)) {
            return menuItem.getMenuId();
        }
        if (BaseTemplet.SOURCE_KEY_NAME.equals(mKey)) {
            return menuItem.getMenuName();
        }

        return "";

    }

    private void setCheckedMenu(String value, MenuGroup menuGroup) {

        // 如果绑定的值为空，什么都不做
        if (TextUtils.isEmpty(value)) {
            // Values are appended to mBindValue, mShowValue and mCurNum without clearing them
            // first, so they build on whatever an earlier call left.
            return;
        }
        // 判断数据中是否有被选中的，如果有，设置被选为true
        for (MenuGroup.MenuItem menuItem : menuGroup.getMenuDataList()) {

            // For example, with mKey "id", mSplit " " and value "10 20", items with ids 10, 20 and
            // 30 give two checks, mBindValue "10 20" and mCurNum 2.
            if (hasContains(value, getMenuValue(menuItem))) {

                mImageGridAdapter.setCheckedMenu(menuItem);
                String bindValue = getMenuValue(menuItem);
                String showValue = menuItem.getMenuName();

                if (TextUtils.isEmpty(mBindValue)) {
                    mBindValue = bindValue;
                } else {
                    mBindValue = mBindValue + mSplit + bindValue;
                }

                if (TextUtils.isEmpty(mShowValue)) {
                    mShowValue = showValue;
                } else {
                    mShowValue = mShowValue + mSplit + showValue;
                }
                mCurNum++;
            }
        }
    }

    /**
     * 判断A字符串中是否包含B字符串 例如 A : ［10，20，30,40] B:20， 返回值为true，
     * 
     * @param a
     * @param b
     * @return
     */
    private boolean hasContains(String a, String b) {

        // Matches whole tokens only: with a "10,20,30", a separator of "," and b "2", the result
        // is false, because no token equals "2".
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        String[] valArr = a.split(mSplit);
        boolean has = false;
        for (int i = 0; i < valArr.length; i++) {
            if (valArr[i].equals(b)) {
                has = true;
                break;
            }
        }
        return has;
    }

    private void fillGrid(MenuGroup menuGroup) {
        if (menuGroup == null || menuGroup.getMenuDataList() == null) {
            return;
        }

        mImageGridAdapter.setMenuData(menuGroup.getMenuDataList());

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                MenuGroup.MenuItem menuItem = mImageGridAdapter.getItem(arg2);
                // Positions that give no adapter item are ignored.
                if (menuItem == null) {
                    return;
                }
                // The limit is reached and the clicked item is unchecked. With a limit above 1
                // only a toast is shown; otherwise the click replaces the stored values with this
                // item's and reports it at once.
                if (mCurNum >= mMaxNum && !menuItem.isChecked()) {
                    if (1 < mMaxNum) {
                        ToastUtil.showToast(mActivity, "最多选择" + mMaxNum + "个");
                    } else {
                        mImageGridAdapter.setCheckedMenu(menuItem);
                        mBindValue = getMenuValue(menuItem);
                        mShowValue = menuItem.getMenuName();
                        onMenuSelect();
                    }
                } else {
                    // The code treats true as "now checked" and appends the values, and false as
                    // "now unchecked" and removes them.
                    Boolean result = mImageGridAdapter.setCheckedMenu(menuItem);

                    final String bindValue = getMenuValue(menuItem);
                    final String showValue = menuItem.getMenuName();

                    if (result) {
                        if (TextUtils.isEmpty(mBindValue)) {
                            mBindValue = bindValue;
                        } else {
                            mBindValue = mBindValue + mSplit + bindValue;
                        }

                        if (TextUtils.isEmpty(mShowValue)) {
                            mShowValue = showValue;
                        } else {
                            mShowValue = mShowValue + mSplit + showValue;
                        }
                        mCurNum++;
                    } else {
                        // For example, mBindValue "10 20 30" with 20 unchecked becomes "10 30".
                        mBindValue = removeStr(mBindValue, bindValue);
                        mShowValue = removeStr(mShowValue, showValue);
                        mCurNum--;
                    }
                    // With a limit of 1 or 0 each change is reported at once; with a larger limit
                    // the values are held until onMenuSelect is called from outside, as the
                    // dialog's confirm button does.
                    if (1 == mMaxNum || mMaxNum == 0) {
                        onMenuSelect();
                    }
                }
            }
        });

    }

    /**
     * Public so the dialog can push the current selection when the confirm button is pressed.
     */
    public void onMenuSelect() {
        if (null != mMenuSelectListener) {
            mMenuSelectListener.onMenuSelect(mKey, mBindValue, mShowValue);
        }
    }

    /**
     * 按照规定的分割符{@link ImageGridTemplet#mSplit}，去除相应的值
     * 
     * @param a
     * @param b
     * @return 将a中的b去除
     */
    private String removeStr(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            // Either side empty gives "", so removing from an empty string stays "".
            return "";
        }
        String[] valArr = a.split(mSplit);
        String newVal = "";
        for (int i = 0; i < valArr.length; i++) {
            if (!b.equals(valArr[i])) {
                if (TextUtils.isEmpty(newVal)) {
                    newVal = valArr[i];
                } else {
                    newVal = newVal + mSplit + valArr[i];
                }
            }
        }

        return newVal;
    }

    /**
     * Copies the id, name and icon data of each source item. If anything throws, for example
     * because gtp or its data list is null, it returns null and fillGrid then skips the grid.
     */
    private MenuGroup buildMenuGroup(GridTempletBean gtp) {

        try {

            MenuGroup menuGroup = new MenuGroup();
            List<MenuGroup.MenuItem> menuDataList = new ArrayList<MenuGroup.MenuItem>();
            menuGroup.setMenuDataList(menuDataList);

            for (GridTempletBean.GridItemBean source : gtp.getData()) {
                MenuGroup.MenuItem item = new MenuGroup.MenuItem();

                item.setMenuId(source.getId());
                item.setMenuName(source.getName());
                item.setMenuIcon(source.getIcon_ossdata());
                menuDataList.add(item);
            }

            return menuGroup;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

}
