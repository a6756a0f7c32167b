/*
 * Runs a portrait camera preview and decodes each preview frame until a barcode is found, then
 * posts a food search for it. The search reply reaches the main-thread handler, which either asks
 * for the detail of the first food found or shows the support dialog when no list comes back. The
 * detail is broadcast to the screen chosen by "from" and also returned as the result. The busy
 * flag gates decoding: frames are skipped while it is true. The preview starts only when both the
 * camera opened in onResume and the surface exist, from whichever of the two arrives second.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.base.net.RequestQueueHolder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.client.android.camera.AutoFocusManager;
import com.google.zxing.common.HybridBinarizer;
import com.raldeto.myfooddirectoryapp.device.AppConstants;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;
import com.raldeto.myfooddirectoryapp.fragment.M_BaseFragment;
import com.raldeto.myfooddirectoryapp.navigation.HandlerStringListener;
import com.raldeto.myfooddirectoryapp.net.FoodApi;
import com.raldeto.myfooddirectoryapp.net.StringRequestSender;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Scans a barcode, looks the food up and hands its detail JSON back by the broadcast of the
 * screen that opened it ("from"). An unknown barcode offers to photograph the product.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True from a decoded barcode until its lookup fails or the support dialog is refused.
     */
    private boolean busy;
    /**
     * The last decoded barcode, kept for the photo screen that the support dialog may open.
     */
    private String barcode;
    private int from;
    private Dialog supportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.m_capture_back).setOnClickListener(this);
        // Without the extra, from is SUCCESS_STATUS, which returnFood maps to the main activity
        // action unless that value equals one of the two statuses it checks.
        from = getIntent().getIntExtra("from", AppConstants.SUCCESS_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new visit starts scanning again, including after returning from the photo screen,
        // which left busy true.
        busy = false;
        camera = Camera.open();
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // portrait, as M_CameraPreview shows it
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
        autoFocusManager = new AutoFocusManager(this, camera);
    }

    @Override
    protected void onPause() {
        // Autofocus is stopped and the frame callback cleared before release, so neither focus
        // calls nor frames reach a released camera.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (camera != null) {
                startPreview();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Once a barcode is decoded, later frames are dropped until busy is cleared.
        if (busy) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The frame comes landscape; turn its Y plane upright like the portrait preview.
        byte[] upright = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixel (x, y) of the w-wide frame lands at row x, column h-1-y of an h-wide
                // buffer, a clockwise quarter turn; with w=640 and h=480, pixel (0,0) goes to
                // index 479 and pixel (639,479) to index 639*480.
                upright[x * h + h - 1 - y] = data[y * w + x];
            }
        }
        try {
            barcode = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(upright, h, w, 0, 0, h, w, false)))).getText();
            // Set only after a successful decode, so a frame without a barcode leaves scanning
            // running.
            busy = true;
            // FoodApi.searchFood's request, with an error that carries the barcode as "number"
            StringRequestSender.addStringRequestWithMethod(RequestQueueHolder.getRequestQueue(this),
                    getString(R.string.m_interface_server_url) + "foodSearch", Request.Method.POST, new HandlerStringListener(AppConstants.FOOD_SEARCH, handler),
                    new ErrorResponseListener(AppConstants.FOOD_SEARCH, handler, barcode), null, Collections.singletonMap("barcode", barcode));
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            // Resetting in finally clears the reader's state after every frame, whether a barcode
            // was found or not.
            reader.reset();
        }
    }

    /**
     * 12 is the search reply, 15 the food detail; an error resumes scanning.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // An error object in obj is checked before the String cast below, which it would fail.
            if (msg.obj instanceof VolleyError) {
                Toast.makeText(CaptureActivity.this, getString(R.string.m_error_network), Toast.LENGTH_SHORT).show();
                busy = false;
                return;
            }
            String response = (String) msg.obj;
            if (msg.what == AppConstants.FOOD_SEARCH) {
                List<M_FoodRecommendTab> foods = null;
                try {
                    // A JSON parse error leaves foods null, which falls through to the support
                    // dialog.
                    foods = new M_BaseFragment().parseRecommendList(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (foods != null) {
                    // The same handler is passed on, so a reply posted to it with the detail code
                    // reaches returnFood; busy stays true meanwhile.
                    new FoodApi().getFoodDetail(CaptureActivity.this, foods.get(0).getFoodId(), handler);
                } else {
                    showSupportDialog();
                }
            } else if (msg.what == AppConstants.FOOD_DETAIL) {
                returnFood(response);
            }
        }
    };

    private void returnFood(String response) {
        String action = "com.raldeto.foodapp.M_MainActivity";
        // Example: from equal to STATUS_101 broadcasts the food container action, and any value
        // other than the two checked keeps the main activity action.
        if (from == AppConstants.STATUS_104) {
            action = "com.raldeto.foodapp.M_HomeFragment";
        } else if (from == AppConstants.STATUS_101) {
            action = "com.raldeto.foodapp.M_FoodContainerFragment";
        }
        Intent intent = new Intent(action);
        intent.putExtra("response", response);
        intent.putExtra("from", from);
        sendBroadcast(intent);
        setResult(1000, intent);
        finish();
    }

    /**
     * The server does not know the barcode: offer to photograph the product.
     */
    private void showSupportDialog() {
        supportDialog = new Dialog(this, R.style.m_support_dialog);
        supportDialog.setContentView(R.layout.m_support_dialog);
        // Not cancelable, so the dialog ends only through one of its two buttons, both routed to
        // onClick.
        supportDialog.setCancelable(false);
        supportDialog.findViewById(R.id.m_support_camera).setOnClickListener(this);
        supportDialog.findViewById(R.id.m_support_refuse).setOnClickListener(this);
        supportDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_capture_back) {
            finish();
            return;
        }
        // Any other click comes from the dialog's buttons, so the dialog is dismissed first.
        supportDialog.dismiss();
        if (v.getId() == R.id.m_support_camera) {
            Intent intent = new Intent(this, M_CameraActivity.class);
            intent.putExtra(AppConstants.FOOD_CODE_KEY, barcode);
            // busy stays true here, so scanning stays paused until onResume runs on return.
            startActivity(intent);
        } else {
            busy = false;
        }
    }
}
