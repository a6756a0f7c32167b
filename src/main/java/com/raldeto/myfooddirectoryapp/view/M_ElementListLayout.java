package com.raldeto.myfooddirectoryapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Vertical list that shows every row of its adapter at once, for use inside a scrolling page.
 */
public class M_ElementListLayout extends LinearLayout {

	public M_ElementListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Replaces the shown rows with one row per item of the adapter.
	 */
	public void setM_adapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
