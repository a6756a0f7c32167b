/*
 * Pager adapter over a list of fragments given at construction. Built without a list, or given an
 * empty one, it reports no pages and returns null for any position.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment视图PagerAdapter
 */
public class M_FragmentPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;

	public M_FragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public M_FragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fragments = list;
	}

	@Override
	public int getCount() {
		return fragments == null || fragments.size() == 0 ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
	}

}
