package com.evvenix.custom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Side letter index. Each touch sends the handler a message whose what is a letter index from 0 to
 * 25, or -1.
 */
public class QuickAlphabeticBar extends ImageButton {

	public ViewGroup mcontainer;
	public float alpabeticHeight;
	/** Handler which control of the listview */
	public Handler mhandler;
	/** Context */
	public Context mcontext;
	/** QuickAlphabeticBar Height at layout file. */
	public int viewHeight;
	/** QuickAlphabeticBar Top padding at layout file. */
	public int viewTop;
	/** QuickAlphabeticBar Bottom padding at layout file. */
	public int viewButtom;

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	/**
	 *
	 * 方法名称:setHandler
	 *
	 * @param handler
	 *            设置handler
	 */
	public void setHandler(Handler handler) {
		this.mhandler = handler;
	}

	/**
	 *
	 * 方法名称:setContainer
	 *
	 * @param container
	 *            设置字母表所放入的容器
	 */
	public void setContainer(ViewGroup container) {
		this.mcontainer = container;
		// Padding is read here, so this must be called after the bar's padding is in place.
		initial();
	}

	/**
	 * initial function used the QuickAlphabeticBar initial method.
	 */
	public void initial() {
		viewTop = getPaddingTop();
		viewButtom = getPaddingBottom();
	}

	/**
	 *
	 * 方法名称:getAlphabeticPostion 获取手指滑动到哪个字母的信息
	 *
	 * @param ypos
	 * @return
	 */
	public int getAlphabeticPostion(float ypos) {
		int result = -1;

		if (mcontainer == null) {
			return -1;
		}

		// Only touches between the top and bottom padding map to a letter; others give -1. The
		// slot is the usable height over 26, and the y below the top padding is divided by it,
		// with the index kept at 25 or less. For example, a 520px
		// container with no padding gives 20px slots, so y 45 gives index 2.
		if (ypos >= viewTop
				&& ypos <= (mcontainer.getHeight() - viewButtom)) {
			// 按下区域在侧边折叠控件的Y轴坐标,viewTop 是顶部提取的padding信息
			// viewButtom 是底部提取的padding信息
			// 所以mcontainer.getHeight() - viewTop - viewButtom
			// 就是真正的可用高度
			alpabeticHeight = (mcontainer.getHeight() - viewTop - viewButtom) / 26.0f;
			// 侧边栏总共才26个字母，算出每个字母占的高度
			result = Math.min((int) ((ypos - viewTop) / alpabeticHeight), 25);
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mcontainer == null) {
			return false;
		}
		// Actions other than down, move and up leave what at 0.
		Message message = new Message();

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			// 按下或者移动
			message.what = getAlphabeticPostion(event.getY());

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 抬起
			message.what = -1;
		}

		// A message is sent for every touch event. The return value comes from ImageButton's own
		// handling.
		message.setTarget(mhandler);
		message.sendToTarget();
		return super.onTouchEvent(event);
	}

}
