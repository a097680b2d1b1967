/*
 * Shows a list of titled items in a PopupWindow and reports the integer id of the item the user
 * taps. Callers append title and id pairs, set position, sizing, radio marker, disabled ids and
 * divider ids, then call createContextMenu with an anchor view. CustomAdapter reads the outer
 * object's id list and flag fields each time a row is bound, so changes apply on the next rebind.
 * A click maps the row position back to its id through mItemId, ignores disabled ids and dismisses
 * the popup. disMiss releases the window, the lists, the inflater, the list view and the context.
 */
package com.evvenix.component.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.download.R;

import java.util.ArrayList;

public class PopupContextMenu {

    public static final int ANIMATION_FADE = 0;
    public static final int ANIMATION_DROPDOWNUP = 1;
    public static final int ANIMATION_DROPDOWNDOWN = 2;
    public static final int ANIMATION_PUSH_RIGHT_IN = 3;
    public static final int ANIMATION_PUSH_LEFT_IN = 4;

    public static final int BACKGROUND_WHITE_PANEL = 0;
    public static final int BACKGROUND_NORMAL_PANEL = 1;
    public static final int BACKGROUND_NORMAL_NONE = 2;
    public static final int BACKGROUND_TOP_ARROW = 3;

    /**
     * mX and mY are offsets relative to mGravity, passed to showAtLocation.
     */
    private int mX = 0;
    private int mY = 0;
    private int mGravity = Gravity.CENTER;
    /**
     * Values of zero or below leave the layout's text size; a positive size is applied in pixels.
     */
    private float mTextsize = -1;
    /**
     * Only a positive height is applied to the row text, so the default keeps the layout's height.
     */
    private int mItemHeight = -3;
    private int mItemWidth = -3;
    /**
     * Holds an item id, not a row position; getView and the click handler both compare it against
     * ids.
     */
    private int mSelectItem = -1;
    private boolean mShowRadioBox = false;
    private boolean mShowNormalDivider = true;

    private ArrayList<Integer> mDisableItem = new ArrayList<Integer>();
    private ArrayList<Integer> mDividerMenu = new ArrayList<Integer>();

    /**
     * mTitleNames and mItemId are parallel: every add method appends to both, so title i belongs
     * to id i.
     */
    private ArrayList<String> mTitleNames = new ArrayList<String>();
    private ArrayList<Integer> mItemId = new ArrayList<Integer>();

    public interface OnContextMenuSelectListener {
        void onContextMenuItemSelect(int mId);
    }

