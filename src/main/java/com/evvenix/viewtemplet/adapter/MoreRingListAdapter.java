/*
 * Renders rows of RingMasterModel items on top of AbstractAppListAdapter, which supplies getList
 * and mInflater. Each row shows a name and a description marker. It also shows a set button only
 * when the ring's audio file is found locally, an operation panel switched by isShowOperate, and a
 * play control driven by the isPlayState string. Every click is passed on with its row position to
 * the IRingClickListener given at construction. Callers change model fields and redraw with
 * notifyDataSetChanged, or call updateView when playback completes to reset one row.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.viewtemplet.RingFileUtils;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.listener.IRingClickListener;

import java.util.List;

public class MoreRingListAdapter extends AbstractAppListAdapter<RingListBean.RingMasterModel> {

    private IRingClickListener mIRingClickListener;

    /**
     * The listener is called from every click handler bound in getView, so it must be non-null by
     * the time a row is clicked.
     */
    public MoreRingListAdapter(Context context, List<RingListBean.RingMasterModel> list, IRingClickListener mIRingClickListener) {
        super(context, list);
        this.mIRingClickListener = mIRingClickListener;
    }

    @Override
    public int getCount() {
        // The count is read from the inherited list without a null check, so that list must exist.
        return getList().size();
    }

    /**
     * Caches a row's child views so a recycled row is rebound without further lookups.
     */
    static class ViewHolder {
        RelativeLayout header;
        TextView ringNameView;
        ImageView ringDesc;
        ImageButton setRingBtn;
        ImageButton playBtn;
        ProgressBar loadingProgressBar;

        LinearLayout mRingOperateLayout;
        LinearLayout mRingStoneLayout;
        LinearLayout mRingAlarmLayout;
        LinearLayout mRingNotificationLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.hero_ring_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.header = (RelativeLayout) convertView.findViewById(R.id.header);

            viewHolder.ringNameView = (TextView) convertView.findViewById(R.id.ring_name_text);

            viewHolder.ringDesc = (ImageView) convertView.findViewById(R.id.ring_desc);
            viewHolder.setRingBtn = (ImageButton) convertView.findViewById(R.id.set_ring_btn);
            viewHolder.playBtn = (ImageButton) convertView.findViewById(R.id.play_btn);
            viewHolder.loadingProgressBar = (ProgressBar) convertView.findViewById(R.id.loading);

            viewHolder.mRingOperateLayout = (LinearLayout) convertView.findViewById(R.id.ring_operate_layout);
            viewHolder.mRingStoneLayout = (LinearLayout) convertView.findViewById(R.id.ringstone_layout);
            viewHolder.mRingAlarmLayout = (LinearLayout) convertView.findViewById(R.id.ringalarm_layout);
            viewHolder.mRingNotificationLayout = (LinearLayout) convertView.findViewById(R.id.ring_notification_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must be inside the list, because get is called on it directly.
        final RingListBean.RingMasterModel mRingMasterModel = getList().get(position);

        // A null name skips setText, so a recycled row keeps the text it showed before.
        if (null != mRingMasterModel.getName()) {
            viewHolder.ringNameView.setText(mRingMasterModel.getName());
        }
        // The description text itself is never displayed; only whether it is empty decides if the
        // ringDesc image shows.
        if (TextUtils.isEmpty(mRingMasterModel.getDescription())) {
            viewHolder.ringDesc.setVisibility(View.GONE);
        } else {
            viewHolder.ringDesc.setVisibility(View.VISIBLE);
        }

        // Handlers are rebound on every call because each captures the position, which changes
        // when the row is recycled.
        viewHolder.header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIRingClickListener.onLayoutClick(position);
            }
        });
        // The set button is shown and wired only when RingFileUtils reports the resource path as
        // an existing audio file; otherwise it is hidden.
        if (RingFileUtils.ifFileExists(mRingMasterModel.getResource_path(), RingFileUtils.AUDIO_KIND)) {
            viewHolder.setRingBtn.setVisibility(View.VISIBLE);
            viewHolder.setRingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIRingClickListener.onRingSetClick(position);
                }
            });

        } else {
            viewHolder.setRingBtn.setVisibility(View.GONE);
            viewHolder.setRingBtn.setEnabled(true);
        }
        if (mRingMasterModel.isShowOperate) {
            viewHolder.mRingOperateLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRingOperateLayout.setVisibility(View.GONE);
        }
        // isPlayState "1" swaps the play button for the progress bar. "0" shows the button with
        // the play selector, and "2" shows it with the btn_ring_play_pause drawable. Any other
        // value, including null, leaves both views as they were last set.
        if ("1".equals(mRingMasterModel.isPlayState)) {
            viewHolder.playBtn.setVisibility(View.GONE);
            viewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
        } else if ("0".equals(mRingMasterModel.isPlayState)) {
            viewHolder.loadingProgressBar.setVisibility(View.GONE);
            viewHolder.playBtn.setVisibility(View.VISIBLE);
            viewHolder.playBtn.setImageResource(R.drawable.btn_ring_play_selector);
        } else if ("2".equals(mRingMasterModel.isPlayState)) {

            viewHolder.playBtn.setImageResource(R.drawable.btn_ring_play_pause);
            viewHolder.loadingProgressBar.setVisibility(View.GONE);
            viewHolder.playBtn.setVisibility(View.VISIBLE);
        }
        // The operation panel's three entries each report the same row position, letting the
        // listener tell them apart by method.
        viewHolder.mRingStoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIRingClickListener.onRingStoneSetClick(position);
            }
        });
        viewHolder.mRingAlarmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIRingClickListener.onRingAlarmSetClick(position);
            }
        });
        viewHolder.mRingNotificationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIRingClickListener.onRingNotificationSetClick(position);
            }
        });

        viewHolder.playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIRingClickListener.onRingPlayClick(position);
            }
        });
        return convertView;
    }

    /**
     * Resets a finished row to "0" so it redraws with the play image. Nothing happens when isComp
     * is false or the position is outside 0 to size minus one. With five rows, positions -1 and 5
     * are both ignored.
     */
    public void updateView(boolean isComp, int currentPosition) {
        if (isComp && currentPosition > -1 && currentPosition < getList().size()) {

            getList().get(currentPosition).isPlayState = "0";
            this.notifyDataSetChanged();
        }

    }
}
