/*
 * Shows a popup card beside a map location with its name and monster level, plus a jump link that
 * opens MapDetailActivity with the location's image URL and name. Callers set locationData and
 * scale before calling showAtLocation. When both are non-null, it shows one arrow tag and sets
 * card margins, then computes the window position from the location's coordinates, the window size
 * and the fixed card size, ignoring the x and y passed in. Otherwise it falls back to plain
 * PopupWindow placement. dismiss clears locationData and resets scale.
 */
package game.gametang.poe.map

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.evvenix.support.component.util.UiUtils

import game.gametang.poe.R
import game.torlavio.poe.bean.LocationData

/*****************
 *@className     :MapDetailPopwindow  
 *@description   :地图覆盖层具体内容
 ***************** */
class MapDetailPopwindow(private val mContext: Context) : PopupWindow(mContext) {

    /**
     * Multiplies the 26-unit arrow width; half the scaled arrow (26 * scale / 2, so 13 at scale 1)
     * is the gap kept between the location point and the card.
     */
    var scale: Float? = 1.0f
    var locationData: LocationData? = null

    /**
     * The card width and height used in every placement formula, computed once on first use
     * without synchronisation.
     */
    val viewWidth by lazy(LazyThreadSafetyMode.NONE) { UiUtils.dp2px(273.5f, mContext) }

    val viewheight by lazy(LazyThreadSafetyMode.NONE) { UiUtils.dp2px(73.5f, mContext) }

    init {
        initView()
    }

    private fun initView() {
        // Inflated without a parent, so the window size comes from the WRAP_CONTENT values set
        // below.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_map_detail, null, false)
        this.isFocusable = true
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty ColorDrawable gives the window a non-null, transparent background.
        this.setBackgroundDrawable(ColorDrawable())
    }

