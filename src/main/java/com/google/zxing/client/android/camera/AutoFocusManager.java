package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the camera focusing: each finished focus asks for the next one after a short delay,
 * until stop() stops it.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback, Runnable {
    private static final long FOCUS_INTERVAL_MS = 2000L;
    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        run();
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            // the camera was released or its preview stopped
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!stopped) {
            handler.postDelayed(this, FOCUS_INTERVAL_MS);
        }
    }

    /**
     * Stops focusing; no further focus is asked for.
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(this);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            // the camera was already released
        }
    }
}
