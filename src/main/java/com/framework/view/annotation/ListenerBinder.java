/*
 * Wraps one handler object. A typed factory method looks up the handler's method by name and by
 * the listener's exact parameter types, then returns the binder itself as that listener. On each
 * event the binder calls the method reflectively. Each binder holds one method, so a second
 * factory call on the same instance replaces the first binding; use one binder per listener.
 */
package com.framework.view.annotation;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * Listener that calls the named method of the handler with the listener's arguments
 */
public class ListenerBinder implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Object handler;
    private Method method;

    public ListenerBinder(Object handler) {
        this.handler = handler;
    }

    public View.OnClickListener clickListener(String methodName) throws NoSuchMethodException {
        bind(methodName, View.class);
        return this;
    }

    public View.OnLongClickListener longClickListener(String methodName) throws NoSuchMethodException {
        bind(methodName, View.class);
        return this;
    }

    public AdapterView.OnItemClickListener itemClickListener(String methodName) throws NoSuchMethodException {
        bind(methodName, AdapterView.class, View.class, int.class, long.class);
        return this;
    }

    public AdapterView.OnItemLongClickListener itemLongClickListener(String methodName) throws NoSuchMethodException {
        bind(methodName, AdapterView.class, View.class, int.class, long.class);
        return this;
    }

    /**
     * The method is looked up now, so a missing one fails at injection
     */
    private void bind(String methodName, Class<?>... types) throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on the handler's own class, with exactly
        // these parameter types, such as int and long rather than their boxes; setAccessible lets
        // private handler methods be called.
        method = handler.getClass().getDeclaredMethod(methodName, types);
        method.setAccessible(true);
    }

    private Object invoke(Object... args) {
        try {
            return method.invoke(handler, args);
        } catch (Exception e) {
            // Any failure, including an exception thrown by the handler method itself, surfaces as
            // an unchecked exception on the UI event.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        invoke(v);
    }

    /**
     * A method that returns no boolean leaves the long click unconsumed
     */
    @Override
    public boolean onLongClick(View v) {
        return Boolean.TRUE.equals(invoke(v));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoke(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return Boolean.TRUE.equals(invoke(parent, view, position, id));
    }
}
