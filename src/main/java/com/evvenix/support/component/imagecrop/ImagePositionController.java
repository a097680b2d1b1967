/*
 * Turns touch events on a TransformImageView into taps, double taps, long presses, drags, pinch
 * zooms and flings. onTouchEvent is the single entry point: it feeds a VelocityTracker, classifies
 * the action, and posts delayed TAP and LONG_PRESS messages to a Handler that later actions
 * cancel. Drag moves either recenter the image or pan it, depending on the center type given at
 * construction. On release a drag either flings through the shared Scroller or animates back into
 * the restriction rectangle. The down event, previous up event and touch mode persist between
 * calls, so events must arrive in the order the view receives them.
 */
package com.evvenix.support.component.imagecrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.evvenix.support.component.util.PlatformUtil;

public class ImagePositionController {
	public static final String TAG = "PositionController";
	private static final boolean DEBUG = false;

	/**
	 * With TYPE_MUST_CENTER, drags call postTranslateCenter and a release flings. With
	 * TYPE_MUST_IN_RECT, drags pan and a release animates back into mRestricRect. Any other value
	 * pans with nothing on release.
	 */
	public static final int TYPE_MUST_CENTER = 0;
	public static final int TYPE_MUST_IN_RECT = 1;
	public static final int TYPE_FREE = 2;

	/**
	 * Read once from ViewConfiguration's static defaults, not from the per-context scaled values.
	 */
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * Message codes for mHandler; GestureHandler handles LONG_PRESS and TAP and throws on anything
	 * else it receives.
	 */
	private static final int SHOW_PRESS = 1;
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * Becomes MODE_DRAG once a move passes the touch slop, MODE_ZOOM when a second pointer goes
	 * down, and returns to MODE_NONE on ACTION_UP.
	 */
	int mTouchMode = MODE_NONE;

	private OnGestureListener mGestureListener;
	private OnDoubleTapListener mDoubleTapListener;
	private OnImageFlingListener mImageFlingListener;
	boolean mIsLongpressEnabled;
	private boolean mInLongPress;

	/**
	 * True from ACTION_DOWN until up or cancel; the TAP message checks it so a single tap is not
	 * confirmed while the finger is still down.
	 */
	private boolean mStillDown;

	private Interpolator mInterpolator;
	private Rect mRestricRect;

	private int mCenterType = TYPE_MUST_CENTER;
	private Scroller mScroller;
	private int mMinimumVelocity;
	private int mMaximumVelocity;

	private FlingRunnable mFlingRunnable;
	private RestricInRectRunnable mRestrictInRectRunnable;

	/**
	 * Captured at the second pointer's down. Zoom scale is the current finger distance / mBaseDist
	 * * mBaseScale, so a base of 100 px at scale 1.5 with fingers now 200 px apart gives 3.0.
	 */
	private float mBaseDist;
	private float mBaseScale;
	private PointF mPivot = new PointF();
	/**
	 * 20 px squared in raw pixels, not density-scaled; once a gesture moves past it, the next down
	 * cannot count as a double tap.
	 */
	private int mBiggerTouchSlopSquare = 20 * 20;

	boolean mIsDoubleTapZoomEnabled = true;

	/**
	 * Private copies from MotionEvent.obtain, recycled before each is replaced.
	 */
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;

	private boolean mIsDoubleTapping;
	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInBiggerTapRegion;
	private int mTouchSlop;

	private float mLastMotionX;
	private float mLastMotionY;
	private VelocityTracker mVelocityTracker;

	GestureHandler mHandler;

	public interface OnImageFlingListener {
		void onSingleImageFlingBegin();

		void onSingleImageFlingEnd();
	}

	public interface OnDoubleTapListener {
		boolean onSingleTapConfirmed(MotionEvent e);

		boolean onDoubleTap(MotionEvent e);

		boolean onDoubleTapEvent(MotionEvent e);
	}

	public interface OnGestureListener {
		boolean onSingleTapUp(MotionEvent e);

		boolean onLongPress(MotionEvent e);

		boolean onDown(MotionEvent e);

		boolean onUp(MotionEvent e);

	}

