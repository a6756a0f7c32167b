package com.raldeto.myfooddirectoryapp;

import android.app.Application;

/**
 * 应用声明
 * 
 * 
 */
public class M_FoodApplication extends Application {
}
