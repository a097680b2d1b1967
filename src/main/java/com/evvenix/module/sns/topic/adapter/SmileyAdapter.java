/*
 * Backs one page of an emoticon grid for a package. The constructor takes up to 20 faces for the
 * page index it is given. Each face cell is followed by one extra cell that acts as the delete
 * key. Tapping a face inserts its span at the EditText cursor, unless the text already holds 8
 * expressions or the span would pass MAX_FEED_CONTENT_COUNT. Tapping the delete cell sends a
 * delete key press to the same EditText.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.FaceBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.bean.FacesPackageBean;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.facewidget.FaceConversionUtil;

import java.util.List;

public class SmileyAdapter extends BaseAdapter {
    private Context context;
    private EditText editText;
    private int emotionPosition = 0;
    private List<FaceBean> faceBeanList;
    private FacesPackageBean facesPackageBean;
    private LayoutInflater mInflater;
    /**
     * After construction, the number of faces on this page. It is also the position of the delete
     * cell.
     */
    private int count = 0;
    private IFaceItemClick mFaceItemListener;

    public SmileyAdapter(Context context, FacePackageListBean.FacePackageItemBean packageBean, int positon, EditText editText) {
        this.editText = editText;
        this.context = context;
        this.emotionPosition = positon;
        this.mInflater = LayoutInflater.from(context);
        // If the package is not found, faceBeanList stays null and getCount returns 1, so only the
        // delete cell is shown.
        facesPackageBean = AppEngine.getInstance().getEmotionHelper().getEmotionsPicsByPkgName(packageBean.getPkg_md5(), packageBean.isDefault());
        if(facesPackageBean == null) {
            return;
        }
        count = facesPackageBean.getFaces().size();

        // 每页最多 20 个表情
        count = (emotionPosition + 1) * 20 < count ? (emotionPosition + 1) * 20 : count;
        faceBeanList = facesPackageBean.getFaces().subList(emotionPosition * 20, count);
        count = faceBeanList.size();
    }

    public interface IFaceItemClick {
        void onFaceClick(String code);
    }

    public void setFaceItemListener(IFaceItemClick listener) {
        mFaceItemListener = listener;
    }

    private void bindView(final int position, View convertView) {

        ImageView faceImage = (ImageView) convertView.findViewById(R.id.smiley_item);
            // The cell just past the last face is the delete key.
            if (position == count) {
            faceImage.setImageResource(R.drawable.emoji_delete);
        } else {
            faceImage.setImageBitmap(faceBeanList.get(position).getBitmap());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == count) {//删除键
                    doDeleteAction();
                } else {
                    // Counts the expressions already in the text, and stops at 8 with a toast.
                    int cursor = FaceConversionUtil.getExpressionCount(editText.getText().toString());
                    try {
                        if (cursor >= 8) {
                            ToastUtil.showToast(context, "最多能输入8个表情");
                        } else {
                            int pos = editText.getSelectionStart();
                            SpannableString spanStr = null;
                            spanStr = FaceConversionUtil.getInstace().addFace(context, faceBeanList.get(position).getBitmap(), faceBeanList.get(position).getSend_code());
                            // If the span would push the text past the feed length limit, the tap
                            // does nothing.
                            if (spanStr.length() + pos > GlobalDefine.MAX_FEED_CONTENT_COUNT) {
                                return;
                            }
                            editText.getText().insert(pos, spanStr);
                            // Moves the cursor forward by the send code's length, counted from
                            // where the insert began.
                            editText.setSelection((pos + faceBeanList.get(position).getSend_code().length()));//设置光标的位置
                            if(mFaceItemListener != null) {
                                mFaceItemListener.onFaceClick(faceBeanList.get(position).getSend_code());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 删除图标执行事件
     */
    private void doDeleteAction() {
        // Sends a simulated delete key press, so the EditText removes text the same way as a
        // hardware delete.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public int getCount() {
        if(faceBeanList == null){
            return 1;
        }
        // One extra cell for the delete key.
        return faceBeanList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return faceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each recycled cell is bound again, which also replaces its click listener for the new
        // position.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.smileypicker_item, null);
        bindView(position, convertView);
        return convertView;
    }

}
