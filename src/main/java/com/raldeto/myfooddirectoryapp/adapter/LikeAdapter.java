/*
 * Shows recommended foods as rows with a name, a popularity value and an image loaded from a URL.
 * getView inflates a row when the inherited viewCache has no entry for the position. Otherwise it
 * takes the ViewHolder from the passed convertView's tag. It then binds the text and starts the
 * image load through the inherited imageLoader, giving a ProgressImageListener the row's progress
 * bar.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.List;

public class LikeAdapter extends ImageListAdapter{

	private List<M_FoodRecommendTab> items;
	private Context context;
	/**
	 * Passed unchanged to every displayImage call.
	 */
	private DisplayImageOptions displayOptions;
	
	public LikeAdapter(Context context, List<M_FoodRecommendTab> items, DisplayImageOptions displayOptions) {
		super();
		this.items = items;
		this.context = context;
		this.displayOptions = displayOptions;
	}
	
	
	public List<M_FoodRecommendTab> getItems() {
		return items;
	}

	public void setItems(List<M_FoodRecommendTab> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ViewHolder viewHolder = null;
		// The else branch reads the holder from the tag of the convertView passed in, so that view
		// must be one this method inflated.
		if (viewCache.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_list_item_like, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.m_like_image_lay);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.m_like_item_content);
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.m_like_product_image);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.m_like_product_bar);
			viewHolder.loveIcon = (ImageView) convertView.findViewById(R.id.m_icon_love);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.m_like_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(items.get(position).getFoodName());
		viewHolder.countView.setText(items.get(position).getPopularity());
		// Each bind starts a new load into the row's image view, with a fresh listener tied to
		// that row's progress bar.
		imageLoader.displayImage(items.get(position).getFoodImageUrl(), viewHolder.productImage, displayOptions, new ProgressImageListener(viewHolder.progressBar));

		return convertView;
	}
	
	
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView titleView;
		ImageView productImage;
		ProgressBar progressBar;
		RelativeLayout imageLayout;
		TextView countView;
		ImageView loveIcon;
	}

}