	/**
	 * Created in the constructor with Handler's default constructor, so messages run on the Looper
	 * of the thread that built the controller.
	 */
	private class GestureHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LONG_PRESS:
				dispatchLongPress();
				break;
			case TAP:
				// If the user's finger is still down, do not count it as a tap
				if (mDoubleTapListener != null && !mStillDown) {
					mDoubleTapListener.onSingleTapConfirmed(mCurrentDownEvent);
				}
				break;

			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}
	}

	/**
	 * Slops are squared so later distance checks compare squared lengths and skip a square root; a
	 * touch slop of 8 gives 64.
	 */
	public ImagePositionController(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mScroller = new Scroller(context);
		mHandler = new GestureHandler();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		mTouchSlopSquare = mTouchSlop * mTouchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	public ImagePositionController(Context context, int centerType) {
		this(context);
		mCenterType = centerType;
	}

	public void setOnGestureListener(OnGestureListener listener) {
		mGestureListener = listener;
	}

	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		mDoubleTapListener = listener;
	}

	public void setOnImageFlingListener(OnImageFlingListener listener) {
		mImageFlingListener = listener;
	}

	public void setIsLongpressEnabled(boolean isLongpressEnabled) {
		mIsLongpressEnabled = isLongpressEnabled;
	}

	public boolean isLongpressEnabled() {
		return mIsLongpressEnabled;
	}

	public void setOnDoubleTapZoomEnabled(boolean enabled) {
		mIsDoubleTapZoomEnabled = enabled;
	}

	/**
	 * Reads pointers 0 and 1, so the event must carry at least two pointers; both callers check
	 * this.
	 */
	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		if (event.getPointerCount() == 1) {
			point.set(event.getX(), event.getY());
		} else {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	public void setRestricRect(Rect rect) {
		mRestricRect = rect;
	}

	/**
	 * The Scroller starts each fling at (0,0), so its current position is the total offset. run
	 * turns that into a per-frame delta by subtracting the last position, and it reposts itself
	 * each frame until the scroller finishes, then reports the end.
	 */
	class FlingRunnable implements Runnable {
		float lastX = 0.0f;
		float lastY = 0.0f;
		TransformImageView imageView;

		public FlingRunnable(TransformImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * Must be called before each new fling, since the scroller restarts at the origin.
		 */
		public void reset() {
			lastX = 0.0f;
			lastY = 0.0f;
		}

		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				final int newX = mScroller.getCurrX();
				final int newY = mScroller.getCurrY();

				float distanceX = newX - lastX;
				float distanceY = newY - lastY;

				lastX = newX;
				lastY = newY;

				imageView.postTranslateCenter(distanceX, distanceY);

				imageView.post(this);
			} else {
				if (mImageFlingListener != null) {
					mImageFlingListener.onSingleImageFlingEnd();
				}
			}
		}
	}

	/**
	 * Moves the image by a fixed total (deltX, deltY) over a duration, one frame at a time,
	 * through panBy.
	 */
	class RestricInRectRunnable implements Runnable {

		float lastX = 0.0f;
		float lastY = 0.0f;
		TransformImageView imageView;
		long startTime;
		float deltX;
		float deltY;
		int duration;

		public RestricInRectRunnable(TransformImageView imageView) {
			this.imageView = imageView;
		}

		public void startAnimation(float deltX, float deltY, int duration) {
			startTime = System.currentTimeMillis();
			this.deltX = deltX;
			this.deltY = deltY;
			lastX = 0.0f;
			lastY = 0.0f;
			this.duration = duration;

			imageView.post(this);
		}

		@Override
		public void run() {
			// `more` is computed before clamping, so the frame where p reaches 1 still pans to the
			// exact end and then stops reposting. With a 150 ms duration, 75 ms elapsed gives p
			// 0.5; the default AccelerateInterpolator maps this to 0.25, so a 40 px total has
			// moved 10 px.
			float p = (float) (System.currentTimeMillis() - startTime) / (float) duration;
			boolean more = p < 1.0;
			p = Math.max(Math.min(p, 1.0f), 0.0f);

			if (mInterpolator == null)
				mInterpolator = new AccelerateInterpolator();

			p = mInterpolator.getInterpolation(p);

			float newX = (p * deltX);
			float newY = (p * deltY);

			// Only the increment since the last frame is applied, because panBy is relative.
			float distance1 = newX - lastX;
			float distance2 = newY - lastY;

			lastX = newX;
			lastY = newY;

			imageView.panBy(distance1, distance2);

			if (more)
				imageView.post(this);

		}

	}

	/**
	 * The range is how far the transformed image overhangs the view, opened only in the fling
	 * direction. With a rect 1500 wide in a 1000-wide view and negative velocityX, minX is -500
	 * and maxX is 0.
	 */
	public void fling(TransformImageView imageView, int velocityX, int velocityY) {

		if (Math.abs(velocityY) < mMinimumVelocity && Math.abs(velocityX) > mMinimumVelocity) {
			return;
		}

		final RectF rect = imageView.getTransformRect();
		if (rect == null)
			return;

		int maxDistanceX = (int) Math.max(0, rect.width() - imageView.getWidth());
		int maxDistanceY = (int) Math.max(0, rect.height() - imageView.getHeight());
		int minX = 0, maxX = 0;
		int minY = 0, maxY = 0;
		if (velocityX > 0) {
			minX = 0;
			maxX = maxDistanceX;
		} else {
			maxX = 0;
			minX = -maxDistanceX;
		}

		if (velocityY > 0) {
			minY = 0;
			maxY = maxDistanceY;
		} else {
			maxY = 0;
			minY = -maxDistanceY;
		}

		// Created once and bound to the first imageView passed here; later flings reuse it.
		if (mFlingRunnable == null) {
			mFlingRunnable = new FlingRunnable(imageView);
		}

		mFlingRunnable.reset();

		mScroller.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY);

		imageView.post(mFlingRunnable);

		if (mImageFlingListener != null) {
			mImageFlingListener.onSingleImageFlingBegin();
		}
	}

	/**
	 * Called on every ACTION_DOWN so a new touch stops any running fling or restrict animation at
	 * once.
	 */
	public void endFling(TransformImageView imageView) {
		mScroller.forceFinished(true);
		if (mFlingRunnable != null) {
			imageView.removeCallbacks(mFlingRunnable);
		}

		if (mRestrictInRectRunnable != null) {
			imageView.removeCallbacks(mRestrictInRectRunnable);
		}

	}

	/**
	 * x1..x2 and y1..y2 are image-centre positions at which an image edge meets the matching edge
	 * of mRestricRect. The resulting offset is animated over 150 ms.
	 */
	public void restricInRect(TransformImageView imageView) {
		if (mRestricRect == null)
			return;

		RectF rectF = imageView.getTransformRect();
		float x1, x2, y1, y2;
		x1 = mRestricRect.left + rectF.width() / 2;
		x2 = mRestricRect.right - rectF.width() / 2;
		y1 = mRestricRect.top + rectF.height() / 2;
		y2 = mRestricRect.bottom - rectF.height() / 2;
		float distance1 = 0;
		float distance2 = 0;
		float centerX = rectF.left + rectF.width() / 2;
		float centerY = rectF.top + rectF.height() / 2;

		// With a restrict rect from 0 to 1000 and an image 1200 wide, x1 = 600 and x2 = 400. A
		// centre at 700 gives -100 (centre moves to 600), a centre at 300 gives +100 (centre moves
		// to 400), and a centre at 450 gives 0.
		if (centerX > x1) {
			distance1 = x1 - centerX;
		}
		if (centerX <= x2) {
			distance1 = x2 - centerX;
		}
		if (centerY > y1) {
			distance2 = y1 - centerY;
		}
		if (centerY <= y2) {
			distance2 = y2 - centerY;
		}

		if (mRestrictInRectRunnable == null) {
			mRestrictInRectRunnable = new RestricInRectRunnable(imageView);
		}
		mRestrictInRectRunnable.startAnimation(distance1, distance2, 150);
	}

	/**
	 * Obtained lazily on first use and recycled on ACTION_UP or cancel.
	 */
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@SuppressLint("InlinedApi")
	public boolean onTouchEvent(TransformImageView imageView, MotionEvent event) {
		// Movement is recorded even when the view has no drawable and the event is refused.
		acquireVelocityTrackerAndAddMovement(event);

		if (imageView.getDrawable() == null) {
			return false;
		}

		// Masks off the pointer-index bits when PlatformUtil.version() is at least 5, so
		// ACTION_POINTER_DOWN/UP match their cases.
		int touchAction = PlatformUtil.version() >= 5 ? event.getAction() & MotionEvent.ACTION_MASK : event
				.getAction();
		switch (touchAction) {
		// A down that arrives while a TAP message is still pending, within the timeout and slop of
		// the last tap, starts a double tap. Otherwise a TAP message is queued for
		// DOUBLE_TAP_TIMEOUT.
		case MotionEvent.ACTION_DOWN:
			if (mDoubleTapListener != null) {
				boolean hadTapMessage = mHandler.hasMessages(TAP);
				if (hadTapMessage)
					mHandler.removeMessages(TAP);
				if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage
						&& isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
					mIsDoubleTapping = true;

					mDoubleTapListener.onDoubleTapEvent(event);
				} else {
					mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
				}
			}
			// The event is copied because the framework reuses the one it passes in.
			if (mCurrentDownEvent != null) {
				mCurrentDownEvent.recycle();
			}
			mCurrentDownEvent = MotionEvent.obtain(event);
			mAlwaysInTapRegion = true;
			mAlwaysInBiggerTapRegion = true;
			mStillDown = true;
			mInLongPress = false;

			// Scheduled on the uptime clock at down time + tap timeout + long-press timeout.
			// Moving past the slop or lifting the finger removes it.
			if (mIsLongpressEnabled) {
				mHandler.removeMessages(LONG_PRESS);
				mHandler.sendEmptyMessageAtTime(LONG_PRESS, mCurrentDownEvent.getDownTime() + TAP_TIMEOUT
						+ LONGPRESS_TIMEOUT);
			}

			if (mGestureListener != null) {
				mGestureListener.onDown(event);
			}

			mLastMotionX = event.getX();
			mLastMotionY = event.getY();

			endFling(imageView);

			return true;
		case MotionEvent.ACTION_MOVE:
			if (mInLongPress)
				break;

			final float x = event.getX();
			final float y = event.getY();
			final float scrollX = x - mLastMotionX;
			final float scrollY = y - mLastMotionY;

			final float deltaX = Math.abs(scrollX);
			final float deltaY = Math.abs(scrollY);

			// Squared distance from the last anchor, truncated to int. The anchor only moves once
			// the slop is exceeded or while dragging, so before that it is measured from the down
			// point.
			int distance = (int) (deltaX * deltaX + deltaY * deltaY);
			if (mAlwaysInTapRegion) {
				if (distance > mTouchSlopSquare) {
					mLastMotionX = x;
					mLastMotionY = y;

					mAlwaysInTapRegion = false;
					mHandler.removeMessages(TAP);
					mHandler.removeMessages(LONG_PRESS);
				}
				if (distance > mBiggerTouchSlopSquare) {
					mAlwaysInBiggerTapRegion = false;

				}
			}

			if ((mTouchMode == MODE_NONE) && (distance > mTouchSlopSquare)) {
				mTouchMode = MODE_DRAG;
			}

			if (mTouchMode == MODE_DRAG) {
				mLastMotionX = x;
				mLastMotionY = y;
				if (mCenterType == TYPE_MUST_CENTER) {
					imageView.postTranslateCenter(scrollX, scrollY);
				} else {
					imageView.panBy(scrollX, scrollY);
				}
			} else if ((mTouchMode == MODE_ZOOM) && (event.getPointerCount() == 2)) {
				// 缩放
				float scale = distance(event);
				scale /= mBaseDist;
				scale *= mBaseScale;
				// 设置缩放
				imageView.zoomTo(scale, mPivot.x, mPivot.y);
			}
			return true;
		// Branches are checked in priority order: double tap, long press, tap, then drag. A
		// gesture takes only the first that matches.
		case MotionEvent.ACTION_UP:
			if (mGestureListener != null) {
				mGestureListener.onUp(event);
			}

			mStillDown = false;
			MotionEvent currentUpEvent = MotionEvent.obtain(event);
			if (mIsDoubleTapping) {

				mDoubleTapListener.onDoubleTapEvent(event);

				// A double tap toggles the zoom: any scale other than 1.0 animates back to 1.0,
				// and 1.0 goes to 2.0, about the view centre over 200 ms.
				if (mIsDoubleTapZoomEnabled && (imageView.getDrawable() != null)) {
					if ((imageView.getZoomScale() > 1.0f) || (imageView.getZoomScale() < 1.0f)) {
						imageView.animationZoomTo(1.0f, imageView.getWidth() / 2, imageView.getHeight() / 2, 200);
					} else {
						imageView.animationZoomTo(2.0f, imageView.getWidth() / 2, imageView.getHeight() / 2, 200);
					}
				}
			} else if (mInLongPress) {
				mHandler.removeMessages(TAP);
				mInLongPress = false;
			} else if (mAlwaysInTapRegion) {
				if (mGestureListener != null) {
					mGestureListener.onSingleTapUp(event);
				}
			} else if (mTouchMode == MODE_DRAG) {
				// Velocity is in pixels per second (units 1000 ms), capped at the system maximum
				// fling velocity.
				if (mCenterType == TYPE_MUST_CENTER) {
					final VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

					final int initialXVelocity = (int) velocityTracker.getXVelocity();
					final int initialYVelocity = (int) velocityTracker.getYVelocity();

					this.fling(imageView, initialXVelocity, initialYVelocity);
				} else if (mCenterType == TYPE_MUST_IN_RECT) {

					restricInRect(imageView);
				}

			}

			// Kept so the next down can be tested against it for a double tap.
			if (mPreviousUpEvent != null) {
				mPreviousUpEvent.recycle();
			}

			mPreviousUpEvent = currentUpEvent;
			mIsDoubleTapping = false;
			mHandler.removeMessages(SHOW_PRESS);
			mHandler.removeMessages(LONG_PRESS);

			mTouchMode = MODE_NONE;

			releaseVelocityTracker();
			return true;
		case MotionEvent.ACTION_CANCEL:

			cancel();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the moment a second pointer lands starts a zoom and captures its baseline; a
			// third pointer changes nothing.
			if ((event.getPointerCount() == 2) && (imageView.getDrawable() != null)) {
				mTouchMode = MODE_ZOOM;
				mBaseDist = distance(event);
				mBaseScale = imageView.getZoomScale();
				midPoint(mPivot, event);
				return true;
			} else {
				return true;
			}

		case MotionEvent.ACTION_POINTER_UP:

			// The count still includes the lifting pointer, so 2 means one finger remains. The
			// scale then snaps back into [minZoomScale, maxZoomScale] over 200 ms.
			if ((event.getPointerCount() == 2) && (mTouchMode == MODE_ZOOM)) {

				if (imageView.getZoomScale() < imageView.minZoomScale()) {
					imageView.animationZoomTo(imageView.minZoomScale(), imageView.getWidth() / 2,
							imageView.getHeight() / 2, 200);
				} else if (imageView.getZoomScale() > imageView.maxZoomScale()) {
					imageView.animationZoomTo(imageView.maxZoomScale(), imageView.getWidth() / 2,
							imageView.getHeight() / 2, 200);
				}
			}

			return true;
		default:
			return false;
		}

		// Reached after cancel or a move during a long press; both report the event as not
		// handled.
		return false;
	}

	private void cancel() {
		mHandler.removeMessages(SHOW_PRESS);
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(TAP);
		mIsDoubleTapping = false;
		mStillDown = false;
		mAlwaysInTapRegion = false;
		mAlwaysInBiggerTapRegion = false;
		if (mInLongPress) {
			mInLongPress = false;
		}

		releaseVelocityTracker();
	}

	/**
	 * Rejects the pair if the first gesture left the bigger slop region, if the gap from up to
	 * second down exceeds the timeout, or if the two downs are at least the double-tap slop apart.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		if (!mAlwaysInBiggerTapRegion) {
			return false;
		}

		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}

		int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
		int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
		return deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare;
	}

	/**
	 * Removing TAP stops a single-tap confirmation from following the long press. mInLongPress
	 * makes moves ignored and keeps the next up from counting as a tap.
	 */
	private void dispatchLongPress() {
		mHandler.removeMessages(TAP);
		mInLongPress = true;
		if (mGestureListener != null) {
			mGestureListener.onLongPress(mCurrentDownEvent);
		}
	}

}
