/*
 * Shows a list of topics in a RecyclerView, binding each row's title, friendly publish time,
 * optional cover image with a video badge and duration, and comment count. Data enters through
 * setDataList, which replaces the rows, or addDataList, which appends them. Both write into the
 * shared bean list that each holder reads by adapterPosition, look up the batch's ids through
 * StatusDBTask into mStatusMap, and then redraw the whole list. Row clicks report the adapter
 * position through the replaceable itemClick callback.
 */
package game.gametang.poe.character.roledetail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvenix.GlobalDefine
import com.evvenix.base.ThemeUtil
import com.evvenix.database.StatusDBTask
import com.evvenix.module.sns.topic.bean.TopicBean
import com.evvenix.module.sns.topic.utils.CenterImageSpan
import com.evvenix.support.component.util.DateUtils
import com.evvenix.support.component.util.ImageLoaderUtil
import com.evvenix.support.lib.roundedimageview.RoundedImageView
import game.gametang.poe.R

class NewsAdapter @JvmOverloads constructor (val bean:MutableList<TopicBean> = mutableListOf(),val context: Context) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    /**
     * The default is a no-op, so rows are clickable before any callback is set. The caller assigns
     * a lambda that receives the row's adapter position.
     */
    var itemClick: ((Int) -> Unit) = {}

    inner class NewsViewHolder(view: View):RecyclerView.ViewHolder(view){
        fun bindView(){
            // The lambda reads both itemClick and adapterPosition when the click happens, not at
            // bind time, so a later reassignment of itemClick still takes effect.
            itemView.setOnClickListener {itemClick(adapterPosition)  }
            // The row is found by adapterPosition, not by the position argument of
            // onBindViewHolder. Both index the same bean list.
            val topicBean = bean[adapterPosition]
            val textView:TextView = itemView.findViewById<View>(R.id.title) as TextView
            setTitleSpannableStr(topicBean,textView)
            val timeView:TextView = (itemView.findViewById<View>(R.id.time) as TextView)
            timeView.text = DateUtils.newFriendlyTime(topicBean.publish_time)

            // Only the cover URL decides whether the picture block appears. With no cover, the
            // else branch also hides the video badge, type and duration views, whatever
            // video_length holds.
            if (!TextUtils.isEmpty(topicBean.cover_image_url)) {
                if (!TextUtils.isEmpty(topicBean.video_length)) {
                    try {
                        // For example, "125.6" parses to 125.6 and is rounded to 126 seconds for
                        // convertTimeBySecond. "0" or a negative value takes the branch that hides
                        // the three video views.
                        val videoLength = java.lang.Float.valueOf(topicBean.video_length)
                        if (videoLength > 0) {
                            itemView.findViewById<ImageView>(R.id.videoFlag).visibility = View.VISIBLE
                            itemView.findViewById<View>(R.id.type).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.video_lenth).visibility = View.VISIBLE
                            (itemView.findViewById<View>(R.id.video_lenth) as TextView).text = DateUtils.convertTimeBySecond(Math.round(videoLength))
                        } else {
                            itemView.findViewById<ImageView>(R.id.videoFlag).visibility = View.GONE
                            itemView.findViewById<View>(R.id.type).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.video_lenth).visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }

                } else {
                    itemView.findViewById<ImageView>(R.id.videoFlag).visibility = View.GONE
                    itemView.findViewById<View>(R.id.type).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.video_lenth).visibility = View.GONE
                }
                // cover_background gets a night or day placeholder drawable, and after the cover
                // load is started its background colour is set from theme attribute b_1.
                if (ThemeUtil.isNight()) {
                    (itemView.findViewById<View>(R.id.cover_background) as RoundedImageView).setImageResource(R.drawable.img_placeholder_small_night)
                } else {
                    (itemView.findViewById<View>(R.id.cover_background) as RoundedImageView).setImageResource(R.drawable.img_placeholder_small)
                }
                val imageUrl = topicBean.cover_image_url
                ImageLoaderUtil.displayImageBySaveNetwork(0, imageUrl, itemView.findViewById<View>(R.id.cover) as RoundedImageView, GlobalDefine.getRecommendImageOption(itemView.context), null)
                ThemeUtil.setBackGroundColor(R.attr.b_1, (itemView.findViewById<View>(R.id.cover_background) as RoundedImageView))
                (itemView.findViewById<View>(R.id.cover_background) as RoundedImageView).visibility = View.VISIBLE
                itemView.findViewById<RoundedImageView>(R.id.cover).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.pic_layout).visibility = View.VISIBLE
            } else {
                // Every view in the picture block is set to GONE, so the title and meta rows lay
                // out without an image.
                itemView.findViewById<RelativeLayout>(R.id.pic_layout).visibility = View.GONE
                itemView.findViewById<RoundedImageView>(R.id.cover_background).visibility = View.GONE
                itemView.findViewById<RoundedImageView>(R.id.cover).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.videoFlag).visibility = View.GONE
                itemView.findViewById<View>(R.id.type).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.video_lenth).visibility = View.GONE
            }
            // Starting at 0 means a non-numeric comment_count such as "" or "abc" falls into the
            // hidden branch. "12" parses to 12 and shows the raw string "12".
            var commentCount = 0
            try {
                commentCount = Integer.parseInt(topicBean.comment_count)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (commentCount > 0) {
                (itemView.findViewById<View>(R.id.comment_count) as TextView).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.comment_count) as TextView).text = topicBean.comment_count
            } else {
                (itemView.findViewById<View>(R.id.comment_count) as TextView).visibility = View.GONE
            }

        }
        /**
         * The title uses title_long and falls back to title when that is empty. When sticky_type
         * is exactly "1", one character is put in front of the title and overlaid with the sticky
         * image.
         */
        private fun setTitleSpannableStr(info: TopicBean, textview: TextView) {
            val sb = StringBuffer()
            val isStick = "1" == info.sticky_type

            var title = info.title_long

            if (TextUtils.isEmpty(title)) {
                title = info.title
            }

            textview.text = title
            if (isStick) {
                // the leading character is covered by the sticky icon span
                val span = sb.append("顶").append(title).toString()
                val spannableString = SpannableString(span)
                // The range 0 to 1 covers just the prepended character. EXCLUSIVE_EXCLUSIVE stops
                // the span from growing over text inserted at its edges.
                spannableString.setSpan(CenterImageSpan(itemView.context, com.evvenix.module.sns.R.drawable.img_ding), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textview.text = spannableString
            } else {
                textview.text = title
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself, while the parent still
        // supplies layout params.
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_news_item, parent, false)
        return NewsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return bean.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bindView()
    }
    private val mStatusMap = HashMap<String, Boolean>()

    /**
     * Only the ids of the given batch are looked up. The result is merged into mStatusMap, so
     * entries from earlier batches stay, even after setDataList.
     */
    private fun fetchStatusMap(list:List<TopicBean>) {
        val ids = ArrayList<String>()
        for (topic in list) {
            ids.add(topic.id)
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(context, ids))
    }
    /**
     * A null list is ignored: the rows and map stay unchanged and no refresh happens.
     */
    fun setDataList(topicListBean: List<TopicBean>?) {
        if(topicListBean!=null){
            bean.clear()
            bean.addAll(topicListBean)
            fetchStatusMap(topicListBean)
            notifyDataSetChanged()
        }
    }
    /**
     * The new rows are appended after the existing ones, and the whole list is refreshed rather
     * than only the inserted range.
     */
    fun addDataList(topicListBean: List<TopicBean>?) {
        if(topicListBean!=null){
            bean.addAll(topicListBean)
            fetchStatusMap(topicListBean)
            notifyDataSetChanged()
        }
    }
    /**
     * The id is written to StatusDBTask and the in-memory map in one step, so later reads of
     * mStatusMap match the database without another lookup.
     */
    fun addTopicStatus(id: String) {
        StatusDBTask.addTopicStatus(context, id)
        mStatusMap.put(id, true)
    }
}
