/*
 * Renders an album detail list from TopicBeans using two row kinds chosen per position. A null
 * bean, or one whose type is "Banner", gets the header layout; every other bean gets a topic row
 * with an icon, title, author, time and comment count. getView inflates a fresh layout on every
 * call and never reuses convertView. Because of that, theme colours are set in code on each call.
 * One TypedValue serves as scratch space for every ThemeUtil call.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.viewtemplet.bean.TopicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumDetail_Adapter08 extends BaseAdapter {

    private List<TopicBean> mList;
    private Activity mContext;
    /**
     * Created once and passed to each ThemeUtil call instead of allocating one per row.
     */
    private TypedValue typedValue;

    public AlbumDetail_Adapter08(Activity pContext, List mList) {
        this.mContext = pContext;
        this.mList = mList;
        typedValue = new TypedValue();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TopicBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TopicBean bean = mList.get(pos);
        // A null bean still yields the header layout; only the title text and the image load are
        // skipped.
        if (bean == null || "Banner".equals(bean.getType())) {
            // 主视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hero_album_detail_header, null);
            ImageView auth_bg = (ImageView) convertView.findViewById(R.id.album_image_bg);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            if (bean != null) {
                title.setText(bean.getTitle());
            }
            ImageView cont_Image = (ImageView) convertView.findViewById(R.id.album_image);
            // The header image URL comes from the bean's content field. When it is empty, the
            // image view stays as inflated.
            if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
                cont_Image.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(bean.getContent(), cont_Image, GlobalDefine.topicImageOption);
            }
            ThemeUtil.setBackGroundColor(R.attr.b_1, typedValue, auth_bg);
            ThemeUtil.setTextColor(R.attr.t_4, typedValue, title);
        } else {
            // 子视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hero_album_detail_item, null);
            ImageView album_type = (ImageView) convertView.findViewById(R.id.album_type);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
            TextView create_time = (TextView) convertView.findViewById(R.id.create_time);
            TextView topic_comment_count = (TextView) convertView.findViewById(R.id.topic_comment_count);
            TextView second_comment_line = (TextView) convertView.findViewById(R.id.second_comment_line);
            convertView.findViewById(R.id.root_view);
            // Uses the same fallback as the list rows: the short title when title_long is null or
            // empty.
            String titleStr = bean.getTitle_long();
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = bean.getTitle();
            }
            title.setText(titleStr);
            // The icon is made visible first, then chosen. If has_video is anything but "0" (null
            // included), the video icon is used. Otherwise, an image_count other than "0" gives
            // the image icon, and both at "0" hide it. For example, has_video "0" with image_count
            // "3" shows the image icon.
            album_type.setVisibility(View.VISIBLE);
            if (!"0".equals(bean.getHas_video())) {
                album_type.setImageResource(R.drawable.game_album_video_icon);
            } else {
                if (!bean.getImage_count().equals("0")) {
                    album_type.setImageResource(R.drawable.game_album_image_icon);
                } else {
                    album_type.setVisibility(View.GONE);
                }
            }
            user_name.setText(bean.getAuthor());
            create_time.setText(com.evvenix.support.component.util.DateUtils.newFriendlyTime(bean.getPublish_time()));
            // Same count rule as the other album adapters. For example, "5" is formatted and
            // shown, while "0" or a non-numeric string leaves the text empty.
            if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count())
                    && Integer.parseInt(bean.getComment_count()) > 0) {
                topic_comment_count.setText(mContext.getString(R.string.album_comment_count, bean.getComment_count()));
            } else {
                topic_comment_count.setText("");
            }

            // The row background uses b_2, the title t_3, the author, time and count texts t_2,
            // and the divider l_1.
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, convertView);
            ThemeUtil.setTextColor(R.attr.t_3, typedValue, title);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, user_name);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, create_time);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, topic_comment_count);
            ThemeUtil.setTextColor(R.attr.l_1, typedValue, second_comment_line);
        }
        return convertView;
    }
}
