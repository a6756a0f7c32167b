/*
 * Presents M_FoodEvaluateTab entries as an expandable list in which each group shows a title, a
 * coloured flag and an arrow, and its single child shows the content text. Group and child views
 * are inflated fresh on every call, and the convertView argument is not used. getGroupView stores
 * the flag view in a field that getChildView reads to indent the child text, so a child view
 * relies on some group view having been built first. Content longer than 50 characters is cut
 * short, and an ExpandTextClickListener restores the full text.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodEvaluateTab;

import java.util.List;

public class FoodEvaluateAdapter extends BaseExpandableListAdapter{

	private Context context;
	/**
	 * Package-private so that ExpandTextClickListener can read the full content.
	 */
	List<M_FoodEvaluateTab> tabs;
	/**
	 * Set by the last getGroupView call and shared by all groups, so it refers to whichever group
	 * was built most recently.
	 */
	private ImageView flagView;
	private ImageView iconView;
	
	public FoodEvaluateAdapter(Context context, List<M_FoodEvaluateTab> tabs) {
		super();
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public int getGroupCount() {
		return tabs == null ? 0 : tabs.size();
	}

	/**
	 * Every group has exactly one child, which is its content string (see getChild).
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		//1个
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return tabs == null ? null : tabs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return tabs.get(groupPosition).getContent();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are the positions themselves (see getGroupId and getChildId).
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.m_expandable_itme, null);
		TextView titleView = (TextView) layout.findViewById(R.id.m_expandable_title);
		flagView = (ImageView) layout.findViewById(R.id.m_expandable_flag);
		iconView = (ImageView) layout.findViewById(R.id.m_expandable_icon);
		setViewSize(flagView, AppUtils.spToPx(context, 18.0f), AppUtils.spToPx(context, 18.0f));
		
		// The arrow points down when the group is expanded and right when it is collapsed. Its 18
		// by 10.8 box is swapped between the two states to match the drawable's direction.
		if (isExpanded) {
			iconView.setImageResource(R.drawable.m_flag_down);
			setViewSize(iconView, AppUtils.dpToPx(context, 18.0f), AppUtils.dpToPx(context, 10.8f));
		} else {
			iconView.setImageResource(R.drawable.m_flag_right_eva);
			setViewSize(iconView, AppUtils.dpToPx(context, 10.8f), AppUtils.dpToPx(context, 18.0f));
		}
		// Light code "00" picks the gray flag and "01" the good flag. Any other value, including
		// null, falls through to the worry flag.
		if ("00".equals(tabs.get(groupPosition).getLight())) {
			flagView.setImageResource(R.drawable.m_expandable_gray);
		} else if ("01".equals(tabs.get(groupPosition).getLight())) {
			flagView.setImageResource(R.drawable.m_expandable_good);
		} else {
			flagView.setImageResource(R.drawable.m_expandable_worry);
		}
	
		titleView.setText(tabs.get(groupPosition).getTitle());
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.m_expand_child_itme, null);
		TextView contentView = (TextView) layout.findViewById(R.id.m_expandable_content);
		TextView moreView = (TextView) layout.findViewById(R.id.m_expandable_more);
		// Content over 50 characters shows only its first 50 and reveals the more link. For
		// example, 51 characters show characters 0 to 49, while exactly 50 show in full with the
		// link hidden.
		if (tabs.get(groupPosition).getContent().length() > 50) {
			contentView.setText(tabs.get(groupPosition).getContent().substring(0, 50));
			moreView.setVisibility(View.VISIBLE);
		} else {
			contentView.setText(tabs.get(groupPosition).getContent());
			moreView.setVisibility(View.GONE);
		}
		// Indents the text by the flag's current width plus 25, lining it up past the flag.
		// getWidth is 0 until the flag has been laid out, which leaves only the 25 offset.
		setLeftMargin(contentView, flagView.getWidth()+AppUtils.dpToPx(context, 25));
		setLeftMargin(moreView, flagView.getWidth()+AppUtils.dpToPx(context, 25));
		// Because the child is inflated again on each call, text expanded through this listener
		// stays expanded only until the list rebuilds the child, which shortens it again.
		moreView.setOnClickListener(new ExpandTextClickListener(this, contentView, groupPosition, moreView));
		return layout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setViewSize(View convertView, int width, int height) {
		ViewGroup.LayoutParams lp = convertView.getLayoutParams();
		lp.height = height;
		lp.width = width;
		convertView.setLayoutParams(lp);
	}
	
	public void setLeftMargin(View convertView, int margin) {
		// Copies the view's current params into LinearLayout params and then sets both margins.
		// The right margin is always 21, whatever margin is passed in.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertView.getLayoutParams());
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = AppUtils.dpToPx(context, 21);
		convertView.setLayoutParams(layoutParams);
	}
	
	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
}
