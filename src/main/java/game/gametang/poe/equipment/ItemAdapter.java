/*
 * RecyclerView adapter for item search results: setData replaces the list and addData appends a
 * further page. Each row shows the icon, the name, and the required level followed by the
 * description. Tapping a row opens an ItemDetailPop for that item, centered over the row.
 */
package game.gametang.poe.equipment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private List<ItemBean.DataBean> data;

    /**
     * Captured from the parent in onCreateViewHolder and used to build the detail popup; it is
     * null until the first holder is created.
     */
    private Context context;

    public ItemAdapter() {
        this.data = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter; the argument must be non-null because addAll reads it.
     */
    public void setData(List<ItemBean.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<ItemBean.DataBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.query_result_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ItemBean.DataBean dataBean = data.get(position);
        Glide.with(holder.img.getContext()).load(dataBean.getIcon_url()).asBitmap().into(holder.img);
        holder.title.setText(dataBean.getName());
        // For require_level "68" and desc "Sword" the text is "等级：68 Sword"; with an empty level
        // only the description is shown.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(dataBean.getRequire_level())) {
            sb.append("等级：");
            sb.append(dataBean.getRequire_level());
            sb.append(" ");
        }
        sb.append(dataBean.getDesc());
        holder.content.setText(sb.toString());
        // dataBean is final so the click handler keeps the entry from this bind; a recycled holder
        // gets a new listener on its next bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetailPop itemDetailPop = new ItemDetailPop(context, dataBean);
                itemDetailPop.setOutsideTouchable(true);
                itemDetailPop.showAtLocation(holder.itemView, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, content;
        /**
         * Keeps the row view for the click handler and as the popup's anchor.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
