package com.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.core.configuration.Constants;

/**
 * 数据库帮助类(单例)，数据库名Constants.DB_NAME
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	private static DatabaseHelper helper;

	private final Context mContext;

	private DatabaseHelper(Context context) {
		super(context, Constants.DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * A new application context (a new process or test) gets a new helper, so the database lives
	 * in that context's data directory.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		Context appContext = context.getApplicationContext();
		if (helper == null || helper.mContext != appContext) {
			helper = new DatabaseHelper(appContext);
		}
		return helper;
	}

	/**
	 * App calls this on every start. No code of the app keeps its own tables in this database
	 * (local data goes through xUtils DbUtils), so there is nothing to create.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
