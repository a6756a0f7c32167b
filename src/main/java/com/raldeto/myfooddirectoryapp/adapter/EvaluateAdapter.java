/*
 * Binds a list of FoodLabel values to rows of an evaluation layout, each row holding an icon and a
 * text. Row views are stored per position in the inherited viewCache, so each position is inflated
 * once and later calls return that same View, with its ViewHolder carried in the view's tag. On
 * every call the icon is resized in proportion to the screen width.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.FoodLabel;

import java.util.List;

public class EvaluateAdapter extends ImageListAdapter{

	/**
	 * Holder of the row being bound right now; it is reassigned on each getView call, so it only
	 * means something within that call.
	 */
	private ViewHolder holder = null;
	private Context context;
	private List<FoodLabel> items;
	
	
	public EvaluateAdapter(Context context, List<FoodLabel> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public List<FoodLabel> getItems() {
		return items;
	}

	public void setItems(List<FoodLabel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The cache is keyed by position rather than by the recycled convertView, so the
		// convertView passed in is replaced rather than reused.
		if (viewCache.get(position)==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.m_item_user_evalute, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.m_defualt_icon);
			holder.contentView = (TextView) convertView.findViewById(R.id.m_evalute_content);
			viewCache.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = viewCache.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The text is rebound on every call, so a cached row shows the item now at that position
		// after setItems.
		holder.contentView.setText(items.get(position).getValue());
		
		// Scales a 114-unit width against a 1080-unit screen and keeps a 114:108 shape. On a
		// 1080-pixel screen the icon is 114 by 108. On a 720-pixel screen it is 720*114/1080 = 76
		// wide and 76*108/114 = 72 high, with integer division truncating both.
		int imageWidth = getScreenWidth(context) * 114 / 1080;	
		setViewSize(holder.iconView, imageWidth, imageWidth * 108 / 114);
		
		return convertView;
	}
	
	@Override
	public void setViewSize(View convertView, int width, int height) {
		// Edits the view's existing params in place, so the view must already have layout params,
		// which it does after being inflated with a parent.
		ViewGroup.LayoutParams lp = convertView.getLayoutParams();
		lp.height = height;
		lp.width = width;
		convertView.setLayoutParams(lp);
	}

	@Override
	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	private class ViewHolder {
		public ImageView iconView;
		public TextView contentView;
	}


}
