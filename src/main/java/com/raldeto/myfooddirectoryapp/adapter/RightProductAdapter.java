/*
 * Binds FoodDetail items to rows of the m_list_item_right layout, the same layout the category
 * list uses. Each image loads through the shared image loader, with a fresh progress listener per
 * bind that shows a loading bar over the row image. The list can be read and replaced through
 * getProducts and setProducts.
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
import com.raldeto.myfooddirectoryapp.dto.FoodDetail;

import java.util.List;

/**
 * 产品信息种类的适配器
 */
public class RightProductAdapter extends ImageListAdapter {

	/**
	 * Adapter for FoodDetail rows. The text comes from the comment field and the image URL from
	 * the foodImageUrl field.
	 */
	private Context context;
	/**
	 * A null list gives zero rows; the reference is stored as given.
	 */
	private List<FoodDetail> products;
	private DisplayImageOptions displayOptions;
	
	public RightProductAdapter(final Context context, final List<FoodDetail> products, final DisplayImageOptions displayOptions) {
		this.context = context;
		this.products = products;
		this.displayOptions = displayOptions;
	}
	
	private static class RightViewHolder {
		TextView contentText;
		ImageView productImage;
		ProgressBar progressBar;
		RelativeLayout imageLayout;
		ImageView rightIcon;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		RightViewHolder holder = null;
		
		// A new row is inflated whenever viewCache holds nothing for the position. Otherwise the
		// holder comes from the convertView tag, which must have been set by this method.
		if (viewCache.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_list_item_right, parent, false);
			holder = new RightViewHolder();
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.m_product_image_lay);
			holder.contentText = (TextView) convertView.findViewById(R.id.m_item_content);
			holder.productImage = (ImageView) convertView.findViewById(R.id.m_product_image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.m_product_progressbar);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.m_icon_right);
			convertView.setTag(holder);
		} else {
			holder = (RightViewHolder) convertView.getTag();
		}

		holder.contentText.setText(products.get(position).getComment());

		// The listener hides this row's progress bar when the load completes, fails or is
		// cancelled.
		imageLoader.displayImage(products.get(position).getFoodImageUrl(), holder.productImage, displayOptions, new ProgressImageListener(holder.progressBar));

		return convertView;
	}

	public List<FoodDetail> getProducts() {
		return products;
	}

	public void setProducts(List<FoodDetail> products) {
		// Replaces only the reference; the view shows the new items after notifyDataSetChanged.
		this.products = products;
	}
}
