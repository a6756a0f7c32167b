/*
 * Binds recommended foods to star-list rows. Each row shows the food name, its image with a
 * progress bar, a grade icon and a bar whose width shrinks as the food's score rises toward the
 * standard score. The grade and both scores are read as strings, and the scores are parsed on
 * every bind.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.List;

/**
 * 产品信息种类的适配器
 */
public class StarListAdapter extends ImageListAdapter {

	private Context context;
	/**
	 * A null list gives zero rows; the reference is stored as given.
	 */
	private List<M_FoodRecommendTab> stars;
	private DisplayImageOptions displayOptions;
	
	public StarListAdapter(final Context context, final List<M_FoodRecommendTab> stars, final DisplayImageOptions displayOptions) {
		this.stars = stars;
		this.context = context;
		this.displayOptions = displayOptions;
	}
	
	private static class StarViewHolder {
		TextView contentText;
		ImageView starImage;
		ProgressBar progressBar;
		RelativeLayout imageLayout;
		LinearLayout countLayout;
		RelativeLayout gradeLayout;
		LinearLayout percentLayout;
		ImageView gradeIcon;
		TextView countText;
	}

	public List<M_FoodRecommendTab> getStars() {
		return stars;
	}

	/**
	 * Replaces only the reference; rows change after notifyDataSetChanged.
	 */
	public void setStars(List<M_FoodRecommendTab> stars) {
		this.stars = stars;
	}

	@Override
	public int getCount() {
		return stars == null ? 0 : stars.size();
	}

	@Override
	public Object getItem(int position) {
		return stars == null ? 0 : stars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		StarViewHolder holder = null;
		
		// A new row is inflated whenever viewCache has nothing for this position. Otherwise the
		// holder is read from the convertView tag set below.
		if (viewCache.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_list_item_star, parent, false);
			holder = new StarViewHolder();
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.m_star_image_lay);
			holder.contentText = (TextView) convertView.findViewById(R.id.m_star_item_content);
			holder.starImage = (ImageView) convertView.findViewById(R.id.m_star_product_image);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.m_star_product_bar);
			holder.countLayout = (LinearLayout) convertView.findViewById(R.id.m_star_count_lay);
			holder.gradeLayout = (RelativeLayout) convertView.findViewById(R.id.m_star_grade_lay);
			holder.percentLayout = (LinearLayout) convertView.findViewById(R.id.m_star_percent_lay);
			holder.countText = (TextView) convertView.findViewById(R.id.m_star_count);
			holder.gradeIcon = (ImageView) convertView.findViewById(R.id.m_star_grade_icon);
			convertView.setTag(holder);
		} else {
			holder = (StarViewHolder) convertView.getTag();
		}

		holder.contentText.setText(stars.get(position).getFoodName());

		imageLoader.displayImage(stars.get(position).getFoodImageUrl(), holder.starImage, displayOptions, new ProgressImageListener(holder.progressBar));
		// "QA", "QB" and "QC" pick the a, b and c grade icons; any other code, null included, gets
		// the d icon.
		if ("QA".equals(stars.get(position).getFoodGrade())) {
			holder.gradeIcon.setImageResource(R.drawable.m_food_grade_a);
		} else if ("QB".equals(stars.get(position).getFoodGrade())) {
			holder.gradeIcon.setImageResource(R.drawable.m_food_grade_b);
		} else if ("QC".equals(stars.get(position).getFoodGrade())) {
			holder.gradeIcon.setImageResource(R.drawable.m_food_grade_c);
		} else {
			holder.gradeIcon.setImageResource(R.drawable.m_food_grade_d);
		}

		// Both scores arrive as strings and are parsed here on each bind.
		float startPercent =  Float.valueOf(stars.get(position).getFoodScore());
		float totalPercent =  Float.valueOf(stars.get(position).getStandardScore());
		// A score of zero or below gives the bar its full 150 dp width.
		if (startPercent <= 0) {
			setViewWidth(holder.percentLayout, AppUtils.dpToPx(context, 150));
		} else {
			// Otherwise the width is the unscored share of 150 dp. With score 30, standard 100 and
			// 150 dp at 450 px, (100 - 30) * 450 / 100 = 315 px. The float result is truncated by
			// the int cast.
			setViewWidth(holder.percentLayout, (int) ((totalPercent - startPercent) * AppUtils.dpToPx(context, 150) / totalPercent));
		}
		return convertView;
	}

}
