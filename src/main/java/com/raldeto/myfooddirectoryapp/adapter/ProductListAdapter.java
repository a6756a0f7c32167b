/*
 * Binds food categories to rows of the m_list_item_right layout. Each row shows the category title
 * and loads its icon URL through the shared image loader. A new progress listener on each bind
 * ties that row's progress bar to the load. The list can be swapped with setProducts.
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
import com.raldeto.myfooddirectoryapp.dto.FoodCategory;

import java.util.List;

/**
 * 产品信息种类的适配器
 */
public class ProductListAdapter extends ImageListAdapter {

	private Context context;
	/**
	 * A null list gives zero rows; the reference is stored, not copied.
	 */
	private List<FoodCategory> products;
	private DisplayImageOptions displayOptions;
	
	public ProductListAdapter(final Context context, final List<FoodCategory> products, final DisplayImageOptions displayOptions) {
		this.context = context;
		this.products = products;
		this.displayOptions = displayOptions;
	}
	
	private static class ProductViewHolder {
		TextView contentText;
		ImageView productImage;
		ProgressBar progressBar;
		RelativeLayout imageLayout;
		ImageView rightIcon;
		ImageView loveIcon;
	}

	public List<FoodCategory> getProducts() {
		return products;
	}

	public void setProducts(List<FoodCategory> products) {
		// Replaces only the list reference; the list shows the new rows after notifyDataSetChanged
		// is called.
		this.products = products;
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
		
		ProductViewHolder holder = null;
		
		// A new row is inflated whenever viewCache has nothing for this position. Otherwise the
		// holder is read from the convertView tag, so that branch needs a convertView that was
		// inflated here.
		if (viewCache.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_list_item_right, parent, false);
			holder = new ProductViewHolder();
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.m_product_image_lay);
			holder.contentText = (TextView) convertView.findViewById(R.id.m_item_content);
			holder.productImage = (ImageView) convertView.findViewById(R.id.m_product_image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.m_product_progressbar);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.m_icon_right);
			holder.loveIcon = (ImageView) convertView.findViewById(R.id.m_icon_love);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		holder.contentText.setText(products.get(position).getTitle());

		// Uses the displayOptions given to the constructor. A fresh listener carries this row's
		// progress bar, so the bar follows only this load.
		imageLoader.displayImage(products.get(position).getIconUrl(), holder.productImage, displayOptions, new ProgressImageListener(holder.progressBar));

		return convertView;
	}
	
}
