/*
 * Builds entrance cells for a list of ModuleDetailBean items, inflating a layout id chosen by the
 * caller so one class serves several template layouts. getView loads the icon with Glide and fills
 * name, description and hot label where the layout has those views. It stores the item and the
 * current entranceEnum as view tags and attaches the click listener from AppEngine's template
 * helper. The layout id also picks the theme colours and, for game_template_layout_5, a computed
 * icon size. setEntranceEnum should be called before cells are drawn, since each bind copies the
 * value held at that moment.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.viewtemplet.bean.GameTemplateBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class TemplateEntranceAdaptaer extends BaseAdapter {


   public static final int CLICK_DATA = 1001;
   private Context mContext;

   private int layoutId;

   private List<GameTemplateBean.ModuleDetailBean> moduleDetailBeanList;
   private EntranceEnum entranceEnum;

   public void setEntranceEnum(EntranceEnum entranceEnum) {
      this.entranceEnum = entranceEnum;
   }

   /**
    * The list may be null; getCount then reports zero, so no cells are requested.
    */
   public TemplateEntranceAdaptaer(Context mContext, int layoutId, List<GameTemplateBean.ModuleDetailBean> itemList) {

      this.mContext = mContext;
      this.layoutId = layoutId;
      this.moduleDetailBeanList = itemList;

   }

   @Override
   public int getCount() {
      if (moduleDetailBeanList == null) {
         return 0;
      }
      return moduleDetailBeanList.size();
   }

   @Override
   public Object getItem(int position) {
      // Positions at or beyond the size return null rather than throwing.
      if (moduleDetailBeanList != null && moduleDetailBeanList.size() > position) {
         return moduleDetailBeanList.get(position);
      } else {
         return null;
      }
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   class ViewHolder {
      public TextView name;
      public ImageView icon;
      public TextView hotView;

      public TextView Desc;
   }

   @Override
   public View getView(int position, View convertView, final ViewGroup parent) {
      ViewHolder mViewHolder = null;
      View contentView = null;

      if (convertView == null) {
         mViewHolder = new ViewHolder();
         // Any holder field stays null when the chosen layout lacks that id, which is why name,
         // Desc and hotView are null-checked below.
         contentView = LayoutInflater.from(mContext).inflate(layoutId, null);
         mViewHolder.icon = (ImageView) contentView.findViewById(R.id.icon);
         mViewHolder.name = (TextView) contentView.findViewById(R.id.name);
         mViewHolder.Desc = (TextView) contentView.findViewById(R.id.desc);
         mViewHolder.hotView = (TextView) contentView.findViewById(R.id.hotView);
         contentView.setTag(mViewHolder);
      } else {
         contentView = convertView;
         mViewHolder = (ViewHolder) convertView.getTag();
      }

      // Sizing runs on every bind, but only game_template_layout_5 changes anything.
      resetIconSize(layoutId, mViewHolder, position);

      final GameTemplateBean.ModuleDetailBean item;
      item = moduleDetailBeanList.get(position);

      if (item != null) {
         // The item and entranceEnum are kept under separate tag keys, apart from the ViewHolder
         // tag; entranceEnum is null if setEntranceEnum was never called.
         contentView.setTag(R.string.click_data, item);
         contentView.setTag(R.id.tag_first,entranceEnum);
         // The b_1 colour shows as a placeholder until the bitmap loads, which also covers
         // recycled cells still showing an old icon.
         Glide.with(mContext).load(item.getIcon()).asBitmap().placeholder(R.color.b_1).into(mViewHolder.icon);

         if (mViewHolder.name != null) {
            String str = item.getName();
            // An empty name leaves the previous text in place, while an empty description is
            // cleared to an empty string.
            if (!TextUtils.isEmpty(str)) {
               mViewHolder.name.setText(str.trim());
            }
         }


         String desc = item.getDescribe();
         String hotStr =item.getHotText();

         if (mViewHolder.Desc != null) {
            if (!TextUtils.isEmpty(desc)) {
               mViewHolder.Desc.setText(desc.trim());
            } else {
               mViewHolder.Desc.setText("");
            }
         }

         if (mViewHolder.hotView != null) {
            if (!TextUtils.isEmpty(hotStr)) {
               mViewHolder.hotView.setVisibility(View.VISIBLE);
               mViewHolder.hotView.setText(hotStr);
            } else {
               // INVISIBLE keeps the label's space, so cells with and without a hot label keep the
               // same layout.
               mViewHolder.hotView.setVisibility(View.INVISIBLE);
            }
         }
         // Every cell gets the same listener from the template helper.
         contentView.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
      }

      // Layout 1 gets a transparent background and layout 5 the b_2 background. Layout 3 colours
      // all three texts t_4, and any other layout uses t_2, t_3 and t_4.
      if (R.layout.game_template_layout_1 == layoutId) {
         ThemeUtil.setBackGroundColor(R.color.transparent, contentView);
      } else if (R.layout.game_template_layout_5 == layoutId) {
         ThemeUtil.setBackGroundColor(R.attr.b_2, contentView);
      } else if (R.layout.game_template_layout_3 == layoutId) {
         ThemeUtil.setTextColor(R.attr.t_4, mViewHolder.Desc);
         ThemeUtil.setTextColor(R.attr.t_4, mViewHolder.name);
         ThemeUtil.setTextColor(R.attr.t_4, mViewHolder.hotView);
      } else {
         ThemeUtil.setTextColor(R.attr.t_2, mViewHolder.Desc);
         ThemeUtil.setTextColor(R.attr.t_3, mViewHolder.name);
         ThemeUtil.setTextColor(R.attr.t_4, mViewHolder.hotView);
      }
      return contentView;
   }

   /**
    * The icon width is half of the screen width minus 32dp, and its height is that half times
    * 0.25862. On a 1080-pixel screen at density 3, 1080 minus 96 gives 984, half is 492, and the
    * height is 127. Any exception leaves the icon size unchanged.
    */
   public void resetIconSize(int layoutId, ViewHolder mViewHolder, int position) {
      try {
         // The screen width is read before the layout check, so a non-Activity context throws here
         // even for layouts that are not resized, and the catch absorbs it.
         int screen_width = AndroidApiUtils.getWindowsWidth((Activity) mContext);
         if (R.layout.game_template_layout_5 != layoutId) {
            return;
         }

         int width = screen_width - UiUtils.dip2px(mContext, 16 * 2);
         int artHeight = (int) (width / 2 * 0.25862);
         mViewHolder.icon.getLayoutParams().height = artHeight;
         mViewHolder.icon.getLayoutParams().width = width / 2;
      } catch (Exception e) {
         //图片大小重设失败
      }
   }


}
