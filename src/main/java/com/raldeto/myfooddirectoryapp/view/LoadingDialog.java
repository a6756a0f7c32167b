/*
 * Dialog that shows the network-loading layout in the theme the caller passes, with no behaviour
 * of its own.
 */
package com.raldeto.myfooddirectoryapp.view;

import android.app.Dialog;
import android.content.Context;

import com.raldeto.myfooddirectoryapp.R;

/**
 * 网络请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_net_loading);
	}
}