    public PopupContextMenu(Context context) {
        // The inflater and the popup are built from the application context rather than the
        // caller's context.
        mContext = context.getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated once; its list view receives the adapter and the whole layout
        // becomes the window content.
        View isearch = mInflater.inflate(R.layout.popup_menu_layout, null);
        mListView = (ListView) isearch.findViewById(R.id.listview);
        window = new PopupWindow(mContext);
        window.setWidth(LayoutParams.WRAP_CONTENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setContentView(isearch);

    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        View divider1;
        View divider2;
    }

    /**
     * Shows titles from the list it is given, which createContextMenu passes as mTitleNames
     * itself, so changes to either affect both.
     */
    public class CustomAdapter extends BaseAdapter {
        private ArrayList<String> mList = null;

        public CustomAdapter(ArrayList<String> list) {
            mList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            int id;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.popup_menu_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
                viewHolder.divider1 = convertView.findViewById(R.id.divider1);
                viewHolder.divider2 = convertView.findViewById(R.id.divider2);
                convertView.setTag(viewHolder);
                // Text size and height are set only when a row is first inflated; recycled rows
                // keep them.
                if (mTextsize > 0) {
                    viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
                }
                if (mItemHeight > 0) {
                    viewHolder.textView.setHeight(mItemHeight);
                }

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // If the id list is shorter than the title list, the row is treated as id 0.
            if (mItemId.size() > position) {
                id = mItemId.get(position);
            } else {
                id = 0;
            }

            // VISIBLE marks the selected id; INVISIBLE on other rows keeps their text aligned with
            // it; GONE removes the space when radio mode is off.
            if (mShowRadioBox) {
                if (mSelectItem == id) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }

            // Both states are set explicitly because a recycled row may still carry the other
            // state.
            if (mDisableItem.contains(id)) {
                convertView.setEnabled(false);
                viewHolder.textView.setEnabled(false);
            } else {
                convertView.setEnabled(true);
                viewHolder.textView.setEnabled(true);
            }

            // The last row never shows a divider. Example: with ids 5, 7, 9 and 9 marked as a
            // divider, row 9 is last and shows none, while row 7 shows divider1 only if normal
            // dividers are on.
            if ((getCount() - 1) == position) {
                viewHolder.divider1.setVisibility(View.GONE);
                viewHolder.divider2.setVisibility(View.GONE);
            } else if (mDividerMenu.contains(id)) {
                viewHolder.divider1.setVisibility(View.GONE);
                viewHolder.divider2.setVisibility(View.VISIBLE);
            } else {
                if (mShowNormalDivider) {
                    viewHolder.divider1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider1.setVisibility(View.GONE);
                }

                viewHolder.divider2.setVisibility(View.GONE);
            }

            String text = mList.get(position);
            viewHolder.textView.setText(text);

            return convertView;
        }

        @Override
        public int getCount() {
            // After destroy the list is null, so the adapter reports no rows.
            if (mList == null) {
                return 0;
            } else {
                return mList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if ((mList != null) && (mList.size() > position)) {
                return mList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id; the menu id is looked up in mItemId by the click
            // handler.
            return position;
        }

        /**
         * Because mList is the menu's title list, clearing it also empties the menu's titles.
         */
        public void destroy() {
            if (mList != null) {
                mList.clear();
                mList = null;
            }
        }
    }

    CustomAdapter adapter;

    LayoutInflater mInflater = null;
    private ListView mListView = null;
    private PopupWindow window = null;
    private Context mContext = null;

    public void addMenuItem(int mId, String mTitle) {
        mTitleNames.add(mTitle);
        mItemId.add(mId);
    }

    public void addMenuItem(int mId, int titleResId) {
        String title = mContext.getString(titleResId);
        mTitleNames.add(title);
        mItemId.add(mId);
    }

    /**
     * Ids are array indices, so an array of three titles gets ids 0, 1 and 2.
     */
    public void addMenuItemFromArrayRes(int arrayResId) {
        String[] strArray = mContext.getResources().getStringArray(arrayResId);
        for (int i = 0; i < strArray.length; i++) {
            addMenuItem(i, strArray[i]);
        }
    }

    /**
     * The string resource id also serves as the item id.
     */
    public void addMenuItemFromStringRes(int strResId) {
        mTitleNames.add(mContext.getString(strResId));
        mItemId.add(strResId);
    }

    /**
     * The anchor view supplies the window for showAtLocation. With no titles nothing is shown.
     * Each call builds a new adapter over the current titles.
     */
    public void createContextMenu(View context) {
        if (mTitleNames.size() == 0) {
            return;
        }

        adapter = new CustomAdapter(mTitleNames);
        mListView.setAdapter(adapter);
        // The window is null after a dismiss that closed it, so showing is skipped.
        if (window != null) {
            window.showAtLocation(context, mGravity, mX, mY);
        }
    }

    public void setShowLocation(int x, int y, int gravity) {
        mX = x;
        mY = y;
        mGravity = gravity;
    }

    public void setWindowWidth(int width) {
        if (window != null) {
            window.setWidth(width);
        }
    }

    public void setWindowHeight(int height) {
        if (window != null) {
            window.setHeight(height);
        }
    }

    /**
     * Read only when a row is first inflated, so it must be set before createContextMenu.
     */
    public void setItemHeight(int mItemHeight) {
        this.mItemHeight = mItemHeight;
    }

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    public void setTextSize(float size) {
        mTextsize = size;
    }

    /**
     * Takes an item id and switches the radio marker on; tapping that id later closes the menu
     * without a callback.
     */
    public void setSelectItem(int idx) {
        mSelectItem = idx;
        mShowRadioBox = true;
    }

    public void setHideRadioBox(boolean hide) {
        mShowRadioBox = !hide;
    }

    public void showNormalDivider(boolean show) {
        mShowNormalDivider = show;
    }

    /**
     * Before createContextMenu there is no adapter, so the id is only recorded; afterwards visible
     * rows are refreshed.
     */
    public void setDisableItem(int mId) {
        mDisableItem.add(mId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No refresh here; shown rows keep their state until the adapter rebinds.
     */
    public void clearDisableItem() {
        mDisableItem.clear();
    }

    public void setDividerMenu(int mId) {
        mDividerMenu.add(mId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearDividerId() {
        mDividerMenu.clear();
    }

    /**
     * Attaches to the list view, so it has no effect once disMiss has cleared mListView.
     */
    public void setOnContextMenuSelectListener(final OnContextMenuSelectListener listener) {
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any exception, such as a position outside mItemId, is caught and the click
                    // is ignored.
                    try {
                        int mid = mItemId.get(position);
                        if (!mDisableItem.contains(mid)) {
                            // Tapping the already selected id closes the menu without notifying
                            // the listener.
                            if (mid != mSelectItem) {
                                listener.onContextMenuItemSelect(mid);
                            }

                            disMiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public void disMiss() {

        // The window reference is cleared only when it was showing; the lists and other fields are
        // cleared regardless.
        if (null != window && window.isShowing()) {
            window.dismiss();
            window = null;
        }

        if (null != mTitleNames) {
            mTitleNames.clear();
            mTitleNames = null;
        }

        if (null != mItemId) {
            mItemId.clear();
            mItemId = null;
        }

        mInflater = null;
        mListView = null;
        mContext = null;
    }

}
