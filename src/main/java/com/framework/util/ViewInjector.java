/*
 * Fills annotated fields of a handler object with views, actions, resources and preferences, and
 * wires listeners to handler methods named in the annotations. Every inject overload wraps its
 * source in a ViewFinder and passes it to injectFields, which first applies the class-level
 * ContentView layout through the handler's setContentView, then walks the fields declared directly
 * on the handler's class. Each field is served by at most one annotation, checked in the order
 * ViewInject, ActionInject, ResInject, PreferenceInject. Failures are logged through LogUtil and
 * skipped, so one bad field does not stop the others.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.AbsListView;

import com.framework.action.BaseAction;
import com.framework.view.ResourceLoader;
import com.framework.view.ViewFinder;
import com.framework.view.annotation.ActionInject;
import com.framework.view.annotation.ContentView;
import com.framework.view.annotation.ListenerBinder;
import com.framework.view.annotation.PreferenceInject;
import com.framework.view.annotation.ResInject;
import com.framework.view.annotation.ViewInject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * View inject
 */
@SuppressWarnings("deprecation")
public class ViewInjector {
    /**
     * Only static methods are used, so no instance is ever created.
     */
    private ViewInjector() {
    }

    /**
     * The view is both the object whose fields are filled and the root that is searched.
     */
    public static void inject(View view) {
        injectFields(view, new ViewFinder(view));
    }

    /**
     * The handler and the view root differ here; the context goes to the finder for resource and
     * name lookups.
     */
    public static void inject(Object handler, View view, Context context) {
        injectFields(handler, new ViewFinder(view, context));
    }

    public static void inject(Activity activity) {
        injectFields(activity, new ViewFinder(activity));
    }

    public static void inject(PreferenceActivity activity) {
        injectFields(activity, new ViewFinder(activity));
    }

    public static void inject(Object handler, View view) {
        injectFields(handler, new ViewFinder(view));
    }

    public static void inject(Object handler, Activity activity) {
        injectFields(handler, new ViewFinder(activity));
    }

    public static void inject(Object handler, PreferenceGroup activity) {
        injectFields(handler, new ViewFinder(activity));
    }

    public static void inject(Object handler, PreferenceActivity activity) {
        injectFields(handler, new ViewFinder(activity));
    }

