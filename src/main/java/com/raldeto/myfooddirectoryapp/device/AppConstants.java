/*
 * Shared constants for storage paths, preference keys, page sizes, reply status and result codes,
 * and the message codes that tag each request's reply. All are static, so any class reads them
 * without an instance.
 */
package com.raldeto.myfooddirectoryapp.device;

import android.os.Environment;

public class AppConstants {

    public static final String APP_FOLDER = "foodapp";
    public static final String FOOD_IMAGE_FOLDER = "foodimage";
    public static final int DEFAULT_LIMIT = 50;
    public static final int NO_VALUE = -1;
    public static final int LIMIT_51 = 51;
    /**
     * Evaluated once when the class is first loaded, so the external storage root is fixed at that
     * moment; the trailing slash lets callers append a file name directly.
     */
    public static final String BASE_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/raldeto/" + APP_FOLDER + "/";
    public final static String FIRST_RUN_KEY = "isfirst";

    /**
     * Reply status values compared as ints, unlike the two-character string codes further down.
     */
    public final static int SUCCESS_STATUS = 100;
    public final static int STATUS_104 = 104;
    public final static int STATUS_101 = 101;

    /**
     * String form of the same 50 as DEFAULT_LIMIT, for APIs that take the page size as text.
     */
    public static final String DEFAULT_PAGE_SIZE = "50";
    public final static String RESULT_CODE_KEY = "resultCode";
    public final static String RESULT_MESSAGE_KEY = "resultMessage";
    public final static String VALUE_KEY = "value";
    public final static String VALUE_DESC_KEY = "valueDes";
    public static final String SUCCESS_CODE = "02";
    public static final String FAILURE_CODE = "01";
    public static final String FOOD_CODE_KEY = "food_code";
    /**
     * FoodApi's message codes: the what of each reply, one per endpoint.
     */
    public static final int NUTRI_ARTICLE_LIST = 10;
    /**
     * The codes run consecutively from 10 to 21; a new code must not reuse one of these numbers,
     * or its replies would be indistinguishable in Message.what.
     */
    public static final int NEW_COMMENT_LIST = 11;
    public static final int FOOD_SEARCH = 12;
    public static final int GET_CLICK_LIKE = 13;
    public static final int CLICK_LIKE = 14;
    public static final int FOOD_DETAIL = 15;
    public static final int FOOD_TYPE_LIST = 16;
    public static final int FOOD_COMMENTS = 17;
    public static final int ADD_COMMENT = 18;
    public static final int FOOD_LIST_BY_CLASS = 19;
    public static final int FEEDBACK = 20;
    public static final int VERSION_CHECK = 21;
}
