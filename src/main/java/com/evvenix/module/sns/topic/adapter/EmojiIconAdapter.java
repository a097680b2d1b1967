/*
 * Feeds a RecyclerView of emoji package tabs, one item per entry in the FacePackageListBean data
 * list. Position 0 shows an icon decoded from the app's assets, and every other position loads its
 * icon_url through the image loader. A tap records the position in curSelectedPos, passes that
 * entry to the listener and rebinds all items, so only the selected item gets the b_1 background.
 * Taps on positions after 0 first ask for storage permission and act only if it is granted.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.module.sns.R;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.util.List;

/**
 * 表情类型Tab Icon的 Adapter
 *
 */

public class EmojiIconAdapter extends RecyclerView.Adapter<EmojiIconAdapter.ViewHolder> {


    private Context                 context;
    private OnItemClickListener     onItemClickListener;
    private FacePackageListBean     mFacePackageListBean;
    /**
     * Index of the highlighted tab; it starts at 0, so the local package is highlighted until
     * another tab is tapped.
     */
    private int                     curSelectedPos = 0;
    private DisplayImageOptions displayImageOptions;
    public EmojiIconAdapter(Context context, FacePackageListBean data) {
        this.context = context;
        mFacePackageListBean=data;
        // Icons are cached on disk and in memory, and default_face is shown while loading, on
        // failure and for an empty URL.
        displayImageOptions=new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.default_face)
                .showImageOnLoading(R.drawable.default_face)
                .showImageForEmptyUri(R.drawable.default_face)
                .build();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_emoji_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == 0){
            //加载本地的图片
            try {
                // The icon path is EMOJI_GENERAL_PATH followed by "1/icon.png", and the decoded
                // bitmap is scaled to a 30dp square.
                Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets()
                        .open(GlobalDefine.EMOJI_GENERAL_PATH +
                                1 + "/icon.png"));
                bitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(context,30), UiUtils.dip2px(context,30),true);
                holder.icon.setImageBitmap(bitmap);
            } catch (IOException e) {
                // If the asset cannot be opened, the stack trace is printed and the icon is left
                // as it was.
                e.printStackTrace();
            }
        }else {
            //加载网络图片
            ImageLoader.getInstance().displayImage(mFacePackageListBean.getData().get(position).getIcon_url(),holder.icon,displayImageOptions);
        }
        // The click handler uses the position captured at bind time, so it acts on the entry that
        // was shown when the view was bound.
        holder.icon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (position > 0){
                         // For network packages, the selection and the listener call happen only
                         // in onSucceed; if permission is refused, a toast is shown and the
                         // highlight stays where it was.
                         PermissionManager.Storage(context, new PermissionListener() {
                             @Override
                             public void onSucceed(int i, @NonNull List<String> list) {
                                 curSelectedPos = position;
                                 if (onItemClickListener != null) {
                                     onItemClickListener.onItemClick(mFacePackageListBean.getData().get(position), position);
                                 }
                                 // Rebinding every item clears the old highlight and paints the
                                 // new one.
                                 notifyDataSetChanged();
                             }

                             @Override
                             public void onFailed(int i, @NonNull List<String> list) {
                                 ToastUtil.showToast(context, "未授权存储权限，无法使用该功能");
                             }
                         });
                     }else {
                         curSelectedPos = position;
                         if (onItemClickListener != null) {
                             onItemClickListener.onItemClick(mFacePackageListBean.getData().get(position), position);
                         }
                         notifyDataSetChanged();
                     }

                 }
             });

            // The divider on the right is hidden for the last item only.
            if (position == getItemCount() - 1) {
                holder.rightLine.setVisibility(View.GONE);
            } else {
                holder.rightLine.setVisibility(View.VISIBLE);
            }

            if (position == curSelectedPos) {
                ThemeUtil.setBackGroundColor(R.attr.b_1, holder.rootView);
            } else {
                ThemeUtil.setBackGroundColor(R.attr.b_13, holder.rootView);
            }
    }

    @Override
    public int getItemCount() {
        // Position 0 is also an entry in the data list, and its bean is what the listener receives
        // for the local package.
        return mFacePackageListBean.getData().size();
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout rootView;
        View rightLine;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            icon = (ImageView) itemView.findViewById(R.id.type_common_face);
            rightLine = itemView.findViewById(R.id.type_face_line);
        }
    }


    /**
     * Receives the package bean at the tapped position together with that position.
     */
    public interface OnItemClickListener {
        void onItemClick(FacePackageListBean.FacePackageItemBean bean,int pos);
    }

}
