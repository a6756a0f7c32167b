/*
 * Forwards every content scroll of a WebView to at most one listener, after the platform's own
 * handling, passing the new and old horizontal and vertical offsets. With no listener set it acts
 * as a plain WebView. Setting a listener replaces any earlier one.
 */
package com.raldeto.myfooddirectoryapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll of its content to a ScrollListener.
 */
public class M_WebView extends WebView {

	private ScrollListener scrollListener;

	public M_WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScrollChangeListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.scrolled(l, t, oldl, oldt);
		}
	}

	public interface ScrollListener {
		void scrolled(int l, int t, int oldl, int oldt);
	}
}
