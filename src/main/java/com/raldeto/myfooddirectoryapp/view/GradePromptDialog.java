/*
 * Shows the grade-rule explanation as a dialog in the m_rp_dialog style. The dialog is the click
 * listener of its one button, so tapping that button dismisses it.
 */
package com.raldeto.myfooddirectoryapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.raldeto.myfooddirectoryapp.R;

/**
 * 百分比计算规则说明，按钮关闭
 */
public class GradePromptDialog extends Dialog implements View.OnClickListener {

	public GradePromptDialog(Context context) {
		super(context, R.style.m_rp_dialog);
		setContentView(R.layout.m_food_grade_prompt);
		findViewById(R.id.m_rp_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
