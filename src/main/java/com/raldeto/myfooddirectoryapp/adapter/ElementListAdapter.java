/*
 * Binds food element rows, each with a name, value, percent and flag icon, and keeps a view holder
 * in each row's tag. Rows marked "BLOB" are drawn in bold black. Every other row is reset to the
 * colors saved at inflate time, because a recycled row keeps the last style it was given. Column
 * widths are set on each bind from the screen width less 20 dp.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodElement;

import java.util.List;

/**
 * 食品成分的适配器
 */
public class ElementListAdapter extends ImageListAdapter {

	private Context context;
	/**
	 * A null list gives zero rows. The reference is stored, not copied, so changes to the caller's
	 * list appear after notifyDataSetChanged.
	 */
	private List<M_FoodElement> elements;
	
	public ElementListAdapter(final Context context, final List<M_FoodElement> elements) {
		this.context = context;
		this.elements = elements;
	}
	
	private static class ElementViewHolder {
		TextView nameText;
		TextView valueText;
		TextView percentText;
		ImageView flagIcon;
		TextView lineText;
		/**
		 * Name color captured when the row is first inflated; restoring it undoes the "BLOB"
		 * styling on a recycled row.
		 */
		ColorStateList textColors;
	}

	@Override
	public int getCount() {
		return elements == null ? 0 : elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements == null ? null : elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ElementViewHolder holder = null;
		
		// A null convertView means a new row. It is inflated with the parent so that it has layout
		// params for the width setters below, and its holder is stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m_element_item, parent, false);
			holder = new ElementViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.m_element_name);
			holder.valueText = (TextView) convertView.findViewById(R.id.m_element_value);
			holder.percentText = (TextView) convertView.findViewById(R.id.m_element_percent);
			holder.flagIcon = (ImageView) convertView.findViewById(R.id.m_element_flag);
			holder.lineText = (TextView) convertView.findViewById(R.id.m_element_line);
			holder.textColors = holder.nameText.getTextColors();
			
			convertView.setTag(holder);
		} else {
			holder = (ElementViewHolder) convertView.getTag();
		}
		// The style is set in both branches, so a reused row never keeps the bold black of an
		// earlier "BLOB" row.
		if ("BLOB".equals(elements.get(position).getElementExpandFlag())) {
			TextPaint nameTp = holder.nameText.getPaint();
			holder.nameText.setTextColor(Color.BLACK);
			nameTp.setFakeBoldText(true); 
			
			TextPaint contentTp = holder.valueText.getPaint();
			holder.valueText.setTextColor(Color.BLACK);
			contentTp.setFakeBoldText(true); 
			
			TextPaint percentTp = holder.percentText.getPaint();
			holder.percentText.setTextColor(Color.BLACK);
			percentTp.setFakeBoldText(true); 
		} else {
			// A reused view may come from a "BLOB" row: back to the layout's plain text.
			for (TextView text : new TextView[] { holder.nameText, holder.valueText, holder.percentText }) {
				text.setTextColor(holder.textColors);
				text.getPaint().setFakeBoldText(false);
			}
		}
		
		// 复用的视图可能被设为不可见，先恢复
		holder.flagIcon.setVisibility(View.VISIBLE);
		if ("01".equals(elements.get(position).getElementFlag())) {
			holder.flagIcon.setImageResource(R.drawable.m_expandable_good);
		} else if ("02".equals(elements.get(position).getElementFlag())) {
			holder.flagIcon.setImageResource(R.drawable.m_expandable_worry);
		} else {
			// INVISIBLE, not GONE, keeps the icon's space for any flag other than "01" or "02",
			// null included, so the text columns do not shift.
			holder.flagIcon.setVisibility(View.INVISIBLE);
		}
		
		holder.nameText.setText(elements.get(position).getElementName());
		holder.valueText.setText(elements.get(position).getElementValue());
		holder.percentText.setText(elements.get(position).getElementPercent());
		
		// Each text column gets 3/10 of the screen width less 20 dp, the icon a square of 1/20 and
		// the divider the full amount. The multiplication runs before the integer division, so
		// with 1020 px available a column is 306 px and the icon 51 px.
		setViewWidth(holder.nameText, (getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * 3 / 10);
		setViewWidth(holder.valueText, (getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * 3 / 10);
		setViewWidth(holder.percentText, (getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * 3 / 10);
		setViewSize(holder.flagIcon, (getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * 1 / 20, (getScreenWidth(context) - AppUtils.dpToPx(context, 20)) * 1 / 20);
		setViewWidth(holder.lineText, getScreenWidth(context) - AppUtils.dpToPx(context, 20));
		return convertView;
	}

}
