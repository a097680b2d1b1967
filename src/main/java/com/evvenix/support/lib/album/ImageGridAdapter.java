/*
 * Backs a photo-picking grid in which each cell is a square thumbnail with a selection badge and a
 * mask, and a tap toggles that item's path in a selection list shared with the caller. The
 * constructor copies the given items and marks those whose path is already in the selection list.
 * When showAdd is set, it also puts a blank item in front, which getView draws as a camera tile at
 * position 0. getView binds each recycled cell, asks BitmapCache to load the thumbnail and passes
 * the result through the callback, which applies it only if the view still carries the same path.
 * Selection changes and limit hits are reported as Handler messages rather than direct calls.
 */
package com.evvenix.support.lib.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.support.component.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private TextCallback textcallback = null;
    final String TAG = getClass().getSimpleName();
    List<ImageItem> dataList;
    private List<String> chooseList = new ArrayList<String>();
    private boolean showAdd = false;
    Activity act;
    BitmapCache cache;
    private Handler mHandler;
    private int selectMax;
    private int width;

    /**
     * Cells are recycled, so a late load can arrive for a view that now shows another item. The
     * bitmap is applied only when the first extra param equals the path getView stored as the
     * view's tag; otherwise it is dropped and logged.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public static interface TextCallback {
        public void onListen(int count);
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    /**
     * The items are copied into a new list, but addAll copies references, so setting isSelected
     * here also changes the caller's ImageItem objects. A null chooseList leaves the adapter's own
     * empty list in place.
     */
    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler,
                            List<String> chooseList, int selectMax, boolean showAdd) {
        dataList = new ArrayList<ImageItem>();
        this.act = act;
        dataList.addAll(list);
        for (int i = 0; i < dataList.size(); i++) {
            if (null == chooseList) {
                continue;
            }
            if (chooseList.contains(dataList.get(i).imagePath)) {
                dataList.get(i).isSelected = true;
            }
        }
        cache = new BitmapCache();
        this.mHandler = mHandler;
        this.width = UiUtils.getScreenWidth(act);
        if (null != chooseList) {
            // The caller's list is kept as is, not copied, so each add and remove in the click
            // handlers shows up in the list the caller passed in.
            this.chooseList = chooseList;
        }
        this.selectMax = selectMax;
        this.showAdd = showAdd;
        if (showAdd) {
            // Inserting after the marking loop keeps the blank item out of the chooseList check.
            // From here on, every real item sits one position later than in the input list.
            dataList.add(0, new ImageItem());
        }
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view;

        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.album_item_image_grid, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
            ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
            // A third of the screen width, with the height set equal, gives square tiles three to
            // a row. The size is set only when a cell is first inflated.
            params.width = width / 3;
            params.height = params.width;
            holder.layout.setLayoutParams(params);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.mask = (TextView) convertView.findViewById(R.id.imageMask);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        view = convertView;
        final ImageItem item = dataList.get(position);
        // The path is tagged on every bind, including reused views, which is what lets the bitmap
        // callback reject loads meant for an earlier item.
        holder.iv.setTag(item.imagePath);
        // 是否显示添加图片的按钮
        if (position == 0 && showAdd) {
            // 设置添加图片
            holder.iv.setImageResource(R.drawable.album_take_photo_selector);
            // 拍照下面的白色对勾
            holder.selected.setVisibility(View.GONE);
            // 拍照时选中的灰色状态
            holder.mask.setVisibility(View.GONE);
            // 拍照选项的的点击监听
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用拍照的监听
                    // 获取当前选中的图片数量，"$" 条目不计入
                    int chooseSize = chooseList.size();
                    for (String s : chooseList) {
                        if (s.equals("$")) {
                            chooseSize--;
                        }
                    }
                    // 选中的照片数小于最大选中数时响应拍照的按钮
                    if (chooseSize < selectMax) {
                        // For example, two real paths plus a "$" entry with selectMax 3 count as
                        // two and post what 2, while three real paths post what 0.
                        Message msg = Message.obtain(mHandler, 2);
                        msg.sendToTarget();
                        // 不响应按钮并提示
                    } else {
                        Message msg = Message.obtain(mHandler, 0);
                        msg.sendToTarget();
                    }
                }
            });
        } else {
            holder.selected.setVisibility(View.VISIBLE);
            // 显示图片
            cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath,
                    callback);
            // 判断是否为选中的图片，断定图片是否选中
            if (item.isSelected) {
                holder.mask.setVisibility(View.VISIBLE);
                holder.selected.setImageResource(R.drawable.album_photo_select);
            } else {
                holder.mask.setVisibility(View.GONE);
                holder.selected.setImageResource(R.drawable.album_photo_unselect);
            }
            // 判断图片是否已经被选中
            if (chooseList.contains(item.imagePath)) {
                // 已经被选中设置显示
                holder.mask.setVisibility(View.VISIBLE);
                // This check runs after the isSelected one, so a path in chooseList shows as
                // selected even if its item flag is false. Position 0 is left out of the reset
                // branch below, so its badge keeps what the isSelected check set.
                holder.selected.setImageResource(R.drawable.album_photo_select);
            } else if (position != 0) {
                // 否则不显示
                holder.selected.setImageResource(R.drawable.album_photo_unselect);
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = dataList.get(position).imagePath;
                    // 获取当前选中的图片数量，"$" 条目不计入
                    int chooseSize = chooseList.size();
                    for (String s : chooseList) {
                        if (s.equals("$")) {
                            chooseSize--;
                        }
                    }

                    // 选中数量未达到上限
                    if (chooseSize < selectMax) {
                        // With room left, a tap flips the item and adds or removes its path. For
                        // example, chooseList holding "a" and "$" with selectMax 2 counts one, so
                        // a second path can still be added.
                        item.isSelected = !item.isSelected;
                        // 设置图片选中状态
                        if (item.isSelected) {
                            holder.selected.setVisibility(View.VISIBLE);
                            holder.selected
                                    .setImageResource(R.drawable.album_photo_select);
                            holder.mask.setVisibility(View.VISIBLE);
                            chooseList.add(path);
                            Message msg = Message.obtain(mHandler, 1);
                            // arg1 carries the raw list size, which still counts "$" entries. With
                            // "a" and "$" plus a new "b" it is 3, although only two real paths are
                            // chosen.
                            msg.arg1 = chooseList.size();
                            msg.sendToTarget();
                            // 设置图片没选中状态
                        } else if (!item.isSelected) {
                            holder.selected
                                    .setImageResource(R.drawable.album_photo_unselect);
                            holder.mask.setVisibility(View.GONE);
                            chooseList.remove(path);
                            Message msg = Message.obtain(mHandler, 1);
                            msg.arg1 = chooseList.size();
                            msg.sendToTarget();
                        }
                    } else {
                        // At the limit a selected item can still be unselected, which frees a
                        // slot. Tapping an unselected item changes nothing and posts what 0.
                        if (item.isSelected) {
                            item.isSelected = !item.isSelected;
                            holder.selected
                                    .setImageResource(R.drawable.album_photo_unselect);
                            holder.mask.setVisibility(View.GONE);
                            chooseList.remove(path);
                            Message msg = Message.obtain(mHandler, 1);
                            msg.arg1 = chooseList.size();
                            msg.sendToTarget();
                        } else {
                            Message msg = Message.obtain(mHandler, 0);
                            msg.sendToTarget();
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds one cell's views so reuse skips findViewById; it is stored as the cell's tag.
     */
    class Holder {
        private RelativeLayout layout;
        private ImageView iv;
        private ImageView selected;
        private TextView mask;
    }
}
