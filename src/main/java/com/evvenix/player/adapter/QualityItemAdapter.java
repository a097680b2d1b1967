/*
 * Lists the lines of one video quality and marks the playing one. Each WQVideoModel has a playing
 * flag, and the methods here leave at most one set. It shows as the selected state of the line's
 * title. The constructor takes whether this quality is current and a url, and marks the line whose
 * url matches. Clicking a line that is not playing notifies the listener first and then marks that
 * line.
 */
package com.evvenix.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.anzoplayer.R;
import com.evvenix.bean.WQVideoModel;

import java.util.List;

public class QualityItemAdapter extends RecyclerView.Adapter<QualityItemAdapter.MyViewHolder> {

    private Context context;

    private List<WQVideoModel> mDatas;

    private OnItemClickListener onItemClickListener;

    /**
     * Only when this is true does the constructor mark a line from the given url.
     */
    private boolean mIsCurrentQuality = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(MyViewHolder holder, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView qualityTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            qualityTitle = itemView.findViewById(R.id.quality_line_title);
        }
    }

    public QualityItemAdapter(Context context, List<WQVideoModel> data, boolean isCurrentQuality, String url) {
        this.context = context;
        this.mDatas = data;
        this.mIsCurrentQuality = isCurrentQuality;

        initPlayPosByUrl(url);
    }

    private void initPlayPosByUrl(String url){
        // mDatas must be non-null here; for a list that is not the current quality, the flags are
        // left as they are.
        if(mDatas.size() > 0 && mIsCurrentQuality){
            clearPlayPos();
            int pos = -1;
            if(!TextUtils.isEmpty(url)){
                for (int index = 0; index < mDatas.size(); index++) {
                    if (url.equals(mDatas.get(index).getUrl())) {
                        pos = index;
                        break;
                    }
                }
            }
            // With no matching url, or an empty one, every line stays unmarked, unlike
            // setPlayPosByUrl.
            if(pos > -1){
                mDatas.get(pos).setPlaying(true);
            }
        }
    }

    public List<WQVideoModel> getDatas(){
        return mDatas;
    }

    @Override
    public QualityItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityItemAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.video_layout_quality_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final QualityItemAdapter.MyViewHolder holder, final int position) {
        holder.qualityTitle.setText(mDatas.get(position).getTitle());
        holder.qualityTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the line already playing does nothing, so no listener call or redraw
                // follows.
                if (mDatas.get(position).isPlaying()) {//同一个不处理
                    return;
                }

                if (onItemClickListener != null) {
                    // The listener runs first, so QualityAdapter can clear the old quality before
                    // this line is marked.
                    onItemClickListener.onItemClick(holder, position);
                }
                setPlayPos(position);
            }
        });

        // Selection is set on both paths because holders are reused and may carry an old state.
        if (mDatas.get(position).isPlaying()) {
            holder.qualityTitle.setSelected(true);
        } else {
            holder.qualityTitle.setSelected(false);
        }
    }

    public void setPlayPos(int pos) {
        clearPlayPos();
        // pos must be a valid index; setPlayPos does not check its range.
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.get(pos).setPlaying(true);
        }
        notifyDataSetChanged();
    }

    public void setPlayPosByUrl(String sourceUrl) {
        clearPlayPos();
        //选择当前的线路
        if (mDatas != null && mDatas.size() > 0) {
            // pos defaults to 0, so when no url matches the first line is marked; sourceUrl must
            // be non-null because equals is called on it.
            int pos = 0;
            for (int index = 0; index < mDatas.size(); index++) {
                if (sourceUrl.equals(mDatas.get(index).getUrl())) {
                    pos = index;
                    break;
                }
            }
            mDatas.get(pos).setPlaying(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Only resets the flags and does not redraw, so callers must notify the adapter afterwards.
     */
    public void clearPlayPos() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int index = 0; index < mDatas.size(); index++) {
                mDatas.get(index).setPlaying(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other methods, this one reads mDatas with no null check, so the list must be
        // non-null.
        return mDatas.size();
    }

}
