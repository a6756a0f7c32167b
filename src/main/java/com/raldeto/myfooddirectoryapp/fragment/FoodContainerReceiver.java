/*
 * Forwards food result broadcasts to the fragment it was built with. Only the two listed actions
 * pass, and their response string and from code go to handleFoodResult.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FoodContainerReceiver extends BroadcastReceiver{
	
	final M_BaseFragment fragment;

	FoodContainerReceiver(M_BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.raldeto.foodapp.M_FoodContainerFragment") || action.equals("com.raldeto.foodapp.M_HomeFragment")){
			String response = intent.getStringExtra("response");
			// from falls back to 100 when the intent carries no from extra.
			int from = intent.getIntExtra("from", 100);
			fragment.handleFoodResult(response, from);
		}
	}
}
