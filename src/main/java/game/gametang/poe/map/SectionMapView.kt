package game.gametang.poe.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent

import game.torlavio.poe.bean.LocationData

/**
 * The chapter map: the map image with a marker on each location. The positions are given on a
 * picture PIC_HIGHT px high; a tapped marker opens its MapDetailPopwindow, any other tap is a
 * normal click.
 */
class SectionMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var mList: List<LocationData> = listOf()

    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E8A33D") }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    /**
     * Built on the first tap; touch events arrive on the UI thread, so no locking is needed.
     */
    private val popwindow by lazy(LazyThreadSafetyMode.NONE) { MapDetailPopwindow(context) }

    private var touchedPoint: LocationData? = null

    fun setmList(list: List<LocationData>) {
        mList = list
        invalidate()
    }

    /**
     * Picture px to view px, with the image where the image matrix puts it; null before the image
     * is set.
     */
    private fun pictureToView(): Matrix? {
        val d = drawable ?: return null
        if (d.intrinsicHeight <= 0) return null
        val m = Matrix(imageMatrix)
        // s maps picture px to drawable px: a drawable twice PIC_HIGHT high gives s = 2.
        val s = d.intrinsicHeight.toFloat() / PIC_HIGHT
        m.preScale(s, s)
        // The image matrix leaves out the padding, which ImageView adds when it draws.
        m.postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
        return m
    }

    private fun viewPosition(m: Matrix, point: LocationData): FloatArray {
        val p = floatArrayOf(point.x_position, point.y_position)
        m.mapPoints(p)
        return p
    }

    /**
     * PIC_SIZE is the marker's width in picture px; mapRadius(1f) gives the current
     * picture-to-view scale.
     */
    private fun markerRadius(m: Matrix): Float = PIC_SIZE * m.mapRadius(1f) / 2

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val m = pictureToView() ?: return
        val r = markerRadius(m)
        mList.forEach {
            val p = viewPosition(m, it)
            canvas.drawCircle(p[0], p[1], r, markerPaint)
            // The stroke is drawn last, so the white ring lies over the fill.
            canvas.drawCircle(p[0], p[1], r, borderPaint)
        }
    }

    private fun findPoint(x: Float, y: Float): LocationData? {
        val m = pictureToView() ?: return null
        val r = markerRadius(m)
        // Where markers overlap, the first one in mList wins.
        return mList.firstOrNull {
            val p = viewPosition(m, it)
            (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y) <= r * r
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Remember the marker under the finger; a non-null one makes this return true, so the
            // UP also arrives here.
            MotionEvent.ACTION_DOWN -> touchedPoint = findPoint(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val point = touchedPoint
                touchedPoint = null
                // Identity check: the release must be over the same marker that was pressed,
                // otherwise the tap goes to super as a normal click.
                if (point != null && point === findPoint(event.x, event.y)) {
                    showDetail(point)
                    return true
                }
            }
        }
        return super.onTouchEvent(event) || touchedPoint != null
    }

    private fun showDetail(point: LocationData) {
        val m = pictureToView() ?: return
        val p = viewPosition(m, point)
        val location = IntArray(2)
        getLocationInWindow(location)
        // The popup gets a copy with the marker centre in window px instead of picture px.
        popwindow.locationData = LocationData(point.foe_level, point.image_url, point.name,
                p[0] + location[0], p[1] + location[1])
        popwindow.scale = m.mapRadius(1f)
        popwindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1])
    }
}
