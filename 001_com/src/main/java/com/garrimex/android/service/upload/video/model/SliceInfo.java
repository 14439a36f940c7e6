/*
 * Mutable state of one upload slice: task id, byte offset and length, transferred count, two
 * flags, and an int status beside TASK_STATUS codes 0 to 4.
 */
package com.garrimex.android.service.upload.video.model;

public class SliceInfo {
    public int slice_task_id;
    public long offset;
    public int length;
    public int status;

	public static final int TASK_STATUS_INITIAL = 0;
	public static final int TASK_STATUS_UPLOADING = 1;
	public static final int TASK_STATUS_FINISHED = 2;
	public static final int TASK_STATUS_WRITE_ERROR = 3;
	public static final int TASK_STATUS_WRITING_TO_DISK = 4;

	public boolean isSuccess = false;
	public long transferred;
	public boolean finished = false;
}
