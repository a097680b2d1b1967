/*
 * Binds TopicBean items to rows with a title and a recommended cover image, treating a null list
 * as empty.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean;
import com.evvenix.viewtemplet.bean.GuideTagBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AGridViewTwoAdapter extends BaseAdapter {

    private ArrayList<AGridViewTwoBean.AGridViewTwoMasterBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<GuideTagBean.GuideTag> mGuideTags;
    private LinearLayout.LayoutParams lp;
    private SharedPreferences mSpGuideDataTag;

    public AGridViewTwoAdapter(Context context, ArrayList<AGridViewTwoBean.AGridViewTwoMasterBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        int height = ViewTempletUtils.getScreenWidth((Activity) context) / 3;
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        mSpGuideDataTag = context.getSharedPreferences("guidedatatag",
                Context.MODE_PRIVATE);
    }

    public void setmGuideTags(List<GuideTagBean.GuideTag> mGuideTags) {
        this.mGuideTags = mGuideTags;
        this.notifyDataSetChanged();
    }

    public void setmList(ArrayList<AGridViewTwoBean.AGridViewTwoMasterBean> mList) {
        this.mList = mList;
    }

    public void setTagClick(AGridViewTwoBean.AGridViewTwoMasterBean bean) {
        if(bean == null) {
            return;
        }
        if(mGuideTags == null) {
            return;
        } else {
            for(GuideTagBean.GuideTag mGuideTag : mGuideTags) {
                if(mGuideTag.getGuide_id().equals(bean.getId())) {
                    mGuideTag.setClick(true);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int i) {
        if (mList == null) {
            return null;
        } else if (i < mList.size()) {
            return mList.get(i);
        } else {
            return null;
        }
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.more_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.tips = convertView.findViewById(R.id.new_tips);
            holder.tag = (ImageView) convertView.findViewById(R.id.tag);
            holder.container = convertView.findViewById(R.id.container);
            holder.bottom_divider = convertView.findViewById(R.id.bottom_divider);
            holder.right_divider = convertView.findViewById(R.id.right_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeUtil.setBackGroundResource(R.attr.more_grid_cell, holder.container);
        ThemeUtil.setTextColor(R.attr.t_3, holder.name);
        //设置分割线
        ThemeUtil.setBackGroundColor(R.attr.l_1, holder.bottom_divider);
        ThemeUtil.setBackGroundColor(R.attr.l_1, holder.right_divider);

        if (null != mList && position < mList.size()) {
            AGridViewTwoBean.AGridViewTwoMasterBean bean = mList.get(position);
            if (TextUtils.isEmpty(bean.getName())) {
                holder.icon.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                holder.tips.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                if (bean.getIsNew().equals("1")) {
                    holder.tips.setVisibility(View.VISIBLE);
                } else {
                    holder.tips.setVisibility(View.GONE);
                }

                holder.name.setText(bean.getName());
                FileUtils.loadImageFromAsset(mContext, bean.getIcon(),
                        holder.icon, "guide/pic/");
            }
            setTag(bean, holder.tag);
        }
        holder.container.setLayoutParams(lp);
        return convertView;
    }

    private void setTag(AGridViewTwoBean.AGridViewTwoMasterBean bean, ImageView view) {
        view.setVisibility(View.GONE);
        if(bean == null) {
            return;
        }
        if(mGuideTags == null) {
            return;
        } else {
            for(GuideTagBean.GuideTag mGuideTag : mGuideTags) {
                if(mGuideTag.getGuide_id().equals(bean.getId())) {
                    if( "1".equals(mGuideTag.getTagtype())) {
                        view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mGuideTag.getIcon_ossdata(),view,GlobalDefine.roleImageOption);
                    } else if( "2".equals(mGuideTag.getTagtype())) {
                        String tVersion = mSpGuideDataTag.getString(mGuideTag.getGuide_id(),"0");
                        if(tVersion.compareToIgnoreCase(mGuideTag.getVersion()) <0 ) {
                            view.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(mGuideTag.getIcon_ossdata(),view,GlobalDefine.roleImageOption);
                        } else {
                            view.setVisibility(View.GONE);
                        }

                        if(mGuideTag.getClick()) {
                            SharedPreferences.Editor ed = mSpGuideDataTag.edit();
                            ed.putString(mGuideTag.getGuide_id(), mGuideTag.getVersion());
                            ed.commit();
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }



    private static class ViewHolder {
        public TextView name;
        public ImageView icon;
        public ImageView tag;
        public View tips;
        public View container;
        public View bottom_divider;
        public View right_divider;
    }

}
