/*
 * Horizontal pager. Children are measured to the pager's own size and laid side by side one width
 * apart. When the finger lifts after a horizontal drag longer than a tenth of the width, the pager
 * moves exactly one page. A Scroller then animates scrollX to that page, and computeScroll keeps
 * redrawing until the Scroller settles. PageListener receives the new index as soon as the
 * animation starts, not when it ends.
 */
package com.example.flingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页滑动控件：子View并排，每次滑动翻一页
 */
public class DefinedScrollView extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	private Scroller scroller;
	private PageListener pageListener;
	private int curPage = 0;
	private float downX;

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the pager's own measure specs, so with exact specs every page is as
			// wide and tall as the pager.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with a width of 1080 the third child starts at
			// x=2160. Pages change by scrolling the pager, not by moving children.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Only a MOVE past the threshold is taken from the children, so taps and small jitters
		// still reach them. getWidth()/10 is integer division: 108 px for a 1080 px pager.
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > getWidth() / 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// A leftward drag gives a negative dx and goes forward, a rightward drag goes back,
			// and the bounds checks keep curPage between 0 and childCount-1.
			if (dx < -getWidth() / 10 && curPage < getChildCount() - 1) {
				snapToPage(curPage + 1);
			} else if (dx > getWidth() / 10 && curPage > 0) {
				snapToPage(curPage - 1);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming here. MOVE does nothing, so the
		// content does not follow the finger and only UP decides the page.
		return true;
	}

	private void snapToPage(int page) {
		curPage = page;
		// The distance is measured from the current scroll position, so a snap started
		// mid-animation still ends on the page. The duration in ms equals the distance in px: 0 to
		// page 1 at width 1080 takes 1080 ms.
		int dx = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (pageListener != null) {
			pageListener.page(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Requesting another frame while the Scroller runs drives the animation; once
			// computeScrollOffset returns false the loop stops.
			postInvalidate();
		}
	}
}
