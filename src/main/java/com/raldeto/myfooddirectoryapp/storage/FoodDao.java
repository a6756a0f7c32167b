/*
 * Stores the app's upload history, favourite foods and like states in three SQLite tables created
 * by FoodDbHelper. Every method gets a database from the one shared helper, runs a single query,
 * insert, update or delete, then closes its cursor and the database before returning, so no
 * connection stays open between calls. Reads turn rows into M_Uploadinfo or M_FoodRecommendTab
 * objects by column position, which depends on the column order in FoodDbHelper's CREATE TABLE
 * statements, with _id at index 0. Like rows go in and out as maps whose keys are the COLUMN_
 * constants, which are also the column names.
 */
package com.raldeto.myfooddirectoryapp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.zxing.client.android.M_Uploadinfo;
import com.raldeto.myfooddirectoryapp.dto.M_FoodRecommendTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoodDao {

	/**
	 * Created once per DAO; each method opens its own database from this helper and closes it
	 * again.
	 */
	private FoodDbHelper dbHelper;

    public FoodDao(final Context context) {
        dbHelper = new FoodDbHelper(context);
    }

    //----------------------------------------------------------
    // m_food_upload 			表格
    //---------------------------------------------------------- 
    /**
     * 删除上传历史 
     */
    public void deleteUpload(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The upload time acts as the key here, so every row with that exact time string is
        // deleted, not just one.
        database.delete(FoodDbHelper.TABLE_UPLOAD,"m_upload_time=?",new String[] { key });
        database.close();
    }
    /**
     * 上传历史 
     */
    public void insertUpload(M_Uploadinfo upload) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("m_food_code", upload.getBarcode());
        values.put("m_upload_time", upload.getTime());
        values.put("m_upload_path", upload.getPath());
        // _id is assigned by AUTOINCREMENT, so a later insert gets a larger id and appears first
        // in getUploads.
        database.insert(FoodDbHelper.TABLE_UPLOAD, null, values);
        database.close();
    }
    /**
     * 获取上传历史
     */
    public List<M_Uploadinfo> getUploads() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Passing null for the columns selects all of them in table order, and "_id desc" returns
        // the newest rows first.
        Cursor cursor = database.query(false, FoodDbHelper.TABLE_UPLOAD, null,
                null, null, null, null, "_id desc", null);
        List<M_Uploadinfo> uploadList = new ArrayList<M_Uploadinfo>();
        M_Uploadinfo upload = null;
        while (cursor.moveToNext()) {
        	upload = new M_Uploadinfo();
        	// Positions 1 to 3 are m_food_code, m_upload_time and m_upload_path; position 0 is _id
        	// and is not copied.
        	upload.setBarcode(cursor.getString(1));
        	upload.setTime(cursor.getString(2));
        	upload.setPath(cursor.getString(3));
            uploadList.add(upload);
        }
        cursor.close();
        database.close();
        return uploadList;
    }
    
    //----------------------------------------------------------
    // m_food_collect 			表格
    //---------------------------------------------------------- 
    /**
     * 删除收藏记录
     */
    public void deleteCollect(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every favourite row with this food id, including any duplicate rows left by
        // repeated inserts.
        database.delete(FoodDbHelper.TABLE_COLLECT,"m_food_id=?",new String[] { key });
        database.close();
    }
    /**
     * 收藏记录
     */
    public void insertCollect(M_FoodRecommendTab food) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("m_food_id", food.getFoodId());
        values.put("m_food_name", food.getFoodName());
        values.put("m_food_image", food.getFoodImageUrl());
        values.put("m_food_grade", food.getFoodGrade());
        values.put("m_food_score", food.getFoodScore());
        values.put("m_food_standardscore", food.getStandardScore());
        // No existing-row check is made, so inserting the same food id twice leaves two rows, and
        // getCollects returns both.
        database.insert(FoodDbHelper.TABLE_COLLECT, null, values);
        database.close();
    }
    /**
     * 获取收藏记录
     */
    public List<M_FoodRecommendTab> getCollects() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Newest favourite first, by descending _id.
        Cursor cursor = database.query(false, FoodDbHelper.TABLE_COLLECT, null,
                null, null, null, null, "_id desc", null);
        List<M_FoodRecommendTab> datalist = new ArrayList<M_FoodRecommendTab>();
        M_FoodRecommendTab data = null;
        while (cursor.moveToNext()) {
            data = new M_FoodRecommendTab();
            // Positions 1 to 6 follow the table order m_food_id, m_food_name, m_food_image,
            // m_food_grade, m_food_score, m_food_standardscore.
            data.setFoodId(cursor.getString(1));
            data.setFoodName(cursor.getString(2));
            data.setFoodImageUrl(cursor.getString(3));
            data.setFoodGrade(cursor.getString(4));
            data.setFoodScore(cursor.getString(5));
            data.setStandardScore(cursor.getString(6));
            datalist.add(data);
        }
        cursor.close();
        database.close();
        return datalist;
    }
    /**
     * 按ID判断收藏记录是否重复
     */
    public boolean isCollected(String key) {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.query(false, FoodDbHelper.TABLE_COLLECT, null,
    			"m_food_id=?", new String[] { key }, null, null, null, null);
    	// moveToNext is true only if at least one row matches, so an unknown id or an empty table
    	// gives false.
    	boolean isCollect = cursor.moveToNext();
    	cursor.close();
    	db.close();
    	return isCollect;
    }
    /**
     * 按ID更新收藏记录
     */
    public void updateCollect(M_FoodRecommendTab food) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("m_food_id", food.getFoodId());
        values.put("m_food_name", food.getFoodName());
        values.put("m_food_image", food.getFoodImageUrl());
        values.put("m_food_grade", food.getFoodGrade());
        values.put("m_food_score", food.getFoodScore());
        values.put("m_food_standardscore", food.getStandardScore());
        // Rewrites every column of each row whose m_food_id matches. If no row matches, nothing
        // changes and no row is added.
        database.update(FoodDbHelper.TABLE_COLLECT, values,"m_food_id=?", new String[] { food.getFoodId() });
        database.close();
    }

    
    
    //----------------------------------------------------------
    // m_food_like				  表格
    //----------------------------------------------------------

    public static final String COLUMN_ID = "m_id";
    public static final String COLUMN_NAME = "m_name";
    public static final String COLUMN_TYPE = "m_type";
    public static final String COLUMN_IS_LIKE = "m_is_like";
	 /**
	  * Stored values for m_is_like.
	  */
	 public static final String LIKED = "1";
	 public static final String UNLIKED = "2";

	 /**
	  * 获取状态：喜欢 不喜欢
	  */
    public String getLikeState(String id) {
    	SQLiteDatabase database = dbHelper.getReadableDatabase();
    	// For example, an id stored with m_is_like "1" returns LIKED. An id with no row leaves
    	// isLike as the empty string set below.
    	Cursor cursor = database.query(false, FoodDbHelper.TABLE_LIKE, null,
    			"m_id=?", new String[] { id }, null, null, null,
    			null);
    	String isLike = "";
    	if (cursor.moveToNext()) {
    		// Reads the column by name rather than position. If several rows share this id, only
    		// the first row the cursor returns is used.
    		isLike = cursor.getString(cursor.getColumnIndex("m_is_like"));
    	}
    	cursor.close();
    	database.close();
    	return isLike;
    }
    /**
     * 喜欢数据添加
     */
    public void insertLike(Map<String, String> like){
    	SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A key missing from the map gives null, which is stored as SQL NULL in that column.
        values.put(COLUMN_ID, like.get(COLUMN_ID));
        values.put(COLUMN_NAME, like.get(COLUMN_NAME));
        values.put(COLUMN_TYPE, like.get(COLUMN_TYPE));
        values.put(COLUMN_IS_LIKE, like.get(COLUMN_IS_LIKE));
        // No check is made for an existing m_id, so inserting the same id twice adds a second row.
        // getLikeState then reads only one of them.
        database.insert(FoodDbHelper.TABLE_LIKE, null, values);
        database.close();
    }
    /**
     * 喜欢数据修改
     */
    public void updateLike(Map<String, String> like){
    	SQLiteDatabase database = dbHelper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(COLUMN_ID, like.get(COLUMN_ID));
    	values.put(COLUMN_NAME, like.get(COLUMN_NAME));
    	values.put(COLUMN_TYPE, like.get(COLUMN_TYPE));
    	values.put(COLUMN_IS_LIKE, like.get(COLUMN_IS_LIKE));
    	// The WHERE clause uses the map's own m_id, so this call cannot change a row's id. If no
    	// row matches, nothing happens.
    	database.update(FoodDbHelper.TABLE_LIKE, values,"m_id=?", new String[] { like.get(COLUMN_ID) });
    	database.close();
    }
    /**
     * 喜欢数据删除
     */
    public void deleteLike(String id){
    	SQLiteDatabase database = dbHelper.getWritableDatabase();
    	// Removes every row with this id, including duplicates.
    	database.delete(FoodDbHelper.TABLE_LIKE,"m_id=?",new String[] { id });
    	database.close();
    }
}
