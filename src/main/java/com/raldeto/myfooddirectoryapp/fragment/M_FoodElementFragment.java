/*
 * Shows a food's nutrition elements: a list of element rows, a collapsible text block showing the
 * tab name, and a logo, purity text and NRV column sized to the screen width. All data comes from
 * the M_FoodInfo argument, which is read in onCreateView before initViews and initListeners, since
 * both of them dereference it.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.adapter.ElementListAdapter;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.dto.M_FoodElement;
import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.view.M_ElementListLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 功能描述：营养元素
 *
 */
public class M_FoodElementFragment extends M_BaseFragment implements View.OnClickListener{
	/**
	 * Page name given to MobclickAgent on resume and pause.
	 */
	private final String tag = "M_FoodElementFragment";
	private TextView purityText,nrvText,burdeningText,hideText;
	private M_ElementListLayout elementList;
	private List<M_FoodElement> elements;
	private ElementListAdapter adapter;
	private ImageView logoImage;
	private LinearLayout nrvLayout;
	private M_FoodInfo foodInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_element, null);
		foodInfo = getArguments().getParcelable("M_FoodInfo");
		initViews(view);
		initListeners();
		return view;
	}

	@Override
	protected void initViews(View view) {
		purityText = (TextView) view.findViewById(R.id.m_element_purity);
		nrvText = (TextView) view.findViewById(R.id.m_element_nrv);
		elementList = (M_ElementListLayout) view.findViewById(R.id.m_element_list);
		hideText = (TextView) view.findViewById(R.id.m_hide_text);
		burdeningText = (TextView) view.findViewById(R.id.m_burdening_content);
		logoImage = (ImageView) view.findViewById(R.id.m_element_logo);
		nrvLayout = (LinearLayout) view.findViewById(R.id.m_element_nrv_lay);
		
		
		// getFoodElementTab() must not be null here, or this line throws.
		elements = foodInfo.getFoodElementTab().getElements();
		// The adapter gets the list as the DTO returns it. The custom M_ElementListLayout takes
		// the adapter through setM_adapter rather than a standard list adapter call.
		adapter = new ElementListAdapter(getActivity(), elements);
		elementList.setM_adapter(adapter);
		hideText.setOnClickListener(this);
		
	}

	@Override
	protected void initListeners() {
		// Logo, purity text and NRV column each take 30% of the screen width minus 20dp. For a
		// 1080px screen where 20dp is 60px, that is 1020*3/10 = 306px.
		screenAdapter.setWidth(logoImage, ((screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 20))*3)/10);
		screenAdapter.setWidth(purityText, ((screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 20))*3)/10);
		screenAdapter.setWidth(nrvLayout, ((screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 20))*3)/10);
		// The text block spans the full width minus the same 20dp.
		screenAdapter.setWidth(burdeningText, screenAdapter.getScreenWidth()-AppUtils.dpToPx(getActivity(), 20));
		burdeningText.setText(foodInfo.getFoodElementTab().getTabName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_hide_text:
			// Toggles on each tap. GONE becomes VISIBLE with the hide label, and any other state,
			// INVISIBLE included, becomes GONE with the open label.
			if (burdeningText.getVisibility() == View.GONE) {
				burdeningText.setVisibility(View.VISIBLE);
				hideText.setText(R.string.m_hide_text);
			}else {
				burdeningText.setVisibility(View.GONE);
				hideText.setText(R.string.m_open_text);
			}
			break;

		default:
			break;
		}
		
	}
	/* (non-Javadoc)
	 * Description:友盟统计，取消
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	/* (non-Javadoc)
	 * Description:友盟统计，启用
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
}
