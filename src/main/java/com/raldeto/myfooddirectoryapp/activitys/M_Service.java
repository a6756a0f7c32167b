/*
 * Runs two jobs in a started service. Each start command sends the installed versionCode to a
 * version check whose result goes to ServiceVersionHandler. A background thread repeatedly reads
 * pending image uploads from local storage, uploads each file and POSTs its barcode, device id and
 * image URL to the server. A record is deleted only after the server replies with resultCode "0".
 */
package com.raldeto.myfooddirectoryapp.activitys;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.M_FileUpLoadUtil;
import com.google.zxing.client.android.M_Uploadinfo;
import com.raldeto.myfooddirectoryapp.R;
import com.raldeto.myfooddirectoryapp.device.AppUtils;
import com.raldeto.myfooddirectoryapp.net.FoodApi;
import com.raldeto.myfooddirectoryapp.net.StringRequestSender;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service. onCreate starts an upload loop that runs until onDestroy, and each
 * start command checks the app version against the server.
 */
public class M_Service extends Service {

	public RequestQueue requestQueue;
	protected FoodApi updateChecker;
	private FoodDao uploadStore;
	/**
	 * Replaced by the upload thread at the start of every pass.
	 */
	private List<M_Uploadinfo> pendingUploads;
	private Thread uploadThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.requestQueue = Volley.newRequestQueue(getApplicationContext());
		this.uploadStore = new FoodDao(M_Service.this.getApplicationContext());
		uploadThread = new Thread(new UploadTask());
		uploadThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The interrupt is what ends the upload loop. Thread.sleep throws at once if the flag is
		// already set, so an interrupt that arrives mid-pass normally ends the loop when that pass
		// reaches its sleep.
		uploadThread.interrupt();
		requestQueue.stop();
	}

	long startTime;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateChecker = new FoodApi();
		PackageInfo packageInfo;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			startTime = System.currentTimeMillis();
			// The version code goes as a decimal string, so 12 becomes "12".
			updateChecker.checkVersion(this.getApplicationContext(), packageInfo.versionCode + "", new ServiceVersionHandler(M_Service.this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The default return value for current apps is START_STICKY, so the system may restart the
		// service after killing it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	class UploadTask implements Runnable {

		@Override
		public void run() {
			while (true) {
				pendingUploads = uploadStore.getUploads();
				if (pendingUploads != null && pendingUploads.size() > 0) {
					for (int i = 0; i < pendingUploads.size(); i++) {
						final M_Uploadinfo uploadinfo = pendingUploads.get(i);
						String imageUrl = M_FileUpLoadUtil.uploadImage(getApplicationContext(), uploadinfo.getPath() , "foodimage.jpg");
						if (imageUrl != null && imageUrl.startsWith("http://")) {
							Map<String , String> params = new HashMap<String , String>();
							params.put("barcode", uploadinfo.getBarcode());
							params.put("uniqueId", AppUtils.getWifiMacAddress(M_Service.this.getApplicationContext()));
							params.put("url", imageUrl);
							// The POST goes through Volley, so the reply arrives on a listener.
							// Until it deletes the record, a later pass uploads the same record
							// again.
							StringRequestSender.addStringRequestWithMethod(requestQueue, getString(R.string.m_interface_server_url)+"uploadFoodImageUrl", Request.Method.POST, new UploadResponseListener(uploadinfo), new UploadErrorListener(), null, params);	
						}
					}
				}				
				try {
					// 120000 ms is two minutes between passes. An interrupt, sent by onDestroy,
					// ends the loop.
					Thread.sleep(120000L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		
	}
	class UploadResponseListener implements Response.Listener<String> {
		private M_Uploadinfo uploadInfo;
		public UploadResponseListener(M_Uploadinfo uploadInfo) {
			this.uploadInfo = uploadInfo;
		}
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String resultCode = jsonObject.optString("resultCode");
				if ("0".equals(resultCode)) {
					// The record is found again by its time value, which serves as its key in the
					// store.
					uploadStore.deleteUpload(uploadInfo.getTime());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Errors do nothing, so the record stays in the store and is retried two minutes later.
	 */
	class UploadErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
		
	}
}
