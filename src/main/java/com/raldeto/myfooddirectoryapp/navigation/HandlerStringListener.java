/*
 * Volley success callback that posts the response body to a Handler as a Message. The message
 * carries the fixed what and an optional arg1, so the handler's thread processes the reply.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response.Listener;

/**
 * Interpret the response as a String and pass to a Handler with two integer
 * parameters.
 */
public class HandlerStringListener implements Listener<String> {

    private Handler handler;
    private int messageWhat;
    /**
     * Stays -1 when the two-argument constructor is used, so arg1 is -1 whenever no argument was
     * given.
     */
    private int messageArg = -1;

    public HandlerStringListener(int messageWhat, int arg, Handler handler) {
        this.messageWhat = messageWhat;
        this.handler = handler;
        this.messageArg = arg;
    }

    public HandlerStringListener(int messageWhat, Handler handler) {
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        Message msg = handler.obtainMessage();
        // arg1 lets one handler tell apart several replies that share the same what code.
        msg.arg1 = this.messageArg;
        msg.what = messageWhat;
        msg.obj = response;
        handler.sendMessage(msg);
    }
}
