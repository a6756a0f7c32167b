package com.raldeto.myfooddirectoryapp.adapter;

import android.os.Parcelable;
import android.support.v4.view.x;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of views. Each page object is the View itself.
 */
public class M_ViewPagerAdapter extends x {

	private List<View> views;
	
	public M_ViewPagerAdapter(List<View> list) {
		this.views = list;
	}
	
	@Override
	public int b() {
		return views != null && views.size() > 0 ? views.size() : 0;
	}

	
	@Override
	public boolean a(View view, Object object) {
		// Identity match works because the page-adding method below returns the same View it adds.
		return view == object;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		// The view is looked up by position in the list, so the list must not change while pages
		// are attached.
		container.removeView(views.get(position));
	}

	@Override
	public void b(ViewGroup container) {
		super.b(container);
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}

	@Override
	public Object a(ViewGroup container, int position) {
		// Adds the view at child index 0 and returns it as the page key.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void a(Parcelable parcelable, ClassLoader loader) {
		super.a(parcelable, loader);
	}

	@Override
	public void b(ViewGroup container, int position, Object object) {
		super.b(container, position, object);
	}

	@Override
	public void a(ViewGroup container) {
		super.a(container);
	}
}
