/*
 * Sends the text of the comment field as a new comment when the keyboard's send action fires, then
 * clears the field and toggles the soft keyboard.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.raldeto.myfooddirectoryapp.R;

class FoodInfoEditorListener implements TextView.OnEditorActionListener{
	final M_FoodInfoFragment foodInfoFragment;

	FoodInfoEditorListener(M_FoodInfoFragment foodInfoFragment) {
		this.foodInfoFragment = foodInfoFragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			String userEvaluate = foodInfoFragment.userEvaluateEdit.getText().toString().trim();
			// Blank or whitespace-only text is not sent, and the comment hint is toasted instead.
			if("".equals(userEvaluate)){
				foodInfoFragment.showToast(foodInfoFragment.getString(R.string.m_comment_hint));
			}else{
				// On resultCode "0" to this request, FoodInfoHandler's ADD_COMMENT branch reloads
				// page 1 of the comments.
				foodInfoFragment.foodRequester.addComment(foodInfoFragment.getActivity(), foodInfoFragment.foodInfo.getFoodId(), userEvaluate, foodInfoFragment.handler);
				foodInfoFragment.userEvaluateEdit.setText("");
				((InputMethodManager)foodInfoFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
		// Returning true for every action, send or not, reports the event as handled.
		return true;
	}
}
