/*
 * Lists nutrition articles as rows with a title and an image loaded from a URL. It uses the usual
 * recycling pattern: a null convertView is inflated and given a ViewHolder in its tag, while a
 * recycled view supplies its holder from the tag, so findViewById runs once per inflated row. Each
 * bind sets the title and hands the image URL, the shared display options and a progress listener
 * to the inherited imageLoader.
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
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;

import java.util.List;

public class NutriArticleAdapter extends ImageListAdapter{
	
	private Context context;
	private List<M_NutriArticleInfo> articles;
	
	private DisplayImageOptions displayOptions;
	
	public NutriArticleAdapter(Context context, List<M_NutriArticleInfo> articles, DisplayImageOptions displayOptions) {
		super();
		this.context = context;
		this.articles = articles;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles == null ? null : articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only new rows are inflated. A recycled row still holds another position's data until the
		// lines below rebind it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_list_item_right, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.m_product_image_lay);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.m_item_content);
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.m_product_image);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.m_product_progressbar);
			viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.m_icon_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.contentView.setText(articles.get(position).getInfoName());

		// Runs on every bind, including for recycled rows, so the image view of a reused row is
		// given the current article's URL.
		imageLoader.displayImage(articles.get(position).getInfoImageUrl(), viewHolder.productImage, displayOptions, new ProgressImageListener(viewHolder.progressBar));
		
		return convertView;
	}
	
	public List<M_NutriArticleInfo> getArticles() {
		return articles;
	}

	/**
	 * Only swaps the reference; it does not call notifyDataSetChanged.
	 */
	public void setArticles(List<M_NutriArticleInfo> articles) {
		this.articles = articles;
	}

	private static class ViewHolder {
		TextView contentView;
		ImageView productImage;
		ProgressBar progressBar;
		RelativeLayout imageLayout;
		ImageView rightIcon;
	}
}
