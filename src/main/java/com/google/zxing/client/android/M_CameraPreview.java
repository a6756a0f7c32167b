/*
 * SurfaceView that shows a camera's live preview and owns its autofocus. When the surface is
 * created, the camera gets portrait JPEG parameters and starts previewing. Each surface change
 * restarts the preview and replaces the AutoFocusManager. When the surface is destroyed, autofocus
 * stops and the camera is released. The activity also calls startAutoFocus and stopAutoFocus
 * around its own preview restarts.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.client.android.camera.AutoFocusManager;

import java.io.IOException;

public class M_CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private String logTag = "M_CameraPreview";

    private SurfaceHolder holder;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private Context context;
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;

    public M_CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.holder = getHolder();
        holder.addCallback(this);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            configureParameters();
            camera.setPreviewDisplay(holder);
            // Rotates only the displayed preview by 90 degrees; the saved picture's rotation comes
            // from the "rotation" parameter.
            camera.setDisplayOrientation(90);
            Log.e(logTag, "surfaceCreated ");
            camera.startPreview();

        } catch (IOException e) {
            Log.d(logTag, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        stopAutoFocus();
        // Nulling the field records that this view has already released the camera.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface there is nothing to preview into.
        if (this.holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before the display is set again; a failure here is ignored so
            // the restart below still runs.
            camera.stopPreview();
        } catch (Exception e) {
        }

        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
            // Parameters are applied again after the restart.
            configureParameters();
            startAutoFocus();

        } catch (Exception e) {
            Log.e(logTag, "Error starting camera preview: " + e.getMessage());
        }
    }


    private void configureParameters() {
        Camera.Parameters mParameters = camera.getParameters();
        mParameters.set("orientation", "portrait");
        // Asks the camera to rotate the JPEG it produces by 90 degrees, matching the portrait
        // display.
        mParameters.set("rotation", 90);
        // JPEG output matches the .jpg files the activity writes.
        mParameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(mParameters);
    }

    /**
     * Stops any existing manager before creating a new one, so at most one drives focus on this
     * camera.
     */
    public void startAutoFocus() {

        if (autoFocusManager != null) {
            Log.e(logTag, "surfaceChanged ");
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        autoFocusManager = new AutoFocusManager(context, camera);
    }

    public void stopAutoFocus() {
        if (autoFocusManager != null) {
            Log.e(logTag, "surfaceDestroyed ");
            autoFocusManager.stop();
            autoFocusManager = null;
        }
    }

}
