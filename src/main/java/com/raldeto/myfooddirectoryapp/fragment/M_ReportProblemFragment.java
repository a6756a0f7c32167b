/*
 * Lets the user send a problem report. The layout is inflated, the back bar and submit text get
 * listeners, and both clicks come to onClick. Submit trims the three inputs and checks them in a
 * fixed order: content, email present, email format, then phone. The first failure shows its
 * message. Only when every check passes does it show loading and call submitFeedback, with replies
 * going to a ReportProblemHandler on the main looper.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 問題回報的介面
 */
public class M_ReportProblemFragment extends M_BaseFragment implements View.OnClickListener{

	/**
	 * The same tag is passed to both MobclickAgent calls in onPause() and onResume(), so the two calls are
	 * paired by this name.
	 */
	private final String tag = "M_ReportProblemFragment";
	
	private LinearLayout backLayout; 
	private TextView submitView;	
	private EditText contentEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_fragment_report, null);
		
		initViews(view);
		initListeners();
		
		return view;
	}
	
	@Override
	protected void initViews(View view) {
		backLayout = (LinearLayout) view.findViewById(R.id.m_report_back_layout);
		submitView = (TextView) view.findViewById(R.id.m_report_submit);
		contentEdit = (EditText) view.findViewById(R.id.m_report_content_input);
		emailEdit = (EditText) view.findViewById(R.id.m_report_email_edit);
		phoneEdit = (EditText) view.findViewById(R.id.m_report_phone_edit);
	}
	
	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}
	

	@Override
    public void onClick(View v) {
		// The two checks are separate ifs, but a view can only equal one of them, so at most one
		// branch runs.
		if (v == backLayout) {
			host.openSettings();
		}
		
		if (v == submitView) {
			String phone = phoneEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			// Phone is optional: an empty phone passes, and a non-empty one must pass
			// AppUtils.isDigits. Example: content "x", a valid email and phone "12a" give the
			// phone error.
			if ("".equals(content)) {
				showToast(getString(R.string.m_content_null));
			} else if ("".equals(email)) {
				showToast(getString(R.string.m_report_email_hint));
			} else if (!AppUtils.isValidEmail(email)) {
				showToast(getString(R.string.m_report_email_error));
			} else if (!"".equals(phone) && !AppUtils.isDigits(phone)) {
				showToast(getString(R.string.m_report_phone_error));
			} else {
				// Loading is shown only once the request is actually sent, so failed checks never
				// leave a spinner up.
				showLoading();
				foodRequester.submitFeedback(getActivity(), phone, email, content, handler);
			}
		}
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	
	
	
	/**
	 * A field initializer, so the handler exists as soon as the fragment is constructed, before
	 * any submit can happen.
	 */
	private Handler handler = new ReportProblemHandler(this, Looper.getMainLooper());
}
