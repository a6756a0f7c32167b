/*
 * Handles each reply for the food info fragment on its looper, switching on msg.what. Comment
 * pages are merged into the fragment's comments list and pushed to its adapter. An accepted
 * comment triggers a reload of page 1, and an accepted like triggers a fetch of the like counts.
 * Those counts become a percentage shown in likePrompt. The loading row and pull state are reset
 * before any branch, and failures only raise toasts.
 */
package com.raldeto.myfooddirectoryapp.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FoodInfoHandler extends Handler{
	final M_FoodInfoFragment foodInfoFragment;

	FoodInfoHandler(M_FoodInfoFragment foodInfoFragment, Looper looper) {
		super(looper);
		this.foodInfoFragment = foodInfoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Reset first, so the loading row and the pull gesture end even when the reply is an
		// error.
		foodInfoFragment.evaluateLoading.setVisibility(View.GONE);
		foodInfoFragment.evaluateList.onRefreshComplete();
		if (msg.obj instanceof com.android.volley.VolleyError) {
			foodInfoFragment.showToast(foodInfoFragment
					.getString(R.string.m_error_network));
		} else {
			String response = (String) msg.obj;
			if (response != null && !"".equals(response.trim())) {
				try {
					switch (msg.what) {
					case AppConstants.FOOD_COMMENTS:
						List comments = foodInfoFragment.parseComments(response);
						// A null parse result leaves both the list and the adapter untouched.
						if(comments != null){
							// An arg1 of 50 matches the pull-down reload, so the list is replaced;
							// a null or empty list is also replaced, and otherwise a page such as
							// page 2 is appended.
							if(foodInfoFragment.comments == null || foodInfoFragment.comments.size() == 0 || msg.arg1 == 50){
								foodInfoFragment.comments = comments;
							}else{
								foodInfoFragment.comments.addAll(comments);
							}
							foodInfoFragment.adapter.setItems(foodInfoFragment.comments);
							foodInfoFragment.adapter.notifyDataSetChanged();
						}
						break;
					case AppConstants.ADD_COMMENT:
						JSONObject result = new JSONObject(response);
						String resultCode = result.optString("resultCode");
						// Only resultCode "0" counts as success; any other code, a missing one
						// that optString turns into "" included, toasts the server's
						// resultMessage.
						if("0".equals(resultCode)){
							foodInfoFragment.page = 1;
							// page is reset before the request, so a later pull-up continues from
							// page 2.
							foodInfoFragment.foodRequester.getCommentsByFoodId(foodInfoFragment.getActivity(), foodInfoFragment.foodInfo.getFoodId(), String.valueOf(foodInfoFragment.page), "50", foodInfoFragment.handler, 50);
							foodInfoFragment.showToast(foodInfoFragment
									.getString(R.string.m_comment_suc));
						}else{
							foodInfoFragment.showToast(result.optString("resultMessage"));
						}
						break;
					case AppConstants.CLICK_LIKE:
						JSONObject postLikeResult = new JSONObject(response);
						String postLikeResultCode = postLikeResult.optString("resultCode");
						if("0".equals(postLikeResultCode)){
							// On success the counts are fetched again so likePrompt reflects the
							// new vote.
							foodInfoFragment.foodRequester.getClickLike(foodInfoFragment.getActivity(), foodInfoFragment.foodInfo.getFoodId(), "01", foodInfoFragment.handler);
						}else{
							foodInfoFragment.showToast(postLikeResult.optString("resultMessage"));
						}
						break;
					case AppConstants.GET_CLICK_LIKE:
						JSONObject likeCountResult = new JSONObject(response);
						String likeCountResultCode = likeCountResult.optString("resultCode");
						if("0".equals(likeCountResultCode)){
							int likeNumber = likeCountResult.optInt("likeNumber");
							int unlikeNumber = likeCountResult.optInt("unlikeNumber");
							// With both counts zero the division below would divide by zero, so 0
							// is shown instead.
							if(likeNumber == 0 && unlikeNumber == 0){
								foodInfoFragment.likePrompt.setText(new StringBuilder().append(0).append(foodInfoFragment.getString(R.string.m_like_prompt)).toString());
							}else{
								// Integer division truncates: 2 likes and 1 unlike give 200 / 3 =
								// 66.
								int likePercent = likeNumber * 100 / (likeNumber + unlikeNumber);
								foodInfoFragment.likePrompt.setText(new StringBuilder().append(likePercent).append(foodInfoFragment.getString(R.string.m_like_prompt)).toString());
							}
						}else{
							foodInfoFragment.showToast(likeCountResult.optString("resultMessage"));
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					foodInfoFragment.showToast(foodInfoFragment.getString(R.string.m_request_error));
				}
			} else {
				foodInfoFragment.showToast(foodInfoFragment.getString(R.string.m_error_network));
			}
		}
	}
}
