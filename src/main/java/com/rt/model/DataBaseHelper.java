package com.rt.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the stored cameras and each camera's alarm log. One instance serves the
 * whole app; after close() the next call opens the database again.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "camera.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CAMERA = "camera";
    private static final String TABLE_ALARM_LOG = "alarmlog";

    /**
     * Column order matters: callers read the camera cursor by index, 0 _id, 1 name, 2 did, 3 user,
     * 4 pwd, 5 camwhere, 6 mac, 7 ip.
     */
    private static final String CREATE_CAMERA = "CREATE TABLE " + TABLE_CAMERA + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, did TEXT, user TEXT, pwd TEXT, "
            + "camwhere TEXT, mac TEXT, ip TEXT)";

    private static final String CREATE_ALARM_LOG = "CREATE TABLE " + TABLE_ALARM_LOG + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, content TEXT, createtime TEXT, "
            + "filepath TEXT, filestarttime INTEGER, filestoptime INTEGER, isRead INTEGER DEFAULT 0)";

    private static DataBaseHelper instance;

    /**
     * True when the home list must be read again from the database. It starts true so the first
     * start of the home screen loads the cameras.
     */
    private boolean frushCameraState = true;

    private final Context context;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The helper of the running application (a new application, as in each test run, gets its own).
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DataBaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CAMERA);
        db.execSQL(CREATE_ALARM_LOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the database (the next call opens it again) and asks for a reload, since the home
     * screen that closes it is gone and the next one must read the list again.
     */
    @Override
    public synchronized void close() {
        super.close();
        frushCameraState = true;
    }

    public boolean getFrushCameraState() {
        return frushCameraState;
    }

    public void setFrushCameraState(boolean frushCameraState) {
        this.frushCameraState = frushCameraState;
    }

    /* ---------------- cameras ---------------- */

    public long createCamera(String name, String did, String user, String pwd, String where, String mac, String ip) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("did", did);
        values.put("user", user);
        values.put("pwd", pwd);
        values.put("camwhere", where);
        values.put("mac", mac);
        values.put("ip", ip);
        return getWritableDatabase().insert(TABLE_CAMERA, null, values);
    }

    /**
     * Rewrites the camera stored under keyDid.
     */
    public int updateCamera(String keyDid, String name, String did, String user, String pwd, String where) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("did", did);
        values.put("user", user);
        values.put("pwd", pwd);
        values.put("camwhere", where);
        return getWritableDatabase().update(TABLE_CAMERA, values, "did = ?", new String[]{keyDid});
    }

    public int deleteCamera(String did) {
        return getWritableDatabase().delete(TABLE_CAMERA, "did = ?", new String[]{did});
    }

    /**
     * All cameras in the order they were added; the cursor is before its first row.
     */
    public Cursor fetchAllCameras() {
        return getWritableDatabase().query(TABLE_CAMERA, null, null, null, null, null, "_id");
    }

    /**
     * The camera with this ID; the cursor is already on its first row when there is one.
     */
    public Cursor fetchCamera(String did) {
        Cursor cursor = getWritableDatabase().query(TABLE_CAMERA, null, "did = ?", new String[]{did}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /* ---------------- alarm log ---------------- */

    public long insertAlarmLogToDB(String did, String content, String createtime, String filepath, long filestarttime, long filestoptime) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("content", content);
        values.put("createtime", createtime);
        values.put("filepath", filepath);
        values.put("filestarttime", filestarttime);
        values.put("filestoptime", filestoptime);
        values.put("isRead", 0);
        return getWritableDatabase().insert(TABLE_ALARM_LOG, null, values);
    }

    /**
     * Sets the file of the newest alarm of the camera.
     */
    public int updateLastAlarmFilePath(String did, String filepath, long filestarttime, long filestoptime) {
        ContentValues values = new ContentValues();
        values.put("filepath", filepath);
        values.put("filestarttime", filestarttime);
        values.put("filestoptime", filestoptime);
        return getWritableDatabase().update(TABLE_ALARM_LOG, values,
                "_id = (SELECT MAX(_id) FROM " + TABLE_ALARM_LOG + " WHERE did = ?)", new String[]{did});
    }

    /**
     * The camera's alarms, newest first.
     */
    public Cursor queryAllAlarmLog(String did) {
        return getWritableDatabase().query(TABLE_ALARM_LOG, null, "did = ?", new String[]{did}, null, null, "_id DESC");
    }

    /**
     * The camera's unread alarms.
     */
    public Cursor queryAlarmLogNotRead(String did) {
        return getWritableDatabase().query(TABLE_ALARM_LOG, null, "did = ? AND isRead = 0", new String[]{did}, null, null, "_id DESC");
    }

    public int delAlarmLog(String did, String createtime) {
        return getWritableDatabase().delete(TABLE_ALARM_LOG, "did = ? AND createtime = ?", new String[]{did, createtime});
    }

    public int updateAllAlarmToReadState(String did) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        return getWritableDatabase().update(TABLE_ALARM_LOG, values, "did = ? AND isRead = 0", new String[]{did});
    }
}
