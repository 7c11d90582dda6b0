/*
 * A LinearLayout that moves itself by changing its own margin layout params as the finger drags.
 * Each touch event passes through dispatchTouchEvent before the normal dispatch. DOWN records the
 * start point, MOVE shifts the margins by the change since the previous event, and UP decides
 * between sliding fully out to the left or animating back to a left margin of 0. The fields
 * lastRawX and lastRawY carry the previous event's screen position from one call to the next.
 */
package com.solrato.base.view.slide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimevex.mall.utils.DisplayUtils;

/**
 * 可上下拖动、向左滑出屏幕后隐藏的视图
 */
public class SlideBackLayout extends LinearLayout
{
	
	private int lastRawX;
	
	private int lastRawY;
	
	private int screenHeight;
	
	/**
	 * 状态栏高度，视图顶部不会移动到它上方
	 */
	private int statusBarHeight;
	
	public SlideBackLayout(Context context)
	{
		this(context,null);
	}
	
	public SlideBackLayout(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	
	public SlideBackLayout(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		statusBarHeight =  getStatusBarHeight(context);
	}
	
	@Override
	public ViewGroup.MarginLayoutParams getLayoutParams()
	{
		ViewGroup.LayoutParams params = super.getLayoutParams();
		// Returns null when the parent gave non-margin params; dispatchTouchEvent then skips all
		// movement and the slide-out or restore decision.
		return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)params : null;
	}

	/**
	 * 根据手指的滑动,移动该View
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		//获取在整个屏幕的X和Y
		int rawX = (int)ev.getRawX();
		int rawY = (int)ev.getRawY();
		
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				//记录按下的点的X和Y
				downRawX = rawX;
				downRawY = rawY;
				break;
			case MotionEvent.ACTION_MOVE:
				int dX = rawX - lastRawX;
				int dY = rawY - lastRawY;
				
				// The top margin is clamped between the status bar height and screenHeight minus
				// the view height. For example, with a bar of 60, a top of 100 and dY of -80, the
				// result is max(20, 60) = 60. The left margin is clamped to the range from -width
				// to 0, so the view never moves right of its start.
				ViewGroup.MarginLayoutParams layoutParams = getLayoutParams();
				if (layoutParams != null)
				{
					//适配上下
					layoutParams.topMargin = Math.min(Math.max(layoutParams.topMargin + dY,statusBarHeight),screenHeight - getHeight());
					
					//往左移动的系列
					layoutParams.leftMargin = Math.min(layoutParams.leftMargin + dX,0);
					//往右移动的系列
					layoutParams.leftMargin = Math.max(-getWidth(),layoutParams.leftMargin);
					// The new margins take effect only after a new layout pass.
					requestLayout();
				}
				break;
			case MotionEvent.ACTION_UP:
				//获取滑动的距离
				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// This is the straight-line distance from the DOWN point to the UP point, not the
				// distance since the last MOVE.
				double moveDis = Math.sqrt((rawY - downRawY) * (rawY - downRawY)+ (rawX - downRawX) * (rawX - downRawX));
				//滑动距离不小于touchSlop的一半时取消点击
				if(moveDis >= (touchSlop >> 1)){
					// Turning UP into CANCEL before it is dispatched stops children from treating
					// a drag as a click. With a touch slop of 16, any movement of 8 px or more
					// cancels the click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				if (getLayoutParams() != null)
				{
					// The view closes once more than two fifths of its width is off screen. For a
					// width of 500 the threshold is -200, so a left margin of -250 hides the view
					// and -150 restores it.
					boolean shouldClose = getLayoutParams().leftMargin < -(getWidth() * 2 / 5);
					if (shouldClose)
					{
						hideWithAnimation();
					}else
					{
						restoreWithAnimation();
					}
				}
				break;
		}
		// These are updated for every action, DOWN included, so the first MOVE measures its step
		// from the DOWN point.
		lastRawX = rawX;
		lastRawY = rawY;
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 将视图滑出屏幕
	 */
	private void hideWithAnimation()
	{
		ViewGroup.MarginLayoutParams layoutParams = getLayoutParams();
		int leftMargin = layoutParams.leftMargin;
		// The duration scales with the distance still to travel, up to 300 ms. With a width of 500
		// and a left margin of -250, it is 250/500*300 = 150 ms.
		int duration = (int)((float)(getWidth() - Math.abs(leftMargin)) / getWidth() * 300);
		ValueAnimator animator = ValueAnimator.ofInt(leftMargin,-getWidth()).setDuration(Math.abs(duration));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator)
			{
				int value = (int)valueAnimator.getAnimatedValue();
				ViewGroup.MarginLayoutParams layoutParams = getLayoutParams();
				layoutParams.leftMargin = value;
				requestLayout();
				
				// The view becomes GONE on the update that reaches the end value -width, when it
				// is fully off screen.
				if (value == -getWidth())
				{
					setVisibility(GONE);
				}
			}
		});
		animator.start();
	}
	
	/**
	 * 获取顶部status bar高度
	 */
	public static int getStatusBarHeight(Context context)
	{
		Resources resources = context.getResources();
		int resourceID = resources.getIdentifier("status_bar_height","dimen","android");
		// Falls back to 20 dp when the platform dimension resource cannot be found.
		return resourceID > 0 ?  resources.getDimensionPixelSize(resourceID) : DisplayUtils.dpToPxRounded(20);
	}
	
	/**
	 * 还原
	 */
	private void restoreWithAnimation()
	{
		int leftMargin = getLayoutParams().leftMargin;
		if (leftMargin == 0)
			return;
		// The duration is proportional to the offset. A margin of -100 on a width of 500 gives 60
		// ms.
		int duration = (int)((float)Math.abs(leftMargin) / getWidth() * 300);
		
		ValueAnimator animator = ValueAnimator.ofInt(leftMargin,0).setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator)
			{
				int value = (int)valueAnimator.getAnimatedValue();
				ViewGroup.MarginLayoutParams layoutParams = getLayoutParams();
				layoutParams.leftMargin = value;
				requestLayout();
			}
		});
		animator.start();
	}
	
	/**
	 * These hold the DOWN position so that UP can measure the total drag distance.
	 */
	int downRawX;
	int downRawY;
}
