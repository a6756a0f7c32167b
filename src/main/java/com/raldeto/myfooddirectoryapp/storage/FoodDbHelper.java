/*
 * Defines the SQLite file m_food.db and the three tables that FoodDao reads and writes: like
 * states, favourites and upload history. Each table has an autoincrement _id followed by text
 * columns. The order of those columns fixes the cursor positions FoodDao uses. SQLiteOpenHelper
 * calls onCreate the first time the file is opened and onUpgrade when DB_VERSION is higher than
 * the version stored in the file.
 */
package com.raldeto.myfooddirectoryapp.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FoodDbHelper extends SQLiteOpenHelper{

    private static final String DB_NAME = "m_food.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which deletes all stored rows.
     */
    private static final int DB_VERSION = 1;
    //上传记录表
    public static final String TABLE_UPLOAD = "m_food_upload";
    //收藏记录表
    public static final String TABLE_COLLECT = "m_food_collect";
    //喜欢不喜欢记录表
    public static final String TABLE_LIKE = "m_food_like";

    
    private Context context = null;

    /**
     * Lets a caller choose a different file name, cursor factory or version. The one-argument
     * constructor passes the defaults above.
     */
    public FoodDbHelper(final Context context, final String name,
            final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }
    public FoodDbHelper(final Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }
    //创建数据库表
    @Override
    public void onCreate(final SQLiteDatabase db) {
        //喜欢不喜欢 数据记录表
    	db.execSQL("CREATE TABLE "+ TABLE_LIKE + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
		" m_id TEXT, m_name TEXT,m_type TEXT,m_is_like TEXT)");
    	//收藏记录表
    	db.execSQL("CREATE TABLE "+ TABLE_COLLECT + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
	       " m_food_id TEXT, m_food_name TEXT,m_food_image TEXT, m_food_grade TEXT, m_food_score TEXT, m_food_standardscore TEXT)");
    	//上传记录表
    	db.execSQL("CREATE TABLE "+ TABLE_UPLOAD + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
	       " m_food_code TEXT, m_upload_time TEXT,m_upload_path TEXT)");
    }
    
    /**
     * Drops all three tables and rebuilds them through onCreate. This ignores oldVersion and
     * newVersion, so any upgrade discards every saved upload, favourite and like row.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD);
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLLECT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKE);
        onCreate(db);
    }
}
