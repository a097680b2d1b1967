/*
 * A ViewPager whose swipe paging can be switched off. It is enabled by default. When disabled, it
 * neither handles nor intercepts touches, so the gestures go to its children.
 */
package game.gametang.poe.character.roledetail

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var isPagingEnabled = true
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    /**
     * Both touch overrides must return false, or the pager could still steal a drag.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isPagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(isPagingEnabled: Boolean) {
        this.isPagingEnabled = isPagingEnabled
    }

}
