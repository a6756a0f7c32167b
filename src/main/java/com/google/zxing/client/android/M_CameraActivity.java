/*
 * Guides the user through taking three food photos for the code passed in the "food_code" extra,
 * then uploads them when the activity is destroyed. onPictureTaken writes each capture to a JPEG
 * on a worker thread, after which the screen offers retake or upload. Upload only records the path
 * and advances photoIndex; its two-second progress dialog is ended by handler message 10.
 * onDestroy releases the camera and starts M_UplaodRunnable, which sends each file to the image
 * server and saves failures through FoodDao. It then posts the gathered URLs to the interface
 * server, resending every five minutes on error.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.raldeto.myfooddirectoryapp.net.StringRequestSender;
import com.raldeto.myfooddirectoryapp.storage.FoodDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M_CameraActivity extends Activity implements Camera.PictureCallback, View.OnClickListener {
    private M_CameraPreview preview;
    private Camera camera;
    private RelativeLayout cameraLayout;
    private ImageView takeButton;
    private TextView cancelButton, uploadButton, retakeButton, photoCountText, label1, label2, label3, appNameText;
    /**
     * Read from the "food_code" intent extra; it becomes the file name prefix and the barcode sent
     * with the upload.
     */
    private String foodCode;
    /**
     * Path of the latest capture. It is set on the UI thread before the write thread starts, read
     * by that thread, and appended to photoPaths when upload is pressed.
     */
    String currentPhotoPath;
    /**
     * 1-based number of the photo being taken; after the third upload press it reaches 4, which
     * ends the flow.
     */
    private int photoIndex = 1;


    /**
     * Built once, when the class loads, from the external storage root.
     */
    public static final String photoDirectory = Environment.getExternalStorageDirectory() + "/examplevendor/foodapp/";

    /**
     * Created on the first upload press; if upload is never pressed it stays null, and
     * M_UplaodRunnable then has nothing to send.
     */
    private List<String> photoPaths;

    ProgressDialog progressDialog;

    M_ThanksPromptDialog thanksDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because window features can't be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_activity_support);
        cameraLayout = (RelativeLayout) findViewById(R.id.m_camera_lay);
        takeButton = (ImageView) findViewById(R.id.m_camera_take);
        cancelButton = (TextView) findViewById(R.id.m_camera_cancel);
        retakeButton = (TextView) findViewById(R.id.m_camera_retake);
        uploadButton = (TextView) findViewById(R.id.m_camera_upload);
        photoCountText = (TextView) findViewById(R.id.m_photo_count);
        label1 = (TextView) findViewById(R.id.m_camera_1);
        label2 = (TextView) findViewById(R.id.m_camera_2);
        label3 = (TextView) findViewById(R.id.m_camera_3);
        appNameText = (TextView) findViewById(R.id.m_camera_app_name);

        takeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Opens the default camera. The preview starts only when M_CameraPreview's surface exists,
        // and takePicture needs a running preview.
        camera = Camera.open();

        preview = new M_CameraPreview(this, camera);
        cameraLayout.addView(preview);
        foodCode = getIntent().getStringExtra("food_code");
    }

    @Override
    public void onClick(View v) {
        if (v == takeButton) {
            // Only the JPEG callback (this) is passed; an exception here is swallowed and the
            // capture controls stay on screen.
            try {
                camera.takePicture(null, null, this);

            } catch (Exception e) {

            }
        }
        // The camera is released before finishing; onDestroy still starts the upload runnable with
        // any paths already recorded.
        if (v == cancelButton) {
            camera.release();
            finish();
        }
        // Retake discards the photo from the upload set: its file stays on disk, but its path is
        // never added, and the next capture overwrites currentPhotoPath.
        if (v == retakeButton) {
            showCaptureControls();
            // showPreviewControls stopped the preview, so the preview and autofocus must restart
            // before the next takePicture.
            camera.startPreview();
            preview.startAutoFocus();
        }
        if (v == uploadButton) {
            showCaptureControls();
            camera.startPreview();
            preview.startAutoFocus();
            if (photoPaths == null) {
                photoPaths = new ArrayList<String>();
            }
            photoPaths.add(currentPhotoPath);
            // Trace: after the first upload press photoIndex is 2 and the labels move to step 2;
            // after the third press it is 4 and the thanks dialog appears.
            photoIndex++;
            if (photoIndex > 3) {//拍摄照片全部完成
                thanksDialog = new M_ThanksPromptDialog(M_CameraActivity.this);
                // Cancelling the dialog finishes the activity, and onDestroy then performs the
                // actual upload.
                thanksDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        thanksDialog.dismiss();
                        finish();
                    }
                });
                thanksDialog.show();
            } else {
                updateStepLabels();
                // No network call is made here. The dialog is closed by message 10 after a fixed
                // 2000 ms; the photos are sent only from onDestroy.
                progressDialog = ProgressDialog.show(M_CameraActivity.this, null, "正在上传，请稍后。");
                uploadButton.postDelayed(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(10);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Returns the screen to capture mode, with only take and cancel visible.
     */
    private void showCaptureControls() {
        retakeButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        takeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * The camera calls this with the JPEG bytes once a capture completes.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // If the directory can't be created, the write in the thread below fails and the preview
        // starts again, so another photo can be taken.
        File file = new File(photoDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Names take the form photoDirectory + foodCode + "_" + milliseconds + ".jpg";
            // M_UplaodRunnable reads the time back from this name.
            currentPhotoPath = photoDirectory + foodCode + "_" + System.currentTimeMillis() + ".jpg";
            // The file write runs off the UI thread; both outcomes return through runOnUiThread
            // because they touch views and the camera.
            new Thread() {
                private final byte[] imageData = data;

                public void run() {
                    File photoFile = new File(currentPhotoPath);
                    try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                        fos.write(imageData);
                        // Retake and upload are offered only after the file is fully written, so
                        // the path added on upload refers to a complete file.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showPreviewControls();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The outer activity's camera is named explicitly because the
                                // callback's camera parameter shadows the field.
                                M_CameraActivity.this.camera.startPreview();
                                preview.startAutoFocus();
                            }
                        });
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and swaps the controls to retake and upload.
     */
    final void showPreviewControls() {
        camera.stopPreview();
        retakeButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
        takeButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // On the third photo the upload button reads "完成", because pressing it ends the flow.
        if (photoIndex == 3) {
            uploadButton.setText("完成");
        }

    }

    /**
     * Bound to the main looper, so its messages and posted resends run on the UI thread whichever
     * thread sends them.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Message 10 arrives 2000 ms after each upload press except the last.
            if (msg.what == 10) {
                progressDialog.dismiss();
                Toast.makeText(M_CameraActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Highlights the current step's label with a white background and black text and clears the
     * other two; a photoIndex outside 1 to 3 changes nothing.
     */
    private void updateStepLabels() {
        switch (photoIndex) {
            case 1:
                appNameText.setText("第" + photoIndex + "张照片");
                photoCountText.setText("1、食品包装正面照片");
                label1.setBackgroundColor(Color.WHITE);
                label1.setTextColor(Color.BLACK);

                label2.setBackgroundColor(Color.parseColor("#00000000"));
                label2.setTextColor(Color.WHITE);

                label3.setBackgroundColor(Color.parseColor("#00000000"));
                label3.setTextColor(Color.WHITE);
                break;

            case 2:
                appNameText.setText("第" + photoIndex + "张照片");
                photoCountText.setText("2、食品营养标签照片");
                label1.setBackgroundColor(Color.parseColor("#00000000"));
                label1.setTextColor(Color.WHITE);

                label2.setBackgroundColor(Color.WHITE);
                label2.setTextColor(Color.BLACK);

                label3.setBackgroundColor(Color.parseColor("#00000000"));
                label3.setTextColor(Color.WHITE);
                break;

            case 3:
                appNameText.setText("第" + photoIndex + "张照片");
                photoCountText.setText("3、食品原配料照片");
                label1.setBackgroundColor(Color.parseColor("#00000000"));
                label1.setTextColor(Color.WHITE);

                label2.setBackgroundColor(Color.parseColor("#00000000"));
                label2.setTextColor(Color.WHITE);

                label3.setBackgroundColor(Color.WHITE);
                label3.setTextColor(Color.BLACK);

                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            preview.stopAutoFocus();
        }
        if (camera != null) {
            camera.release();
        }
        // Runs however the activity ends, so photos recorded before cancel or back are still sent;
        // the runnable does nothing when photoPaths is null or empty.
        new Thread(new M_UplaodRunnable(photoPaths, foodCode)).start();


    }

    /**
     * Back releases the camera and finishes, returning true so the key counts as handled; other
     * keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                camera.release();
                finish();
                return true;
            default:
                return false;
        }
    }

    //上传扫码图片
    public class M_UplaodRunnable implements Runnable {
        private List<String> photoPaths;
        private String barcode;
        /**
         * Created when onDestroy constructs the runnable; this one queue carries the first POST
         * and every resend.
         */
        public RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        /**
         * Stays null until an upload succeeds; if it is still null after the last photo, no URL
         * POST is sent.
         */
        private List<String> uploadedUrls;


        public M_UplaodRunnable(List<String> photoPaths, String barcode) {
            super();
            this.photoPaths = photoPaths;
            this.barcode = barcode;
        }


        @Override
        public void run() {
            // Photos are uploaded one after another on this worker thread, because uploadImage
            // blocks on its network call.
            if (photoPaths != null && photoPaths.size() > 0) {
                String url;
                for (int i = 0; i < photoPaths.size(); i++) {
                    String photoPath = photoPaths.get(i);
                    url = M_FileUpLoadUtil.uploadImage(getApplicationContext(), photoPath, "foodimage.jpg");
                    if (url == null || !url.startsWith("http://")) {//文件上传失败
                        FoodDao dbUtils = new FoodDao(getApplicationContext());
                        M_Uploadinfo upload = new M_Uploadinfo();
                        upload.setBarcode(barcode);
                        // Example: ".../ABC_1234.jpg" gives the time "1234", the text between the
                        // last "_" and ".jpg".
                        String photoTime = photoPath.substring(photoPath.lastIndexOf("_") + 1, photoPath.indexOf(".jpg"));
                        upload.setTime(photoTime);
                        upload.setPath(photoPath);
                        // A failed photo is stored as a pending record holding its barcode, time
                        // and path.
                        dbUtils.insertUpload(upload);
                    } else {
                        if (uploadedUrls == null) {
                            uploadedUrls = new ArrayList<String>();
                        }
                        uploadedUrls.add(url);
                    }
                    // The POST is considered only after the last photo, so it carries every URL
                    // gathered in this run.
                    if (i == photoPaths.size() - 1) {//最后一张图片上传完成
                        if (uploadedUrls != null) {
                            Map<String, String> params = new HashMap<String, String>();
                            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                            WifiInfo info = wifi.getConnectionInfo();
                            String mac = "";
                            if (info != null) {
                                // Without connection info, mac stays as initialized and is sent as
                                // uniqueId.
                                mac = info.getMacAddress();
                            }
                            params.put("barcode", barcode);
                            params.put("uniqueId", mac);
                            StringBuilder urls = new StringBuilder();
                            // URLs are joined with ";", so ["u1","u2"] becomes "u1;u2".
                            for (int j = 0; j < uploadedUrls.size(); j++) {
                                if (j == 0) {
                                    urls.append(uploadedUrls.get(j));
                                } else {
                                    urls.append(";" + uploadedUrls.get(j));
                                }
                            }
                            params.put("url", urls.toString());
                            M_Listener listener = new M_Listener();
                            // The error listener keeps the queue and params so it can resend the
                            // identical request later.
                            M_ErrorListener errorListener = new M_ErrorListener(requestQueue, params);
                            String method = "uploadFoodImageUrl";
                            StringRequestSender
                                    .addStringRequestWithMethod(requestQueue, getString(R.string.m_interface_server_url)
                                            + method, Request.Method.POST,
                                            listener, errorListener, null, params);
                        }
                    }
                }
            }
        }

    }

    /**
     * The success callback takes no action.
     */
    class M_Listener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
        }
    }

    /**
     * Each failure schedules one resend on the same queue with the same params and a fresh
     * M_ErrorListener, so resends continue until one succeeds.
     */
    class M_ErrorListener implements Response.ErrorListener {
        private RequestQueue queue;
        private Map<String, String> params;

        public M_ErrorListener(RequestQueue queue, Map<String, String> params) {
            super();
            this.queue = queue;
            this.params = params;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // 5 * 60 * 1000 = 300000 ms, waited on the main handler instead of blocking its thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    M_Listener listener = new M_Listener();
                    M_ErrorListener errorListener = new M_ErrorListener(queue, params);
                    String method = "uploadFoodImageUrl";
                    String url = getString(R.string.m_interface_server_url) + method;
                    StringRequestSender
                            .addStringRequestWithMethod(queue, url, Request.Method.POST, listener,
                                    errorListener, null, params);
                }
            }, 5 * 60 * 1000);
        }
    }
}
