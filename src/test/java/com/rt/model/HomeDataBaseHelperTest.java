package com.rt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database rules the home list, the alarm service and the alarm log rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDataBaseHelperTest {

    private static final String A = "RTA-100001-SIMAA";
    private static final String B = "RTB-100002-SIMBB";

    private DataBaseHelper db;

    @Before
    public void setUp() {
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    // The camera cursors: all cameras before the first row (read with moveToNext), one camera
    // already on its row; delete removes only that camera; the home list must load first, and
    // again after the home screen closed the database, which opens again on the next call.
    @Test
    public void camerasAndReloadFlag() {
        assertTrue(db.getFrushCameraState());
        db.createCamera("IPCAM-1", A, "admin", "8888", "Hall", "00:0A:0B:0C:0D:01", "127.0.0.1");
        db.createCamera("IPCAM-2", B, "admin", "abc12345", "Door", "00:0A:0B:0C:0D:02", "127.0.0.1");

        Cursor all = db.fetchAllCameras();
        assertTrue(all.moveToNext());
        assertEquals(A, all.getString(2));
        all.close();

        db.updateCamera(B, "IPCAM-2", B, "admin", "new12345", "Gate");
        Cursor one = db.fetchCamera(B);
        assertEquals("new12345", one.getString(4));
        assertEquals("Gate", one.getString(5));
        one.close();

        db.setFrushCameraState(false);
        db.close();
        assertTrue(db.getFrushCameraState());
        db.deleteCamera(A);
        all = db.fetchAllCameras();
        assertEquals(1, all.getCount());
        all.close();
    }

    // The alarm log: newest first, unread count per camera, a later file goes to the newest
    // alarm, delete by time, and all read.
    @Test
    public void alarmLog() {
        db.insertAlarmLogToDB(A, "Motion alarm", "2026-12-18 10:00:00", "NULL", 0, 0);
        db.insertAlarmLogToDB(A, "Input alarm", "2026-12-18 10:00:05", "NULL", 0, 0);
        db.insertAlarmLogToDB(B, "Motion alarm", "2026-12-18 10:00:06", "NULL", 0, 0);
        db.updateLastAlarmFilePath(A, "/sd/rec/a.jpg", 5, 9);

        Cursor log = db.queryAllAlarmLog(A);
        assertEquals(2, log.getCount());
        log.moveToFirst();
        assertEquals("2026-12-18 10:00:05", log.getString(log.getColumnIndex("createtime")));
        assertEquals("/sd/rec/a.jpg", log.getString(log.getColumnIndex("filepath")));
        assertEquals(9, log.getLong(log.getColumnIndex("filestoptime")));
        log.moveToNext();
        assertEquals("NULL", log.getString(log.getColumnIndex("filepath")));
        log.close();

        assertEquals(2, count(db.queryAlarmLogNotRead(A)));
        db.delAlarmLog(A, "2026-12-18 10:00:00");
        assertEquals(1, count(db.queryAllAlarmLog(A)));
        db.updateAllAlarmToReadState(A);
        assertEquals(0, count(db.queryAlarmLogNotRead(A)));
        assertEquals(1, count(db.queryAlarmLogNotRead(B)));
    }

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        assertFalse(cursor.isClosed());
        cursor.close();
        return n;
    }
}
