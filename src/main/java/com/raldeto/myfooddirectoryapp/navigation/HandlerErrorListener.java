/*
 * Volley error callback that forwards the VolleyError to a Handler. It is sent as a Message tagged
 * with a fixed what, so the handler's thread receives the failure under the same code used for
 * that request.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * HandlerErrorListener simply passes an error to the given handler
 */
public class HandlerErrorListener implements ErrorListener {

    private Handler handler;
    private int messageWhat;

    public HandlerErrorListener(int messageWhat, Handler handler) {
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.what = messageWhat;
        msg.obj = error;
        handler.sendMessage(msg);
    }
}
