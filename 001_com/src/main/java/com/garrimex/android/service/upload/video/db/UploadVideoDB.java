/*
 * Keeps video upload tasks in one SQLite table keyed by task id, one row per UploadInfo, so task
 * state survives process restarts. Every public static method is synchronized on the class. Each
 * one lazily opens the shared writable database through open() and converts rows to and from
 * UploadInfo with the two mapping methods. List queries are limited to the user returned by
 * UploadConfig.getUserID at call time and select rows by status code. Exceptions are caught and
 * printed, so callers get an empty or partial list, null or false instead.
 */
package com.garrimex.android.service.upload.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存视频上传任务的信息
 */
public class UploadVideoDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "youcaivideo.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this value is higher than the version stored in
     * the file.
     */
    private static final int DB_VERSION = 1;
    /**
     * A single connection shared by all calls; open() replaces it only when it is missing or has
     * been closed.
     */
    private static SQLiteDatabase db;
    /**
     * Created on first use with the context from UploadConfig.getContext().
     */
    private static UploadVideoDB instance;
    private static final String table_upload = "upload";
    /**
     * taskid : 上传任务id
     * user_id ：用户id
     * vid : 上传成功后的视频id
     * uploadToken : 上传服务下发的上传凭证
     * 其余列与 UploadInfo 的字段同名
     */
    private static final String sql_create_table_upload = " CREATE TABLE IF NOT EXISTS " +
            table_upload + " (" +
            " taskid VARCHAR PRIMARY KEY, " +
            " user_id VARCHAR," +
            " vid VARCHAR," +
            " filePath VARCHAR," +
            " isTempFile INTEGER," +
            " title VARCHAR," +
            " tag VARCHAR," +
            " privacy INTEGER," +
            " coverPath VARCHAR," +
            " cover_timestamp REAL," +
            " duration INTEGER," +
            " userName VARCHAR," +
            " subjectId VARCHAR," +
            " uploadType VARCHAR," +
            " locationAddress VARCHAR," +
            " locationName VARCHAR," +
            " latitude VARCHAR," +
            " longitude VARCHAR," +
            " musicId VARCHAR," +
            " musicCateId VARCHAR," +
            " uploadToken VARCHAR," +
            " progress INTEGER," +
            " status INTEGER," +
            " createtime INTEGER," +
            " exceptionCode INTEGER)";
    // 用户的全部上传数据（不含已删除）
    private static final String sql_select_all = "select * from "
            + table_upload + " where user_id = ? and status != 6 order by createtime desc";
    // 用户的全部上传数据（含已删除）
    private static final String sql_select_all_contain_delete = "select * from "
            + table_upload + " where user_id = ? order by createtime desc";
    // 用户的全部上传中数据
    private static final String sql_select_all_uploading = "select * from "
            + table_upload + " where user_id = ? and status != 6 and status != 4 and status != 1 order by createtime desc";
    // 一条任务数据
    private static final String sql_select_item = "select * from "
            + table_upload + " where taskid = ?";
    // 视频id对应的任务数据
    private static final String sql_select_vid_item = "select * from "
            + table_upload + " where vid = ?";
    // 未完成的数据
    private static final String sql_select_unfinished = "select * from "
            + table_upload + " where status not in(1, 4, 5, 6) and user_id = ? order by createtime asc";
    // 暂停的数据
    private static final String sql_select_paused = "select * from " + table_upload
            + " where status = 5 and user_id = ? order by createtime asc";
    // 等待删除的数据
    private static final String sql_select_delete = "select * from " + table_upload
            + " where status = 6 and user_id = ? order by createtime asc";
    // 删除或取消的数据
    private static final String sql_select_delete_and_cancel = "select * from " + table_upload
            + " where status in(4, 6) and user_id = ? order by createtime asc";

    /**
     * Called only from the synchronized open(), so it always runs under the class lock.
     */
    private static UploadVideoDB getInstance(Context context) {
        if (instance == null) {
            instance = new UploadVideoDB(context);
        }
        return instance;
    }

    private UploadVideoDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs at the start of every data method. If opening fails, the error is only logged and db
     * stays null or closed, so the caller's next db call throws into its own catch and yields its
     * empty or false result.
     */
    private static synchronized void open() {
        try {
            getInstance(UploadConfig.getContext());
            if (null == db || !db.isOpen()) {
                db = instance.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadUtil.outE("open database error!");
        }
    }

    /**
     * Maps every column; booleans are stored as 1 or 0.
     */
    private static ContentValues uploadInfo2Cv(UploadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskid", info.taskId);
        // 用户id取当前登录用户
        values.put("user_id", UploadConfig.getUserID());
        values.put("vid", info.vid);
        values.put("filePath", info.filePath);
        values.put("isTempFile", info.isTempFile ? 1 : 0);
        values.put("title", info.title);
        values.put("tag", info.tag);
        values.put("privacy", info.privacy);
        values.put("coverPath", info.coverPath);
        values.put("cover_timestamp", info.cover_timestamp);
        values.put("duration", info.duration);
        values.put("userName", info.userName);
        values.put("subjectId", info.subjectId);
        values.put("uploadType", info.uploadType);
        values.put("locationAddress", info.locationAddress);
        values.put("locationName", info.locationName);
        values.put("latitude", info.latitude);
        values.put("longitude", info.longitude);
        values.put("musicId", info.musicId);
        values.put("musicCateId", info.musicCateId);
        values.put("uploadToken", info.uploadToken);
        values.put("progress", info.progress);
        values.put("status", info.status);
        // Stored as createtime, the column that orders every list query.
        values.put("createtime", info.createTime);
        values.put("exceptionCode", info.exceptionCode);
        return values;
    }

    /**
     * Looks up each column by name, so it works with select * in any column order. user_id is not
     * read back into UploadInfo.
     */
    private static UploadInfo cursor2UploadInfo(Cursor cursor) {
        UploadInfo info = new UploadInfo();
        info.taskId = cursor.getString(cursor.getColumnIndex("taskid"));
        info.vid = cursor.getString(cursor.getColumnIndex("vid"));
        info.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        // Only a stored 1 reads back as true.
        info.isTempFile = cursor.getInt(cursor.getColumnIndex("isTempFile")) == 1;
        info.title = cursor.getString(cursor.getColumnIndex("title"));
        info.tag = cursor.getString(cursor.getColumnIndex("tag"));
        info.privacy = cursor.getInt(cursor.getColumnIndex("privacy"));
        info.coverPath = cursor.getString(cursor.getColumnIndex("coverPath"));
        // The REAL column is read back as a float, so any value is narrowed to float precision.
        info.cover_timestamp = cursor.getFloat(cursor.getColumnIndex("cover_timestamp"));
        info.duration = cursor.getLong(cursor.getColumnIndex("duration"));
        info.userName = cursor.getString(cursor.getColumnIndex("userName"));
        info.subjectId = cursor.getString(cursor.getColumnIndex("subjectId"));
        info.uploadType = cursor.getString(cursor.getColumnIndex("uploadType"));
        info.locationAddress = cursor.getString(cursor.getColumnIndex("locationAddress"));
        info.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
        info.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        info.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        info.musicId = cursor.getString(cursor.getColumnIndex("musicId"));
        info.musicCateId = cursor.getString(cursor.getColumnIndex("musicCateId"));
        info.uploadToken = cursor.getString(cursor.getColumnIndex("uploadToken"));
        info.progress = cursor.getInt(cursor.getColumnIndex("progress"));
        info.status = cursor.getInt(cursor.getColumnIndex("status"));
        info.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
        info.exceptionCode = cursor.getInt(cursor.getColumnIndex("exceptionCode"));
        return info;
    }

    /**
     * 执行查询并转换为任务列表；出错时返回已读到的部分
     */
    private static List<UploadInfo> query(String sql, String... args) {
        List<UploadInfo> infos = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                infos.add(cursor2UploadInfo(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * taskid is the primary key, so that lookup matches at most one row. vid has no unique
     * constraint and the query has no ordering, so for vid this returns whichever matching row
     * comes first.
     */
    private static UploadInfo queryItem(String sql, String arg) {
        List<UploadInfo> infos = query(sql, arg);
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * Every status except 6, newest first.
     */
    public synchronized static List<UploadInfo> getAllActiveList() {
        return query(sql_select_all, UploadConfig.getUserID());
    }

    /**
     * 获取正在上传的数据（不含成功、取消、删除）
     */
    public synchronized static List<UploadInfo> getUploadingList() {
        // Excludes statuses 1, 4 and 6, so failed (2), waiting (3) and paused (5) tasks appear
        // alongside running ones; newest first.
        return query(sql_select_all_uploading, UploadConfig.getUserID());
    }

    /**
     * All statuses including 6, newest first.
     */
    public synchronized static List<UploadInfo> getListContainDelTask() {
        return query(sql_select_all_contain_delete, UploadConfig.getUserID());
    }

    /**
     * 获取未完成的数据
     */
    public synchronized static List<UploadInfo> getUnFinishedItems() {
        // Returns status 0, 2 and 3 rows, oldest first, so the earliest created unfinished task is
        // at index 0.
        return query(sql_select_unfinished, UploadConfig.getUserID());
    }

    /**
     * 获取暂停的数据
     */
    public synchronized static List<UploadInfo> getPausedItems() {
        // Status 5 only, oldest first.
        return query(sql_select_paused, UploadConfig.getUserID());
    }

    /**
     * 获取等待删除的数据
     */
    public synchronized static List<UploadInfo> getUploadDeleteList() {
        // Status 6 only, oldest first.
        return query(sql_select_delete, UploadConfig.getUserID());
    }

    /**
     * 获取删除或取消的数据
     */
    public synchronized static List<UploadInfo> getUploadDeleteAndCancelList() {
        // Statuses 4 and 6, oldest first.
        return query(sql_select_delete_and_cancel, UploadConfig.getUserID());
    }

    public synchronized static UploadInfo getItem(String taskId) {
        return queryItem(sql_select_item, taskId);
    }

    public synchronized static UploadInfo getVidItem(String vid) {
        return queryItem(sql_select_vid_item, vid);
    }

    /**
     * 删除任务记录（云端删除完成或任务从未上传到云端时）
     */
    public synchronized static boolean delete(String taskId) {
        try {
            open();
            // True only if a row was removed; an unknown task id returns false.
            return db.delete(table_upload, "taskid=?", new String[]{taskId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overwrites every column except user_id from info, including with null fields. Returns true
     * only when exactly one row matched, and never inserts a missing task.
     */
    public synchronized static boolean update(UploadInfo info) {
        try {
            open();
            // 任务属于创建它的用户：登出后线程收尾时的更新不改写 user_id
            ContentValues values = uploadInfo2Cv(info);
            values.remove("user_id");
            return db.update(table_upload, values, "taskid=?", new String[]{info.taskId}) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * taskid 已存在时插入失败，返回 false
     */
    public synchronized static boolean insert(UploadInfo info) {
        try {
            open();
            // insert reports a primary-key conflict by returning -1 rather than throwing, and that
            // becomes false here.
            return db.insert(table_upload, null, uploadInfo2Cv(info)) != -1L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created.
        sqLiteDatabase.execSQL(sql_create_table_upload);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
