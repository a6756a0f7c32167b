/*
 * Static helpers over the app's private preference file, the Wi-Fi connection info, display unit
 * conversion and simple text checks.
 */
package com.raldeto.myfooddirectoryapp.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

public class AppUtils {

    /**
     * The app's preference file, the one the launch and navigation activities use.
     */
    private static final String PREFERENCES_NAME = "foodapp";

    /**
     * Returns null when the key was never written.
     */
    public static String getPreferenceString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        // The editor writes nothing until the caller calls apply or commit on it.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * The device identifier sent to the server; empty when there is no connection info.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, while 0.5 dp at
        // density 1.5 gives 0.75, which becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        // Works like dpToPx but scales by the user's font scale as well as by density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match the email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isDigits(String text) {
        // An empty string counts as digits only.
        return TextUtils.isDigitsOnly(text);
    }
}
