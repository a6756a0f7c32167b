package com.framework.view;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

/**
 * Finds views and preferences in an activity, a view or a preference group
 */
@SuppressWarnings("deprecation")
public class ViewFinder {
    private View view;
    private Activity activity;
    private PreferenceGroup group;
    private Context context;

    public ViewFinder(View view) {
        this(view, view.getContext());
    }

    public ViewFinder(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public ViewFinder(PreferenceGroup group) {
        this.group = group;
        this.context = group.getContext();
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return view != null ? view.findViewById(id) : activity.findViewById(id);
    }

    /**
     * Looks inside the parent when parentId is given and found, else in the whole
     */
    public View findViewById(int id, int parentId) {
        View parent = parentId == 0 ? null : findViewById(parentId);
        return parent == null ? findViewById(id) : parent.findViewById(id);
    }

    public View findViewByName(String name, String parentName) {
        return findViewById(idOf(name), idOf(parentName));
    }

    private int idOf(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The activity must be a PreferenceActivity when no group was given
     */
    public Preference findPreference(CharSequence key) {
        return group != null ? group.findPreference(key) : ((PreferenceActivity) activity).findPreference(key);
    }
}
