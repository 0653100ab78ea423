/*
 * Stand-in for the SimpleSideDrawer library, which no registry serves: a small working side
 * drawer written for this project from the app's calls. It is a layer over the activity's
 * content holding the left and right menus; while a side is open the layer shows that menu and
 * takes the touches that fall outside it, and a swipe back toward the open side closes it.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {

	private final Activity activity;

	private View leftSide;

	private View rightSide;

	private float downX;

	public SimpleSideDrawer(Activity act) {
		super(act);
		activity = act;
		setVisibility(GONE);
		act.addContentView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setLeftBehindContentView(int layout) {
		leftSide = addSide(layout, Gravity.LEFT);
	}

	public void setRightBehindContentView(int layout) {
		rightSide = addSide(layout, Gravity.RIGHT);
	}

	private View addSide(int layout, int gravity) {
		View side = activity.getLayoutInflater().inflate(layout, this, false);
		side.setVisibility(GONE);
		addView(side, new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 3 / 4,
				LayoutParams.MATCH_PARENT, gravity));
		return side;
	}

	public void toggleLeftDrawer() {
		toggle(leftSide, rightSide);
	}

	public void toggleRightDrawer() {
		toggle(rightSide, leftSide);
	}

	private void toggle(View side, View otherSide) {
		otherSide.setVisibility(GONE);
		side.setVisibility(side.getVisibility() == VISIBLE ? GONE : VISIBLE);
		setVisibility(side.getVisibility());
	}

	public void closeLeftSide() {
		leftSide.setVisibility(GONE);
		setVisibility(GONE);
	}

	public void closeRightSide() {
		rightSide.setVisibility(GONE);
		setVisibility(GONE);
	}

	public boolean isClosed() {
		return getVisibility() != VISIBLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (leftSide.getVisibility() == VISIBLE && ev.getX() < downX)
				closeLeftSide();
			else if (rightSide.getVisibility() == VISIBLE && ev.getX() > downX)
				closeRightSide();
		}
		super.onTouchEvent(ev);
		return true;
	}
}