    override fun dismiss() {
        super.dismiss()
        locationData = null
        scale = 0.0f
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (locationData != null && contentView != null) {

            // The same contentView is reused across shows, so all four tags are hidden first and
            // exactly one is made visible by the branch taken below.
            contentView.findViewById<ImageView>(R.id.left_tag).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.right_tag).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.top_tag).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.bottom_tag).visibility = View.GONE


            contentView.findViewById<TextView>(R.id.name).text = locationData!!.name
            contentView.findViewById<TextView>(R.id.level).text = "怪物等级:${locationData!!.foe_level}"
            // locationData is read when the link is clicked, not when the listener is set; the
            // extras use the keys map_url and map_title.
            contentView.findViewById<TextView>(R.id.jump).setOnClickListener {
                mContext.startActivity(
                        Intent(mContext, MapDetailActivity::class.java).apply {
                            putExtra("map_url", locationData!!.image_url)
                            putExtra("map_title", locationData!!.name)
                        })
            }
            scale?.let { tScale ->
                val arrowWidth = 26f
                val half = 2f
                val mapDetail = contentView.findViewById<LinearLayout>(R.id.map_detail)
                val featureWrap = mapDetail.layoutParams as FrameLayout.LayoutParams
                // The y band where a vertically centred card fits on screen; with a 150 px card
                // and a 1920 px window it is 75..1845.
                val featureLength = (viewheight / 2 .. UiUtils.getWindowsHeight(mContext) - viewheight / 2)
                if (locationData!!.y_position in featureLength) {
                    featureWrap.topMargin = 0
                    val currWidth = UiUtils.getWindowsWidth(mContext)
                    // Fits on the right if the space right of the point, minus half an arrow, is
                    // at least the card width; with a 1080 px window, x 700 and scale 1 that is
                    // 380 - 13 = 367, so a wider card goes left.
                    if ((currWidth - locationData!!.x_position) - (arrowWidth * tScale / half) >= viewWidth) {
                        contentView.findViewById<ImageView>(R.id.left_tag).visibility = View.VISIBLE
                        featureWrap.leftMargin = UiUtils.dip2px(mContext, 15f)
                        // The card starts 4 units plus half an arrow right of the point, and its
                        // top is half a card height above the point, centring it vertically.
                        super.showAtLocation(parent, gravity,
                                (locationData!!.x_position + UiUtils.dip2px(mContext, 4f).toFloat() + arrowWidth * tScale / half).toInt(),
                                (locationData!!.y_position - viewheight / 2).toInt())
                    } else {
                        contentView.findViewById<ImageView>(R.id.right_tag).visibility = View.VISIBLE
                        featureWrap.leftMargin = 0
                        // The mirror case: the card's right edge sits 4 units plus half an arrow
                        // left of the point.
                        super.showAtLocation(parent, gravity,
                                (locationData!!.x_position - UiUtils.dip2px(mContext, 4f).toFloat() - arrowWidth * tScale / half - viewWidth).toInt(),
                                (locationData!!.y_position - viewheight / 2).toInt())
                    }

                } else {
                    // Near the top edge, the card goes below the point with the top arrow, and
                    // topMargin leaves room for that arrow above the card.
                    if (locationData!!.y_position < viewheight / 2) {
                        featureWrap.topMargin = UiUtils.dip2px(mContext, 14f)
                        featureWrap.leftMargin = 0
                        val topThing = contentView.findViewById<ImageView>(R.id.top_tag)
                        val topFeature = topThing.layoutParams as FrameLayout.LayoutParams
                        topThing.visibility = View.VISIBLE
                        val currWidth = UiUtils.getWindowsWidth(mContext)
                        if ((currWidth - locationData!!.x_position) - (arrowWidth * tScale / half) >= viewWidth) {
                            // An 8-unit arrow margin matches a card that starts half an arrow left
                            // of the point; 226.5 matches a card that ends half an arrow right of
                            // it.
                            topFeature.leftMargin = UiUtils.dip2px(mContext, 8f)

                            super.showAtLocation(parent, gravity,
                                    (locationData!!.x_position - (arrowWidth * tScale / half)).toInt(),
                                    (locationData!!.y_position + (arrowWidth * tScale / half) + UiUtils.dip2px(mContext, 3f)).toInt())
                        } else {
                            topFeature.leftMargin = UiUtils.dip2px(mContext, 226.5f)
                            super.showAtLocation(parent, gravity,
                                    (locationData!!.x_position + (arrowWidth * tScale / half) - viewWidth).toInt(),
                                    (locationData!!.y_position + (arrowWidth * tScale / half) + UiUtils.dip2px(mContext, 3f)).toInt())
                        }
                    } else {
                        contentView.findViewById<ImageView>(R.id.bottom_tag).visibility = View.VISIBLE
                        featureWrap.leftMargin = 0
                        featureWrap.topMargin = 0
                        val topThing = contentView.findViewById<ImageView>(R.id.top_tag)
                        val topFeature = topThing.layoutParams as FrameLayout.LayoutParams
                        val currWidth = UiUtils.getWindowsWidth(mContext)
                        if ((currWidth - locationData!!.x_position) - (arrowWidth * tScale / half) >= viewWidth) {
                            topFeature.leftMargin = UiUtils.dip2px(mContext, 8f)
                            // The card's top is placed half an arrow, 18 units and a full card
                            // height above the point, so the card sits above it.
                            super.showAtLocation(parent, gravity, (locationData!!.x_position - (arrowWidth * tScale / half)).toInt(),
                                    (locationData!!.y_position - (arrowWidth * tScale / half) - UiUtils.dip2px(mContext, 18f) - viewheight).toInt())
                        } else {
                            topFeature.leftMargin = UiUtils.dip2px(mContext, 226.5f)
                            super.showAtLocation(parent, gravity, (locationData!!.x_position + (arrowWidth * tScale / half) - viewWidth).toInt(),
                                    (locationData!!.y_position - (arrowWidth * tScale / half) - UiUtils.dip2px(mContext, 18f) - viewheight).toInt())
                        }
                    }
                }
            } ?: super.showAtLocation(parent, gravity, x, y)
        } else {
            // Without location data or content, placement uses the caller's x and y unchanged.
            super.showAtLocation(parent, gravity, x, y)
        }
    }
}
