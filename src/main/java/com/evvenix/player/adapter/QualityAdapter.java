/*
 * Lists video qualities as rows, and each row holds a four-column grid of lines run by its own
 * QualityItemAdapter. Nested adapters are cached in mAdatperCache under their quality string, so
 * their playing marks survive rebinding. mCurrentQuality picks the highlighted row, and when it
 * changes it is saved through SettingUtils. A click on a line switches the current quality,
 * redraws the rows and is passed to the outer listener with both the line and the row position.
 * updateCurrentPlayLine lets a caller set the playing line from outside.
 */
package com.evvenix.player.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.anzoplayer.R;
import com.evvenix.base.SettingUtils;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.VideoQualityModel;

import java.util.HashMap;
import java.util.List;

/**
 * 视频质量列表适配器
 */
public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.MyViewHolder>{

    private Context context;

    private List<VideoQualityModel> mDatas;

    /**
     * Holds only the nested adapter for the row being bound; nothing else reads it.
     */
    private QualityItemAdapter mQualityItemAdapter;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Must be non-null, because equals is called on it in binding and in updates.
     */
    private String mCurrentQuality;

    /**
     * Url used to mark the playing line when an adapter for the current quality is first created.
     */
    private String mUrl;

    /**
     * Maps each quality string to the QualityItemAdapter of its row, filled as rows are bound.
     */
    private HashMap mAdatperCache = new HashMap();

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView qualityTitle;
        /**
         * 播放质量的具体地址
         */
        RecyclerView itemRecyclerView;
        TextView rightLineView;
        TextView leftLineView;

        public MyViewHolder(View itemView) {
            super(itemView);
            qualityTitle = itemView.findViewById(R.id.quality_title);
            itemRecyclerView = itemView.findViewById(R.id.quality_line);
            rightLineView = itemView.findViewById(R.id.line_right);
            leftLineView = itemView.findViewById(R.id.line_left);
            // Each row lays out its lines four to a grid row.
            itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }
    }

    public QualityAdapter(Context context, List<VideoQualityModel> models, String sourceUrl,String quality) {
        this.context = context;
        this.mDatas = models;
        this.mUrl = sourceUrl;
        this.mCurrentQuality = quality;
    }

    public interface OnItemClickListener {
        void onItemClick(QualityItemAdapter.MyViewHolder holder, int clickPos, int position);
    }

    /**
     * 更新列表中的目标播放状态，并通知Adapter更新UI
     * @param url
     * @param quality
     */
    public void updateCurrentPlayLine(String url, String quality) {
        // An empty quality returns early, before any marks are cleared.
        if(TextUtils.isEmpty(quality)){
            return;
        }
        // Clearing every cached adapter first means at most one line in the cached adapters stays
        // marked.
        clearAllPos();
        // The cache holds only bound rows; a row not yet bound takes this url when it is bound.
        QualityItemAdapter qualityItemAdapter = (QualityItemAdapter)mAdatperCache.get(quality);
        if (qualityItemAdapter != null) {
            qualityItemAdapter.setPlayPosByUrl(url);
            qualityItemAdapter.notifyDataSetChanged();
        } else {
            mUrl = url;
        }

        // Only a real quality change is saved and redraws every row with the new highlight
        // colours.
        if (!mCurrentQuality.equals(quality)) {
            SettingUtils.setQuality(quality);
            mCurrentQuality = quality;
            notifyDataSetChanged();
        }
    }

    /**
     * 重置所有列表项的播放状态
     */
    public void clearAllPos() {
        // Each cast is wrapped on its own, so a failure on one entry does not stop the others from
        // being cleared.
        for (Object key : mAdatperCache.keySet()) {
            try {
                ((QualityItemAdapter)mAdatperCache.get(key)).clearPlayPos();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public QualityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.video_layout_quality_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final QualityAdapter.MyViewHolder holder, final int position) {
        final VideoQualityModel videoQualityModel = mDatas.get(position);
        holder.qualityTitle.setText(videoQualityModel.getQualityTitle());

        // Reusing the cached adapter keeps its playing marks; only a first-time row builds a new
        // one from the model's lines.
        if(mAdatperCache.containsKey(videoQualityModel.getQuality())){
            mQualityItemAdapter = (QualityItemAdapter)mAdatperCache.get(videoQualityModel.getQuality());
        }else{
            // Only the current quality's new adapter marks a line from mUrl; the others start with
            // no playing line.
            boolean isCurrentQuality = mCurrentQuality.equals(videoQualityModel.getQuality());
            mQualityItemAdapter = new QualityItemAdapter(context, videoQualityModel.getVideoLineUrls(),isCurrentQuality,mUrl);
        }

        // The listener is replaced on every bind because it captures this row's model and
        // position.
        mQualityItemAdapter.setOnItemClickListener(new QualityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QualityItemAdapter.MyViewHolder holder, int clickPos) {
                // The quality is switched and the rows are redrawn before the outer listener runs;
                // the nested adapter marks the clicked line only after this returns.
                updateCurrentPlayQuality(videoQualityModel);
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, clickPos, position);
                }
            }

        });

        // The adapter is stored under its quality key, so the next bind of this row finds it.
        mAdatperCache.put(videoQualityModel.getQuality(),mQualityItemAdapter);

        // The current row gets the l_9 and t_25 theme colours; other rows get l_8 and t_23.
        if(mCurrentQuality.equals(videoQualityModel.getQuality())){
            mCurrentQuality = videoQualityModel.getQuality();
            ThemeUtil.setBackGroundColor(R.attr.l_9, holder.rightLineView);
            ThemeUtil.setBackGroundColor(R.attr.l_9, holder.leftLineView);
            ThemeUtil.setTextColor(R.attr.t_25, holder.qualityTitle);
        }else{
            ThemeUtil.setBackGroundColor(R.attr.l_8, holder.rightLineView);
            ThemeUtil.setBackGroundColor(R.attr.l_8, holder.leftLineView);
            ThemeUtil.setTextColor(R.attr.t_23, holder.qualityTitle);
        }

        holder.itemRecyclerView.setAdapter(mQualityItemAdapter);
    }


    private void updateCurrentPlayQuality(VideoQualityModel videoQualityModel) {
        if (!mCurrentQuality.equals(videoQualityModel.getQuality())) {
            try {
                // The previous quality's adapter loses its mark before mCurrentQuality moves to
                // the clicked row.
                QualityItemAdapter qualityItemAdapter = (QualityItemAdapter)mAdatperCache.get(mCurrentQuality);
                if(qualityItemAdapter != null){
                    qualityItemAdapter.clearPlayPos();
                    qualityItemAdapter.notifyDataSetChanged();
                }
                mCurrentQuality = videoQualityModel.getQuality();
                SettingUtils.setQuality(videoQualityModel.getQuality());
            } catch (Exception e) {
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

}