    /**
     * The layout is set before any field is read so that the view lookups below search the content
     * that was just set.
     */
    private static void injectFields(Object injectSource, ViewFinder finder) {
        Class<?> clazz = injectSource.getClass();
        //get ContentView object
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView != null) {
            try {
                // getMethod finds only public methods, inherited ones included; without a public
                // setContentView(int) this throws, the error is logged, and field injection still
                // goes on.
                Method method = clazz.getMethod("setContentView", int.class);
                // A nonzero value is used directly as the layout id; otherwise the id is resolved
                // from name and type in the context's package. getIdentifier returns 0 when no
                // such resource exists, and that 0 is still passed to setContentView.
                if (contentView.value() != 0) {
                    method.invoke(injectSource, contentView.value());
                } else {
                    //find R.layout.xml by Identifier
                    int layoutResId = finder.getContext().getResources()
                            .getIdentifier(contentView.name(),
                                    contentView.type(),
                                    finder.getContext().getPackageName());
                    method.invoke(injectSource, layoutResId);
                }
            } catch (Throwable e) {
                //find R.layout.xml failure
                LogUtil.error(e.getMessage(), e);
            }
        }
        // view inject
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                // get ViewInject annotation
                ViewInject viewIdObj = field.getAnnotation(ViewInject.class);
                if (viewIdObj != null) {
                    View view;
                    try {
                        // A nonzero id is looked up together with parentId; otherwise the name is
                        // looked up together with parentName.
                        if (viewIdObj.value() != 0) {
                            view = finder.findViewById(viewIdObj.value(), viewIdObj.parentId());
                        } else {
                            view = finder.findViewByName(viewIdObj.name(), viewIdObj.parentName());
                        }
                        // When the finder returns null nothing is assigned or bound, so the field
                        // keeps whatever value it had.
                        if (view != null) {
                            field.setAccessible(true);
                            field.set(injectSource, view);
                            // Listeners are bound only after field.set, because bindEvent reads
                            // the view back out of the field.
                            bindEvent(injectSource, field, viewIdObj.click(),
                                    EventType.Click);
                            bindEvent(injectSource, field, viewIdObj.longClick(),
                                    EventType.LongClick);
                            bindEvent(injectSource, field, viewIdObj.itemClick(),
                                    EventType.ItemClick);
                            bindEvent(injectSource, field, viewIdObj.itemLongClick(),
                                    EventType.itemLongClick);
                        }
                    } catch (Throwable e) {
                        LogUtil.error(e.getMessage(), e);
                    }
                } else {
                    // whether use BaseAction to instantiate
                    ActionInject actionObj = field.getAnnotation(ActionInject.class);
                    if (actionObj != null) {
                        try {
                            Class<?> fieldType = field.getType();
                            // The field type needs a public constructor taking a Context, and the
                            // handler itself is passed as that argument, so it must be a Context;
                            // the cast also requires the type to be a BaseAction.
                            Constructor<?> constructor = fieldType.getConstructor(Context.class);
                            BaseAction action = (BaseAction) constructor.newInstance(injectSource);
                            field.setAccessible(true);
                            field.set(injectSource, action);
                            // The handler must also expose a public setAction(BaseAction); if it
                            // does not, the exception is logged, but the field already holds the
                            // new action.
                            Method method = clazz.getMethod("setAction", BaseAction.class);
                            method.invoke(injectSource, action);
                        } catch (Throwable e) {
                            LogUtil.error(e.getMessage(), e);
                        }
                    } else {
                        ResInject resInject = field.getAnnotation(ResInject.class);
                        if (resInject != null) {
                            try {
                                //load Resource use ResourceLoader
                                Object object = ResourceLoader.loadResource(resInject.type(), finder.getContext(), resInject.id());
                                // A null resource leaves the field as it was instead of
                                // overwriting it with null.
                                if (object != null) {
                                    field.setAccessible(true);
                                    field.set(injectSource, object);
                                }
                            } catch (Throwable e) {
                                LogUtil.error(e.getMessage(), e);
                            }
                        } else {
                            PreferenceInject preferenceInject = field.getAnnotation(PreferenceInject.class);
                            if (preferenceInject != null) {
                                try {
                                    //use Preference to instantiate
                                    Preference object = finder.findPreference(preferenceInject.value());
                                    // A missing preference leaves the field unassigned.
                                    if (object != null) {
                                        field.setAccessible(true);
                                        field.set(injectSource, object);
                                    }
                                } catch (Throwable e) {
                                    LogUtil.error(e.getMessage(), e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * listener event inject
     *
     * @param handler
     * @param field
     * @param methodName
     * @param eventType
     * @throws Exception
     */
    private static void bindEvent(Object handler, Field field, String methodName, EventType eventType)
            throws Exception {
        // A null or blank method name means no listener is wanted for that event.
        if (methodName == null || methodName.trim().length() == 0) {
            return;
        }
        // Reads the value that injectFields just stored, so this must run after the field is set.
        Object fieldObj = field.get(handler);
        switch (eventType) {
            case Click:
                // Click and long click attach to any View; the item events attach only to
                // AbsListView fields, and other field types are skipped without error.
                if (fieldObj instanceof View) {
                    View view = (View) fieldObj;
                    // A new ListenerBinder is created for the handler on each binding, and the
                    // listener it returns is tied to the given method name.
                    view.setOnClickListener(new ListenerBinder(handler).clickListener(methodName));
                }
                break;
            case ItemClick:
                if (fieldObj instanceof AbsListView) {
                    ((AbsListView) fieldObj).setOnItemClickListener(new ListenerBinder(handler).itemClickListener(methodName));
                }
                break;
            case LongClick:
                if (fieldObj instanceof View) {
                    View view = (View) fieldObj;
                    view.setOnLongClickListener(new ListenerBinder(handler).longClickListener(methodName));
                }
                break;
            case itemLongClick:
                if (fieldObj instanceof AbsListView) {
                    ((AbsListView) fieldObj).setOnItemLongClickListener(new ListenerBinder(handler).itemLongClickListener(methodName));
                }
                break;
        }
    }

    /**
     * The four event kinds that bindEvent dispatches on; each matches one ViewInject attribute.
     */
    public enum EventType {
        Click, LongClick, ItemClick, itemLongClick
    }
}
