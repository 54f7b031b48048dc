package com.lanrazo.lightningDS.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Drawer that slides its content down from its top edge. It holds two direct children, found by
 * their view tags: the handle (android:tag="handle") and the content (android:tag="content").
 * Closed, only the handle shows, at the top, and the content is GONE; open, the content fills the
 * top of the drawer and the handle sits right below it. Dragging or tapping the handle moves the
 * drawer, and animateOpen/animateClose do the same from code.
 * <p>
 * Listener order: onScrollStarted when a drag or animation begins, onScrollEnded when the finger
 * is lifted or the animation has been started from code (before the drawer has settled), then
 * onDrawerOpened or onDrawerClosed each time the drawer settles in that state.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	/** Duration in ms of a full open or close; shorter moves take proportionally less. */
	private static final int FULL_ANIMATION_DURATION = 300;

	private View mHandle;
	private View mContent;

	private boolean mExpanded = false;
	private boolean mTracking = false;
	/** The finger moved further than the touch slop since it went down on the handle. */
	private boolean mMoved = false;
	/** Current top of the handle: 0 when closed, the content height when open. */
	private int mHandleTop = 0;
	private float mDownY;
	/** Finger y minus handle top when the drag began, so the handle keeps its grip point. */
	private float mTouchDelta;
	private VelocityTracker mVelocityTracker;
	/** Running open/close animation, or null. */
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;
	private OnDrawerScrollListener mOnDrawerScrollListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ("handle".equals(child.getTag())) {
				mHandle = child;
			} else if ("content".equals(child.getTag())) {
				mContent = child;
			}
		}
		if (mHandle == null || mContent == null) {
			throw new IllegalArgumentException(
					"MultiDirectionSlidingDrawer needs a child tagged \"handle\" and a child tagged \"content\"");
		}
		mContent.setVisibility(View.GONE);
	}

	/**
	 * The handle takes its own size; the content gets the full width and the height left under
	 * the handle.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		int handleHeight = mHandle.getMeasuredHeight();

		int contentWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		int contentHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - handleHeight), MeasureSpec.EXACTLY);
		mContent.measure(contentWidthSpec, contentHeightSpec);

		int width = widthMode == MeasureSpec.UNSPECIFIED
				? Math.max(mHandle.getMeasuredWidth(), mContent.getMeasuredWidth()) : widthSize;
		int height = heightMode == MeasureSpec.UNSPECIFIED
				? handleHeight + mContent.getMeasuredHeight() : heightSize;
		setMeasuredDimension(width, height);
	}

	/**
	 * The content always sits directly above the handle. While a drag or an animation runs, the
	 * handle keeps its current position; otherwise it goes to the open or closed position.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!mTracking && mAnimator == null) {
			mHandleTop = mExpanded ? getOpenTop() : 0;
		}
		int handleWidth = mHandle.getMeasuredWidth();
		int handleLeft = (r - l - handleWidth) / 2;
		mHandle.layout(handleLeft, mHandleTop, handleLeft + handleWidth, mHandleTop + mHandle.getMeasuredHeight());
		mContent.layout(0, mHandleTop - mContent.getMeasuredHeight(), mContent.getMeasuredWidth(), mHandleTop);
	}

	/** Handle top when the drawer is fully open. */
	private int getOpenTop() {
		return mContent.getMeasuredHeight();
	}

	/**
	 * Takes over the gesture when it starts on the handle. Touches elsewhere, and any touch while
	 * the drawer animates, go to the children as usual.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mAnimator != null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		Rect frame = new Rect();
		mHandle.getHitRect(frame);
		if (!frame.contains((int) event.getX(), (int) event.getY())) {
			return false;
		}
		startTracking(event.getY());
		return true;
	}

	/**
	 * Drags follow the finger. On release a tap toggles the drawer, a fling opens (downwards) or
	 * closes (upwards) it, and otherwise it settles on the nearer end.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTracking) {
			return false;
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				moveHandle((int) (event.getY() - mTouchDelta));
			}
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			boolean open;
			if (!mMoved) {
				open = !mExpanded;
			} else if (Math.abs(velocity) > mMinFlingVelocity) {
				open = velocity > 0;
			} else {
				open = mHandleTop > getOpenTop() / 2;
			}
			stopTracking(open);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopTracking(mHandleTop > getOpenTop() / 2);
			break;
		default:
			break;
		}
		return true;
	}

	private void startTracking(float y) {
		mTracking = true;
		mMoved = false;
		mDownY = y;
		mTouchDelta = y - mHandle.getTop();
		mVelocityTracker = VelocityTracker.obtain();
		mContent.setVisibility(View.VISIBLE);
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollStarted();
		}
	}

	private void stopTracking(boolean open) {
		mTracking = false;
		mVelocityTracker.recycle();
		mVelocityTracker = null;
		animateTo(open);
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollEnded();
		}
	}

	/**
	 * Puts the handle top at position, kept between the closed (0) and open positions, and moves
	 * the content with it.
	 */
	private void moveHandle(int position) {
		int top = Math.max(0, Math.min(position, getOpenTop()));
		int delta = top - mHandle.getTop();
		mHandleTop = top;
		mHandle.offsetTopAndBottom(delta);
		mContent.offsetTopAndBottom(delta);
		invalidate();
	}

	/**
	 * Slides from the current position to the open or closed end. A newer animation replaces a
	 * running one, whose end is then ignored.
	 */
	private void animateTo(final boolean open) {
		if (mAnimator != null) {
			ValueAnimator old = mAnimator;
			mAnimator = null;
			old.cancel();
		}
		mContent.setVisibility(View.VISIBLE);
		int target = open ? getOpenTop() : 0;
		int duration = getOpenTop() > 0 ? FULL_ANIMATION_DURATION * Math.abs(target - mHandleTop) / getOpenTop() : 0;

		final ValueAnimator animator = ValueAnimator.ofInt(mHandleTop, target);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation == mAnimator) {
					moveHandle((Integer) animation.getAnimatedValue());
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animation != mAnimator) {
					return;
				}
				mAnimator = null;
				if (open) {
					openDrawer();
				} else {
					closeDrawer();
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void openDrawer() {
		moveHandle(getOpenTop());
		mContent.setVisibility(View.VISIBLE);
		mExpanded = true;
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	private void closeDrawer() {
		moveHandle(0);
		mContent.setVisibility(View.GONE);
		mExpanded = false;
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	/**
	 * Slides the drawer open; the open listener is called once it is fully open.
	 */
	public void animateOpen() {
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollStarted();
		}
		animateTo(true);
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollEnded();
		}
	}

	/**
	 * Slides the drawer closed; the close listener is called once it is fully closed.
	 */
	public void animateClose() {
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollStarted();
		}
		animateTo(false);
		if (mOnDrawerScrollListener != null) {
			mOnDrawerScrollListener.onScrollEnded();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		mOnDrawerScrollListener = onDrawerScrollListener;
	}
}
