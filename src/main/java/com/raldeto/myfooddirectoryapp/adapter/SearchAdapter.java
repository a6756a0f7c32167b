/*
 * Shows search results as single-line rows, each holding a food's name, using the standard
 * convertView and ViewHolder recycling. Only the text is bound.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.List;

public class SearchAdapter extends ImageListAdapter{

	private List<M_FoodRecommendTab> tabs;
	private Context context;
	
	public SearchAdapter(List<M_FoodRecommendTab> tabs, Context context) {
		super();
		this.tabs = tabs;
		this.context = context;
	}
	
	public List<M_FoodRecommendTab> getTabs() {
		return tabs;
	}

	/**
	 * Only replaces the reference and does not itself notify the list of the change.
	 */
	public void setTabs(List<M_FoodRecommendTab> tabs) {
		this.tabs = tabs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return tabs == null? 0 : tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs == null ? null : tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the findViewById lookup happen only for new rows. A recycled row gets its
		// TextView from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_search_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.m_search_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(tabs.get(position).getFoodName());
		return convertView;
	}
	
	private static class ViewHolder {
		TextView textView;
	}
}
