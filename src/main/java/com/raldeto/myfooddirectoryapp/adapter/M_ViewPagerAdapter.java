/*
 * Pager adapter over views built in advance. A page's view is added to the container when the
 * pager asks for it and removed when the page is destroyed, and each view serves as its own page
 * key. The remaining overrides only call the parent.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class M_ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	
	public M_ViewPagerAdapter(List<View> list) {
		this.views = list;
	}
	
	@Override
	public int getCount() {
		return views != null && views.size() > 0 ? views.size() : 0;
	}

	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		// The parent returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
		// that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader loader) {
		super.restoreState(parcelable, loader);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
}
