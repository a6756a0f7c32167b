/*
 * Sizes Android views and their margins as fractions of a cached screen size, or by raw pixel
 * values. readScreenSize must run first: it fills screenWidth and screenHeight from the default
 * display metrics, and every ratio-based method multiplies those cached numbers and truncates the
 * result to int. Most setters read the view's current layout params, change width, height or
 * margins on that same object, and hand it back through setLayoutParams. The margin setters act
 * only when the params are LinearLayout or RelativeLayout params. getDisplayWidth and
 * getDisplayHeight query the display directly and leave the cache untouched.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Simple Screen Adapter exchange px and ratio
 */
public class ScreenAdapter {

    /**
     * margin up
     */
    public final int edgeTop = 1;

    /**
     * margin down
     */
    public final int edgeBottom = 2;

    /**
     * margin left
     */
    public final int edgeLeft = 3;

    /**
     * margin right
     */
    public final int edgeRight = 4;


    /**
     * Pixel width from the last readScreenSize call; it stays 0 until then, so any ratio-based
     * setter called earlier sets sizes or margins to 0.
     */
    private int screenWidth = 0;

    /**
     * Pixel height, written together with screenWidth; height ratios and the top and bottom
     * margins scale by this value.
     */
    private int screenHeight = 0;


    /**
     * read screen size from Activity
     *
     * @param act
     */
    public void readScreenSize(final Activity act) {
        // Fills a fresh DisplayMetrics from the default display of the activity's window manager;
        // both cached fields are overwritten on each call, so calling again refreshes them.
        DisplayMetrics display = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(display);
        this.screenWidth = display.widthPixels;
        this.screenHeight = display.heightPixels;
    }

    /**
     * read screen size from Fragment
     *
     * @param fragment
     */
    public void readScreenSize(final Fragment fragment) {
        DisplayMetrics display = new DisplayMetrics();
        // Goes through getActivity(), so the fragment must be attached to an activity when this
        // runs; otherwise it behaves the same as the Activity overload.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        this.screenWidth = display.widthPixels;
        this.screenHeight = display.heightPixels;
    }


    /**
     * set View's Height and Width with Screen ratio
     *
     * @param view
     * @param widthRatio
     * @param heightRatio
     */
    public void setViewSize(View view, float widthRatio, float heightRatio) {
        // Example: with a cached 1080x1920 screen, ratios 0.5 and 0.25 give width 540 and height
        // 480; the casts truncate, so 1080 * 0.333 = 359.64 becomes 359.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (screenHeight * heightRatio);
        params.width = (int) (screenWidth * widthRatio);
        // setLayoutParams is what asks the view to lay out again with the new size; editing the
        // params object alone does not request that.
        view.setLayoutParams(params);
    }

    /**
     * set View's width
     *
     * @param view
     * @param widthRatio
     */
    public void setWidthRatio(View view, float widthRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the width changes; the height in the params is kept as it was.
        params.width = (int) (screenWidth * widthRatio);
        view.setLayoutParams(params);
    }

    /**
     * set View Width
     *
     * @param view
     * @param width
     */
    public void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Raw pixel width with no screen scaling, so this works even before readScreenSize.
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * set View's height
     *
     * @param view
     * @param heightRatio
     */
    public void setHeightRatio(View view, float heightRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the height changes, scaled by the cached screen height.
        params.height = (int) (screenHeight * heightRatio);
        view.setLayoutParams(params);
    }

    /**
     * setView Height
     *
     * @param view
     * @param height
     */
    public void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Raw pixel height, independent of the cached screen size.
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * set View's H&W both screen ratio
     * 设置比例
     *
     * @param view
     * @param ratio
     * @param length
     */
    public void setWidthRatioBoth(View view, float ratio, float length) {
        // Both dimensions scale by the screen width, so the view keeps a fixed proportion whatever
        // the screen height is: on a 1080-wide screen, ratio 0.5 and length 0.25 give 540 wide by
        // 270 high.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (screenWidth * length);
        params.width = (int) (screenWidth * ratio);
        view.setLayoutParams(params);
    }

