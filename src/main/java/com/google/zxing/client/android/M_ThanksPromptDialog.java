package com.google.zxing.client.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Thanks the user once all photos are taken. Its button cancels it, so the owner's cancel
 * listener runs.
 */
public class M_ThanksPromptDialog extends Dialog implements View.OnClickListener {

    public M_ThanksPromptDialog(Context context) {
        super(context, R.style.m_rp_dialog);
        setContentView(R.layout.m_food_support_prompt);
        findViewById(R.id.m_rp_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }
}
