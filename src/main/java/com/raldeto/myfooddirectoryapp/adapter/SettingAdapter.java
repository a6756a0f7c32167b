/*
 * Shows an array of setting names as rows with a label and an arrow icon, recycling rows through a
 * ViewHolder stored in each view's tag. The position doubles as the item id, and getItem returns
 * the string at that index.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;

public class SettingAdapter extends BaseAdapter{

	private String[] items;
	private Context context;
	
	public SettingAdapter(String[] items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list, and getItem then returns null.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_setting_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.m_setting_name);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.m_setting_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the name is bound; the arrow keeps whatever the layout defines.
		viewHolder.nameView.setText(items[position]);
		return convertView;
	}
	
	private static class ViewHolder {
		TextView nameView;
		ImageView arrowView;
	}

}
