package com.raldeto.myfooddirectoryapp.device;

import android.os.Environment;

public class AppConstants {

    public static final String APP_FOLDER = "foodapp";
    public static final String FOOD_IMAGE_FOLDER = "foodimage";
    public static final int DEFAULT_LIMIT = 50;
    public static final int NO_VALUE = -1;
    public static final int LIMIT_51 = 51;
    /**
     * Built once when the class loads, so later changes to the external storage root are not
     * reflected.
     */
    public static final String BASE_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/raldeto/" + APP_FOLDER + "/";
    public final static String FIRST_RUN_KEY = "isfirst";

    public final static int SUCCESS_STATUS = 100;
    public final static int STATUS_104 = 104;
    public final static int STATUS_101 = 101;

    /**
     * Text form of DEFAULT_LIMIT; the two are expected to carry the same number.
     */
    public static final String DEFAULT_PAGE_SIZE = "50";
    public final static String RESULT_CODE_KEY = "resultCode";
    public final static String RESULT_MESSAGE_KEY = "resultMessage";
    public final static String VALUE_KEY = "value";
    public final static String VALUE_DESC_KEY = "valueDes";
    /**
     * Result codes are strings and are compared as text, not numbers.
     */
    public static final String SUCCESS_CODE = "02";
    public static final String FAILURE_CODE = "01";
    public static final String FOOD_CODE_KEY = "food_code";
    public static final int STATUS_CODE_10 = 10;
    public static final int STATUS_CODE_11 = 11;
    public static final int STATUS_CODE_12 = 12;
    public static final int STATUS_CODE_13 = 13;
    public static final int STATUS_CODE_14 = 14;
    public static final int STATUS_CODE_15 = 15;
    public static final int STATUS_CODE_16 = 16;
    public static final int STATUS_CODE_17 = 17;
    public static final int STATUS_CODE_18 = 18;
    public static final int STATUS_CODE_19 = 19;
    public static final int STATUS_CODE_20 = 20;
    public static final int STATUS_CODE_21 = 21;
}
