// Stand-in for the SlidingMenu library: a FrameLayout holding the screen's content above and a
// menu (the behind view) on the LEFT or RIGHT side. showMenu slides the content aside (no
// animation) so the menu shows, leaving a strip of the content as wide as the behind offset;
// showContent hides the menu again. A touch on that strip closes the menu, and unless the touch
// mode is TOUCHMODE_NONE a swipe starting at the menu's edge of the content opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private boolean menuShowing;
    private float downX;
    private boolean swiping;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(View.GONE);
        placeBehind();
    }

    /** The screen's content, shown above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    /** The behind view, shown as the menu. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
        placeBehind();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        placeBehind();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    /** How much the menu darkens while partly open; the menu here is only fully open or closed. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        placeAbove();
    }

    public void showContent() {
        menuShowing = false;
        behind.setVisibility(View.GONE);
        placeAbove();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void placeBehind() {
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        params.leftMargin = mode == RIGHT ? behindOffset : 0;
        params.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(params);
        placeAbove();
    }

    private void placeAbove() {
        int menuWidth = Math.max(getWidth() - behindOffset, 0);
        above.setTranslationX(!menuShowing ? 0 : mode == RIGHT ? -menuWidth : menuWidth);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeAbove();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0) {
            int edge = (int) (mode == RIGHT ? above.getX() + above.getWidth() : above.getX());
            int from = mode == RIGHT ? edge : edge - shadowWidth;
            shadowDrawable.setBounds(from, 0, from + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    private boolean onContent(float x) {
        return x >= above.getX() && x < above.getX() + above.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing) {
            return onContent(ev.getX());
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        int margin = (int) (getResources().getDisplayMetrics().density * 48);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = mode == RIGHT ? downX > getWidth() - margin : downX < margin;
        }
        return swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && opening(ev.getX()) > margin / 2;
    }

    private float opening(float x) {
        return mode == RIGHT ? downX - x : x - downX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (menuShowing) {
                showContent();
            } else if (swiping && opening(ev.getX()) > getWidth() / 4) {
                showMenu();
            }
            swiping = false;
        }
        return menuShowing || swiping;
    }
}
