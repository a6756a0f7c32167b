/*
 * Builds the form fields for each food-directory call and hands them to
 * StringRequestSender.addStringRequestWithMethod, which queues them on the queue returned by
 * com.base.net.RequestQueueHolder.getRequestQueue(context). Every method returns as soon as the
 * request is queued, and the reply reaches the caller later through the Handler, wrapped by
 * HandlerStringListener on success and HandlerErrorListener on failure. The class holds no fields,
 * so calls keep no state between them. The paged list methods also pass their int flag to the
 * success listener, and the error listener is never given it.
 */
package com.raldeto.myfooddirectoryapp.net;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppConstants;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.navigation.HandlerErrorListener;
import com.raldeto.myfooddirectoryapp.navigation.HandlerStringListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call queues a POST form request to the base URL from R.string.m_interface_server_url plus
 * an endpoint name. Each endpoint has its own message code in AppConstants, so keep them unique.
 */
public class FoodApi {

	// 每个请求的成功与失败都以同一个消息码通知 handler

	// curPage - 当前页码
	// pageSize - 分页大小
	public void fetchNutriArticleList(Context context, String curPage,
			String pageSize, Handler handler, int flag) {
		
		// Paging values are strings and are sent as given, for example currentPage="1" and
		// pageSize="20"; nothing here checks them for null or range.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);

		// The endpoint name is appended to the resource string with no separator, so any slash
		// must already end that resource. The headers argument is null, so Volley's default
		// headers are kept, and the params map becomes a form-encoded POST body.
		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "nutriArticleList", Request.Method.POST,
				new HandlerStringListener(AppConstants.NUTRI_ARTICLE_LIST, flag,
						handler), new HandlerErrorListener(AppConstants.NUTRI_ARTICLE_LIST,
						handler), null, params);
	}
	
	// curPage - 当前页码
	// pageSize - 分页大小
	public void fetchNewComments(Context context, String curPage,
			String pageSize, Handler handler,int flag) {

		// These are the same paging fields as fetchNutriArticleList; only the endpoint and the
		// message code differ.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "newCommentList", Request.Method.POST,
				new HandlerStringListener(AppConstants.NEW_COMMENT_LIST,flag, handler),
				new HandlerErrorListener(AppConstants.NEW_COMMENT_LIST, handler),
				null, params);
	}

	// barcode - 条形码
	// keyWord - 关键词
	// curPage - 当前页码
	// pageSize - 分页大小
	public void searchFood(Context context, String barcode, String keyWord,
			String curPage, String pageSize, Handler handler, int flag) {

		// All four fields are always put, so a search by keyword alone still sends a barcode key
		// carrying whatever value the caller passed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("barcode", barcode);
		params.put("keyWord", keyWord);
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);

		// The URL carries the endpoint string foodSearch, not the method name, so the two can be
		// changed independently.
		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "foodSearch", Request.Method.POST,
				new HandlerStringListener(AppConstants.FOOD_SEARCH,flag, handler),
				new HandlerErrorListener(AppConstants.FOOD_SEARCH, handler), null, params);
	}

	// uniqueId - 设备唯一标示
	// 得到用户是否点赞
	public void getClickLike(Context context, String productId, String type,
			Handler handler) {

		// uniqueId is not taken from the caller: it is read from
		// AppUtils.getWifiMacAddress(context) on each call, the same way postClickLike fills it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uniqueId", AppUtils.getWifiMacAddress(context));
		params.put("productId", productId);
		params.put("type", type);

		// This call and the others without a flag use the two-argument HandlerStringListener
		// constructor.
		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "getClickLike", Request.Method.POST,
				new HandlerStringListener(AppConstants.GET_CLICK_LIKE, handler),
				new HandlerErrorListener(AppConstants.GET_CLICK_LIKE, handler), null, params);
	}

	// 发送用户是否点赞
	// uniqueId - 设备唯一标示
	// likeFlag - 是否点赞
	public void postClickLike(Context context, String productId, String type,
			String likeFlag, Handler handler) {

		// These are the same three fields as getClickLike, plus likeFlag, which is forwarded as
		// the caller's string without conversion.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uniqueId", AppUtils.getWifiMacAddress(context));
		params.put("productId", productId);
		params.put("type", type);
		params.put("likeFlag", likeFlag);

		// The write goes to clickLike and the read to getClickLike, with separate codes CLICK_LIKE
		// and GET_CLICK_LIKE, so a Handler can tell the two replies apart.
		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "clickLike", Request.Method.POST,
				new HandlerStringListener(AppConstants.CLICK_LIKE, handler),
				new HandlerErrorListener(AppConstants.CLICK_LIKE, handler), null, params);
	}

	// foodId - 食品ID
	// 得到食品详情
	public void getFoodDetail(Context context, String foodId, Handler handler) {

		// One field identifies the food, and the URL uses the endpoint name getSingleFoodDetail.
		Map<String, String> params = new HashMap<String, String>();
		params.put("foodId", foodId);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "getSingleFoodDetail", Request.Method.POST,
				new HandlerStringListener(AppConstants.FOOD_DETAIL, handler),
				new HandlerErrorListener(AppConstants.FOOD_DETAIL, handler), null, params);
	}

	// curPage - 当前页码
	// pageSize - 分页大小
	// 得到食品分类列表
	public void getFoodTypeList(Context context, String curPage,
			String pageSize, Handler handler) {

		// This is paged like the list calls above, but it takes no flag, so the success listener
		// is built without one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "getFoodTypeList", Request.Method.POST,
				new HandlerStringListener(AppConstants.FOOD_TYPE_LIST, handler),
				new HandlerErrorListener(AppConstants.FOOD_TYPE_LIST, handler), null, params);
	}

	// foodId - 食品ID
	// curPage - 当前页码
	// pageSize - 分页大小
	// 根据ID获取评论
	public void getCommentsByFoodId(Context context, String foodId,
			String curPage, String pageSize, Handler handler, int flag) {

		// foodId is sent together with the paging fields, and the URL uses getCommentByFoodId
		// rather than the method name.
		Map<String, String> params = new HashMap<String, String>();
		params.put("foodId", foodId);
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "getCommentByFoodId", Request.Method.POST,
				new HandlerStringListener(AppConstants.FOOD_COMMENTS,flag,
						handler),
				new HandlerErrorListener(AppConstants.FOOD_COMMENTS, handler), null, params);
	}

	// foodId - 食品ID
	// content - 评论内容
	// 评论提交
	public void addComment(Context context, String foodId, String content,
			Handler handler) {

		// Only foodId and content are sent; unlike the like calls, no device identifier is added
		// here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("foodId", foodId);
		params.put("content", content);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "addComment", Request.Method.POST,
				new HandlerStringListener(AppConstants.ADD_COMMENT, handler),
				new HandlerErrorListener(AppConstants.ADD_COMMENT, handler), null, params);
	}

	// curPage - 当前页码
	// pageSize - 分页大小
	// classifyId - 食品分类类别ID
	public void getFoodListByClass(Context context, String curPage,
			String pageSize, String classifyId, String type, Handler handler,int flag) {

		// Four fields are sent: the paging values, classifyId and type. As in the other paged
		// calls, flag goes to the success listener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", curPage);
		params.put("pageSize", pageSize);
		params.put("classifyId", classifyId);
		params.put("type", type);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "getFoodListByClassId", Request.Method.POST,
				new HandlerStringListener(AppConstants.FOOD_LIST_BY_CLASS,flag, handler),
				new HandlerErrorListener(AppConstants.FOOD_LIST_BY_CLASS, handler), null, params);
	}
	/**
	 * The phone number, email and text are sent as three form fields, and none of them is checked
	 * here before queuing.
	 */
	public void submitFeedback(Context context, String mobilephone, String email, String content, Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", mobilephone);
		params.put("email", email);
		params.put("content", content);

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "adviceFeeback", Request.Method.POST,
				new HandlerStringListener(AppConstants.FEEDBACK, handler),
				new HandlerErrorListener(AppConstants.FEEDBACK,
						handler), null, params);
	
	}
	/**
	 * userId is filled from AppUtils.getWifiMacAddress(context) and mobileOsType is fixed to
	 * ANDROID, so callers supply only the version string.
	 */
	public void checkVersion(Context context, String version, Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", AppUtils.getWifiMacAddress(context));
		params.put("vsesion", version);
		params.put("mobileOsType", "ANDROID");

		StringRequestSender.addStringRequestWithMethod(
				com.base.net.RequestQueueHolder.getRequestQueue(context),
				context.getString(R.string.m_interface_server_url)
						+ "handleVersionNo", Request.Method.POST,
				new HandlerStringListener(AppConstants.VERSION_CHECK, handler),
				new HandlerErrorListener(AppConstants.VERSION_CHECK,
						handler), null, params);
	}

}