    /**
     * set View's H&W both pix
     *
     * @param view
     * @param width
     * @param height
     */
    public void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both values are raw pixels and are used exactly as passed.
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * set view's margin ratio
     *
     * @param view
     * @param margin
     * @param edge
     */
    public void setMarginRatio(View view, float margin, int edge) {
        // Top and bottom margins scale by screen height, left and right by screen width. For any
        // params type other than LinearLayout or RelativeLayout the view is left unchanged. An
        // edge value outside edgeTop, edgeBottom, edgeLeft and edgeRight matches no case, so no
        // margin changes and the same params are set back.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            switch (edge) {
                case edgeTop:
                    params.topMargin = (int) (screenHeight * margin);
                    break;
                case edgeBottom:
                    params.bottomMargin = (int) (screenHeight * margin);
                    break;
                case edgeLeft:
                    params.leftMargin = (int) (screenWidth * margin);
                    break;
                case edgeRight:
                    params.rightMargin = (int) (screenWidth * margin);
                    break;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // The same edge mapping as the LinearLayout branch, repeated because each params class
            // is cast separately.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch (edge) {
                case edgeTop:
                    params.topMargin = (int) (screenHeight * margin);
                    break;
                case edgeBottom:
                    params.bottomMargin = (int) (screenHeight * margin);
                    break;
                case edgeLeft:
                    params.leftMargin = (int) (screenWidth * margin);
                    break;
                case edgeRight:
                    params.rightMargin = (int) (screenWidth * margin);
                    break;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * set View's margins ratio
     *
     * @param view
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 下边距
     */
    public void setMarginRatios(View view, float left, float top, float right, float bottom) {
        // A ratio of 0 or below leaves that margin as it was rather than clearing it; on a
        // 1080x1920 screen, left 0.1 and top 0 set leftMargin to 108 and keep topMargin.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (left > 0) {
                params.leftMargin = (int) (screenWidth * left);
            }
            if (top > 0) {
                params.topMargin = (int) (screenHeight * top);
            }
            if (right > 0) {
                params.rightMargin = (int) (screenWidth * right);
            }
            if (bottom > 0) {
                params.bottomMargin = (int) (screenHeight * bottom);
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Mirrors the LinearLayout branch, including the rule that non-positive ratios keep
            // the existing margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (left > 0) {
                params.leftMargin = (int) (screenWidth * left);
            }
            if (top > 0) {
                params.topMargin = (int) (screenHeight * top);
            }
            if (right > 0) {
                params.rightMargin = (int) (screenWidth * right);
            }
            if (bottom > 0) {
                params.bottomMargin = (int) (screenHeight * bottom);
            }
            view.setLayoutParams(params);
        }
    }


    /**
     * set View Margin by make a copy of params
     *
     * @param view
     * @param margin
     * @param edge
     */
    public void setMarginRatioWithParams(View view, float margin, int edge) {
        // Unlike setMarginRatio, this builds a new params object and assigns it to the view, so
        // the object the view held before is not modified.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // getLayoutParams() has the static type ViewGroup.LayoutParams, so that constructor
            // overload is the one chosen; only what it copies carries into the new object before
            // the single margin is set.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
            switch (edge) {
                case edgeTop:
                    params.topMargin = (int) (screenHeight * margin);
                    break;
                case edgeBottom:
                    params.bottomMargin = (int) (screenHeight * margin);
                    break;
                case edgeLeft:
                    params.leftMargin = (int) (screenWidth * margin);
                    break;
                case edgeRight:
                    params.rightMargin = (int) (screenWidth * margin);
                    break;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Same copy-then-set approach for RelativeLayout params, again through the
            // ViewGroup.LayoutParams constructor.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
            switch (edge) {
                case edgeTop:
                    params.topMargin = (int) (screenHeight * margin);
                    break;
                case edgeBottom:
                    params.bottomMargin = (int) (screenHeight * margin);
                    break;
                case edgeLeft:
                    params.leftMargin = (int) (screenWidth * margin);
                    break;
                case edgeRight:
                    params.rightMargin = (int) (screenWidth * margin);
                    break;
            }
            view.setLayoutParams(params);
        }
    }


    /**
     * set square View
     *
     * @param view
     * @param length 始终为正方形，只需设置一个参数
     */
    public void setSquare(View view, int length) {
        // The same pixel value goes to width and height; there is no ratio, so no dependence on
        // readScreenSize.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = length;
        params.width = length;
        view.setLayoutParams(params);
    }

    /**
     * @return screen width
     */
    public int getScreenWidth() {
        // Returns 0 until readScreenSize has been called.
        return this.screenWidth;
    }

    /**
     * @return screen height
     */
    public int getScreenHeight() {
        return this.screenHeight;
    }

    /***
     * @param context
     * @return current display width
     */
    public int getDisplayWidth(Context context) {
        // Queries the default display through the context's window service on each call, separate
        // from the cached screenWidth and without updating it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /***
     * @param context
     * @return display height
     */
    public int getDisplayHeight(Context context) {
        // Same live query as getDisplayWidth, returning the height instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }
}
