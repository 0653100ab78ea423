/*
 * Extends SimpleSideDrawer so that closing a side, or swiping back toward the open side, also
 * clears the dim layer. Callers must set `dimlayer` through setDimlayer and keep `openedSlider`
 * set to "LEFT" or "RIGHT" when opening. A close call or a matching swipe before setDimlayer would
 * dereference null.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.navdrawer.SimpleSideDrawer;

public class MySimpleSideDrawer extends SimpleSideDrawer{
	private View dimlayer;
	public String openedSlider;
	public View getDimlayer() {
		return dimlayer;
	}
	public void setDimlayer(View dimlayer) {
		this.dimlayer=dimlayer;
	}
	public MySimpleSideDrawer(Activity act) {
		super(act);
	}
	@Override
	public void closeLeftSide() {
		// DIM_LAYER_COLOR_INACTIVE has alpha 0, so the layer becomes fully transparent.
		dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR_INACTIVE));
		super.closeLeftSide();
	}
	@Override
	public void closeRightSide() {
		dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR_INACTIVE));
		super.closeRightSide();
	}
	private float x1,x2;
    private float y1, y2;
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
    	 // A swipe's direction comes from the x position at press and at release. With "RIGHT"
    	 // open, press at 100 and release at 300 means x1 < x2, so the layer is cleared. Equal
    	 // positions change nothing. Every path still passes the event to the parent drawer.
    	 switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
             x1 = ev.getX();
             y1 = ev.getY();
             break;
         case MotionEvent.ACTION_UP:
             x2 = ev.getX();
             y2 = ev.getY();
             if (x1 < x2) {
            	 if(openedSlider!=null&&openedSlider.equals("RIGHT")){
            		 dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR_INACTIVE));
            		 return super.onTouchEvent(ev);
                 }                 
             }else if(x1 > x2) {
            	 if(openedSlider!=null&&openedSlider.equals("LEFT")){
            		 dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR_INACTIVE));
            		 return super.onTouchEvent(ev);
            	 }
             }
             break;
         }
         return super.onTouchEvent(ev);
	}
}
