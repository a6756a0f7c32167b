/*
 * Volley error callback that forwards a failed request to a Handler. The message carries the
 * caller's what code, the VolleyError as obj, and the number string under the bundle key "number",
 * so the handler can tell which request failed.
 */
package com.google.zxing.client.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseListener implements Response.ErrorListener {
    private Handler handler;
    private int messageWhat;
    private String number = "";


    public ErrorResponseListener(int messageWhat, Handler handler) {
        super();
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    public ErrorResponseListener(int messageWhat, Handler handler, String number) {
        super();
        this.messageWhat = messageWhat;
        this.handler = handler;
        this.number = number;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // obtainMessage binds the message to this handler, so sendMessage delivers it on the
        // handler's thread.
        Message msg = handler.obtainMessage();
        Bundle bl = new Bundle();
        bl.putString("number", number);
        msg.setData(bl);
        msg.what = messageWhat;
        msg.obj = error;
        handler.sendMessage(msg);
    }
}
