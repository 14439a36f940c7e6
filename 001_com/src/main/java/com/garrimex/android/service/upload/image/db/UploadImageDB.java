/*
 * Keeps image upload tasks in one SQLite table, one row per taskid, and serves the queries that
 * find active, uploading, failed, paused or unfinished tasks. All state is static: a lazily built
 * helper and one shared SQLiteDatabase handle. open() reopens the handle whenever it is missing or
 * closed, because several readers close it when they finish. Most methods are synchronized on the
 * class and most queries keep only rows of the user id UploadConfig holds at call time. Exceptions
 * are swallowed and turned into null, an empty list, false or 0, and deletion only marks rows with
 * status 6.
 */
package com.garrimex.android.service.upload.image.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存上传数据的信息
 */
public class UploadImageDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "youcaiimage.db";
    private static final int DB_VERSION = 1;
    /**
     * A single handle is shared by every static method; one reader may close it and the next
     * caller reopens it through open().
     */
    private static SQLiteDatabase db;
    /**
     * Created on the first open() and never replaced. getInstance has no lock of its own and is
     * reached only from the synchronized open().
     */
    private static UploadImageDB instance;
    private static final String table_upload = "upload";
    /**
     * taskid : 上传任务id
     * uploadId : oss返回id
     * imageUrl : 图片地址
     * coverPath : 图片地址
     * coverName : 存放的文件名称
     * suffixName : 后缀
     * user_id ：用户id
     */
    private static final String sql_create_table_upload = " CREATE TABLE IF NOT EXISTS " +
            table_upload + " (" +
            " taskid VARCHAR PRIMARY KEY, " +
            " user_id VARCHAR," +
            " uploadId VARCHAR," +
            " coverPath VARCHAR," +
            " coverName VARCHAR," +
            " imageUrl VARCHAR," +
            " progress INTEGER," +
            " status INTEGER," +
            " createtime VARCHAR," +
            " exceptionCode INTEGER," +
            " suffixName VARCHAR)";
    // 用户的全部上传数据（不含已删除）
    private static final String sql_select_all = "select * from "
            + table_upload + " where user_id = ? and status != 6 order by createtime desc";
    // 用户的全部上传数据（含已删除）
    private static final String sql_select_all_contain_delete = "select * from "
            + table_upload + " where user_id = ? order by createtime desc";
    // 用户的全部上传中数据
    private static final String sql_select_all_uploading = "select * from "
            + table_upload + " where user_id = ? and status != 6 and status != 4 and status != 1 order by createtime desc";
    // 用户的全部上传失败数据
    private static final String sql_select_all_uploadfailed = "select * from "
            + table_upload + " where user_id = ? and status = 2 order by createtime desc";
    // 一条任务数据
    private static final String sql_select_item = "select * from "
            + table_upload + " where taskid = ?";
    // 未完成的数据
    private static final String sql_select_unfinished = "select * from "
            + table_upload + " where status not in(5, 4,6)  and user_id = ? order by createtime asc";
    /**
     * Only status 5 rows of the current user, oldest first. createtime is stored as VARCHAR, so
     * the ordering compares text.
     */
    private static final String sql_select_paused = "select * from " + table_upload
            + " where status = 5 and status != 6 and user_id = ? order by createtime asc";
    /**
     * getCount uses only the number of rows this returns: the user's rows with neither status 6
     * nor 4.
     */
    private static final String sql_get_count_wo_delete_n_cancel = "select * from " + table_upload
            + " where user_id = ? and status != 6 and status != 4 order by createtime desc";


    private static UploadImageDB getInstance(Context context) {
        if (instance == null) {
            instance = new UploadImageDB(context);
        }
        return instance;
    }

    private UploadImageDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Never throws: on failure it logs and leaves db null or closed. The caller's next db call
     * then fails and lands in that caller's own catch.
     */
    private static synchronized void open() {
        try {
            getInstance(UploadConfig.getContext());
            // Needed after closeDB, which getUploadingList, getUploadFailedList and
            // getListContainDelTask call at the end of every read.
            if (null == db || !db.isOpen()) {
                db = instance.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadUtil.outE("open database error!");
        }
    }

    /**
     * Closes only the database handle; the helper instance is kept so open() can get a fresh
     * handle from it.
     */
    public static synchronized void closeDB() {
        try {
            if (null != db && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user_id comes from UploadConfig at call time, not from the task, so insert and update tag
     * the row with whatever user id is current. Every column is written, so update replaces all
     * stored values with the object's.
     */
    private static ContentValues downloadInfo2Cv(UploadImageInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put("taskid", downloadInfo.taskId);
        values.put("user_id", UploadConfig.getUserID());
        values.put("coverPath", downloadInfo.coverPath);
        values.put("coverName", downloadInfo.coverName);
        values.put("uploadId", downloadInfo.uploadId);
        values.put("imageUrl", downloadInfo.imageUrl);
        values.put("suffixName", downloadInfo.suffixName);
        values.put("progress", downloadInfo.progress);
        values.put("exceptionCode", downloadInfo.exceptionCode);
        values.put("status", downloadInfo.status);
        values.put("createtime", downloadInfo.createTime);
        return values;
    }

    private static UploadImageInfo cursor2UploadInfo(Cursor cursor) {
        UploadImageInfo downloadInfo = new UploadImageInfo();
        // taskid is read without an index check; every query here selects *, so the other columns
        // are normally present too. A missing column leaves its field at the UploadImageInfo
        // default.
        downloadInfo.taskId = cursor.getString(cursor.getColumnIndex("taskid"));
        int coverPathIndex = cursor.getColumnIndex("coverPath");
        if (coverPathIndex >= 0) {
            downloadInfo.coverPath = cursor.getString(coverPathIndex);
        }
        int coverNameIndex = cursor.getColumnIndex("coverName");
        if (coverNameIndex >= 0) {
            downloadInfo.coverName = cursor.getString(coverNameIndex);
        }
        int uploadIdIndex = cursor.getColumnIndex("uploadId");
        if (uploadIdIndex >= 0) {
            downloadInfo.uploadId = cursor.getString(uploadIdIndex);
        }
        int imageUrlIndex = cursor.getColumnIndex("imageUrl");
        if (imageUrlIndex >= 0) {
            downloadInfo.imageUrl = cursor.getString(imageUrlIndex);
        }
        int suffixNameIndex = cursor.getColumnIndex("suffixName");
        if (suffixNameIndex >= 0) {
            downloadInfo.suffixName = cursor.getString(suffixNameIndex);
        }
        int progressIndex = cursor.getColumnIndex("progress");
        if (progressIndex >= 0) {
            downloadInfo.progress = cursor.getInt(progressIndex);
        }
        int exceptionCodeIndex = cursor.getColumnIndex("exceptionCode");
        if (exceptionCodeIndex >= 0) {
            downloadInfo.exceptionCode = cursor.getInt(exceptionCodeIndex);
        }
        int statusIndex = cursor.getColumnIndex("status");
        if (statusIndex >= 0) {
            downloadInfo.status = cursor.getInt(statusIndex);
        }
        int createTimeIndex = cursor.getColumnIndex("createtime");
        if (createTimeIndex >= 0) {
            downloadInfo.createTime = cursor.getString(createTimeIndex);
        }
        return downloadInfo;
    }

    /**
     * Rows not soft-deleted, newest first. Returns null if the query throws, and the handle stays
     * open afterwards.
     */
    public synchronized static List<UploadImageInfo> getAllActiveList() {
        Cursor c;
        try {
            open();
            c = db.rawQuery(sql_select_all, new String[]{UploadConfig.getUserID()});
            ArrayList<UploadImageInfo> downloadInfos = new ArrayList<>();
            if (c != null && c.moveToFirst()) {
                do {
                    downloadInfos.add(cursor2UploadInfo(c));
                } while (c.moveToNext());
                c.close();
            }
            return downloadInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取正在上传的数据
     */
    public synchronized static List<UploadImageInfo> getUploadingList() {
        // The list is created before the try, so a failure gives an empty or partly filled list,
        // never null.
        List<UploadImageInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = db.rawQuery(sql_select_all_uploading, new String[]{UploadConfig.getUserID()});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    downloadInfos.add(cursor2UploadInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return downloadInfos;
    }

    /**
     * 获取上传失败的数据
     */
    public synchronized static List<UploadImageInfo> getUploadFailedList() {
        // Only status 2 rows of the current user, newest first. Like getUploadingList it closes
        // the shared handle and never returns null.
        List<UploadImageInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = db.rawQuery(sql_select_all_uploadfailed, new String[]{UploadConfig.getUserID()});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    downloadInfos.add(cursor2UploadInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return downloadInfos;
    }

    /**
     * Status 6 rows are included here, unlike sql_select_all; the result is newest first.
     */
    public synchronized static List<UploadImageInfo> getListContainDelTask() {
        Cursor c = null;
        List<UploadImageInfo> downloadInfos = new ArrayList<>();
        try {
            open();
            c = db.rawQuery(sql_select_all_contain_delete, new String[]{UploadConfig.getUserID()});

            if (c != null && c.moveToFirst()) {
                do {
                    downloadInfos.add(cursor2UploadInfo(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDB();
        }
        return downloadInfos;
    }

    /**
     * Looked up by taskid alone, with no user filter. taskid is the primary key, so at most one
     * row matches, and null means no match or a failed query.
     */
    public synchronized static UploadImageInfo getItem(String taskId) {
        Cursor cursor = null;
        try {
            open();
            cursor = db.rawQuery(sql_select_item, new String[]{taskId});
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            UploadImageInfo downloadInfo = cursor2UploadInfo(cursor);
            cursor.close();
            return downloadInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取未完成的数据
     */
    public synchronized static List<UploadImageInfo> getUnFinishedItems() {
        Cursor c;
        try {
            open();
            List<UploadImageInfo> downloadInfos = new ArrayList<>();
            // An empty user id skips the query and yields an empty list. A null user id throws
            // NullPointerException here, and the catch makes the method return null.
            if (!UploadConfig.getUserID().equals("")) {
                // Statuses 4, 5 and 6 are left out, and rows come oldest first, unlike the
                // newest-first lists.
                c = db.rawQuery(sql_select_unfinished, new String[]{UploadConfig.getUserID()});
                if (c.getCount() <= 0) {
                    c.close();
                    return downloadInfos;
                }
                if (c != null && c.moveToFirst()) {
                    do {
                        downloadInfos.add(cursor2UploadInfo(c));
                    } while (c.moveToNext());
                    c.close();
                }
            }
            return downloadInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取停止的数据
     */
    public synchronized static List<UploadImageInfo> getPausedItems() {
        // Same query pattern as getUnFinishedItems. Because the list is created outside the try, a
        // failure returns an empty list instead of null.
        Cursor c;
        List<UploadImageInfo> downloadInfos = new ArrayList<>();
        try {
            open();
            if (!UploadConfig.getUserID().equals("")) {
                c = db.rawQuery(sql_select_paused, new String[]{UploadConfig.getUserID()});
                if (c.getCount() <= 0) {
                    c.close();
                    return downloadInfos;
                }
                if (c != null && c.moveToFirst()) {
                    do {
                        downloadInfos.add(cursor2UploadInfo(c));
                    } while (c.moveToNext());
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfos;
    }

    /**
     * Sets status 6 instead of removing the row; true when at least one row matched. The where
     * clause says taskId while the column is taskid, which SQLite matches case-insensitively.
     */
    public synchronized static boolean delete(String taskId) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("status", 6);
            return db.update(table_upload, values, "taskId=?", new String[]{taskId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Marks every row of the given user as deleted, whatever its current status. Returns false
     * when that user has no rows.
     */
    public synchronized static boolean deleteUserData(String userId) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("status", 6);
            return db.update(table_upload, values, "user_id=?", new String[]{userId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when exactly one row changed. A null taskId turns into the text "null" through the
     * concatenation, which matches only a row stored with that literal id.
     */
    public synchronized static boolean update(UploadImageInfo uploadImageInfo) {
        try {
            open();
            return db.update(table_upload, downloadInfo2Cv(uploadImageInfo), "taskId=?",
                    new String[]{"" + uploadImageInfo.taskId}) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * taskid is the primary key, so inserting an existing id makes SQLiteDatabase.insert return
     * -1. This method then returns false and leaves the stored row unchanged.
     */
    public synchronized static boolean insert(UploadImageInfo uploadTaskInfo) {
        try {
            open();
            return db.insert(table_upload, null, downloadInfo2Cv(uploadTaskInfo)) != -1L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file has no schema yet, during the first getWritableDatabase
        // call made by open(). The new handle is also stored in the static field.
        sqLiteDatabase.execSQL(sql_create_table_upload);
        db = sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * Number of the current user's rows except statuses 4 and 6. Returns 0 when the query throws
     * or yields no cursor.
     */
    public static int getCount() {
        try {
            open();
            Cursor cursor = db.rawQuery(sql_get_count_wo_delete_n_cancel,
                    new String[]{UploadConfig.getUserID()});
            if (null != cursor) {
                int countWoDelete = cursor.getCount();
                cursor.close();
                return countWoDelete;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
