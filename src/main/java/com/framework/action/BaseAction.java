package com.framework.action;

import android.content.Context;

/**
 * Base of the actions ViewInjector builds, each with its host as Context
 */
public class BaseAction {
    protected final Context context;

    public BaseAction(Context context) {
        this.context = context;
    }
}
