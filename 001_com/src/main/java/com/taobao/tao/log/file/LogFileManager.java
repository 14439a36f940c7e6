/*
 * Buffers log strings in memory and appends them to a log file on disk, each block encrypted and
 * preceded by its length. init() opens or creates the file, checking or writing its header, and
 * starts a "tlog_write" HandlerThread. writeLog() posts each string to that thread, which runs
 * write(String). That method fills mByteBuffer until a string no longer fits, then encrypts the
 * pending bytes through the controller, adds a length prefix and passes the record to
 * write(byte[]), which appends it and switches files on size or, under ONEFILE, on the deadline
 * time. flushBuffer(), close() and renameFile() drain or replace the same buffer, file and
 * channel.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogMonitor;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.collect.LogFileUploadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 日志的读写管理
 * 管理文件和内存之间的读写
 */
public class LogFileManager {
    /**
     * Largest file length in bytes before write(byte[]) moves to a new file. It is static, so
     * every instance shares it, and a value of zero or less makes init() load the default from
     * TLogUtils.getLogFileLength.
     */
    private static long FILE_SIZE = -1;
    /**
     * Current log file; write(byte[]) and renameFile() replace it together with mRandomAccessFile
     * and mFileChannel.
     */
    private File mFile;
    private RandomAccessFile mRandomAccessFile;
    private FileChannel mFileChannel;
    private String mFileName;
    /**
     * Heap buffer from ByteBuffer.allocate, so array() gives its backing bytes; its position is
     * the count of bytes not yet written to disk.
     */
    private ByteBuffer mByteBuffer;
    private final static int WRITELOG = 1;

    /**
     * Buffer capacity in bytes, 51200 = 50 × 1024. It is static, so the change init() makes for
     * non-main processes holds for every instance.
     */
    private static int BUFFER_SIZE = 51200;

	private static final String TAG = "TLog.LogFileManager";

    /**
     * Only stores the path. init() must succeed before writeLog() does anything, because mHandler
     * stays null until then.
     */
    protected LogFileManager(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * Takes effect for files opened or switched after the call; a value of zero or less lets
     * init() fetch the default.
     */
    public static void setLogFileSize(long size) {
        FILE_SIZE = size;
    }

    /**
     * create the new log file or open exist file for write
     * @return whether success
     */
    @SuppressWarnings("unused")
	protected boolean init() {
        // An empty name fails at once and opens nothing.
        if (TextUtils.isEmpty(mFileName)) {
            return false;
        }
        try {

            if (FILE_SIZE <= 0) {
                //set the default value
                FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
            }
            // If the default is also not positive, init() fails before allocating the buffer or
            // touching the file.
            if (FILE_SIZE <= 0) {
            	return false;
            }

            //non-main processes use a buffer a fifth of the size
            if (TLogInitializer.mIsMainProcess) {
                mByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            } else {
                // Example: 51200 / 5 = 10240 bytes for a non-main process.
                BUFFER_SIZE /= 5;
                mByteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            }

            mFile = new File(mFileName);

            // New file: create it and its parent directories, let TLogUtils.checkFile handle the
            // name prefix, open in "rwd" mode (every content change written synchronously), then
            // write the header at offset 0.
            if (!mFile.exists()) {
                if (createFile(mFile)) {
                    String tempFileName = mFile.getName();
                    if (!TextUtils.isEmpty(tempFileName)) {
                    	TLogUtils.checkFile(TLogUtils.getPrefixName(tempFileName));
                    }

                    mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                    mFileChannel = mRandomAccessFile.getChannel();
                    setFileHeader(mFileChannel);

                } else {
                    return false;
                }
            }else{
            	//the file exists
                /**
                 * check the magic number to verify whether it is a tlog file or not
                 */
                FileInputStream fis = new FileInputStream(mFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                byte[] headbytes = new byte[5];
                bis.read(headbytes);
                boolean needCreate = false;
                for (int i = 0; i < 5; i++) {
                    if (i < 4) {
                        if (TLogConstant.MAGIC_NUMBER[i] != headbytes[i]) {
                            needCreate = true;
                            break;
                        }

                    } else {
                        if (headbytes[i] != 0x05) {
                            needCreate = true;
                        }
                        bis.close();
                        fis.close();
                        break;
                    }

                }
                //if the header does not match, recreate the file and write to it
                if (needCreate) {
                    // Header mismatch: the old contents are deleted and a new file with a fresh
                    // header takes their place.
                    mFile.delete();
                    if (createFile(mFile)) {
                        mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                        mFileChannel = mRandomAccessFile.getChannel();
                        setFileHeader(mFileChannel);
                    } else {
                        return false;
                    }

                } else {
                    // Header matches: open and move the channel to the end so new records are
                    // appended after the existing ones.
                    mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                    mFileChannel = mRandomAccessFile.getChannel();
                    mFileChannel.position(mRandomAccessFile.length());
                }
            }
            
            // MOREFILE only: store the file's absolute path in the default SharedPreferences under
            // a key ending in the process name, so each process keeps its own current file.
            if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE){
            	//Store file name to disk
            	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(com.taobao.tao.log.TLogInitializer.getContext());
            	SharedPreferences.Editor editor = sp.edit();
                if (mFile != null) {
                	editor.putString("tlog_current_file_name"+TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath());
                	editor.apply();
                }
            }
            
            // Every string posted by writeLog() is handled by write(String) on this single thread,
            // in posting order.
            HandlerThread thread = new HandlerThread("tlog_write");
            thread.start();
            mHandler = new Handler(thread.getLooper()){
    			@Override
    			public void handleMessage(Message msg) {
    				switch (msg.what) {
    				case WRITELOG:
    					String log = (String)msg.obj;
    					write(log);
    					break;
    				}
    			}
            };
            
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns true only when file is non-null, its parent exists or was made, and createNewFile()
     * returned true. An IOException or a failed mkdirs is reported to TLogMonitor and gives false.
     */
    private boolean createFile(File file){
		boolean rs = true;
		if(file != null){
			File parent = file.getParentFile();
			if(!parent.exists()){
				rs &= parent.mkdirs();
			}
			if(rs){
				try {
					rs &= file.createNewFile();
					TLogMonitor.fileCreatSuccessMonitor("tlog_monitor_module", "file_create_successed", "");
				} catch (IOException e) {
					TLogMonitor.fileCreateFailedMonitor("tlog_monitor_module", "file_create_failed", file.getAbsolutePath(), e.getMessage());
					e.printStackTrace();
					rs = false;
				}
			}else{
				TLogMonitor.fileCreateFailedMonitor("tlog_monitor_module", "file_create_failed", file.getAbsolutePath(), "Directory create failed");
			}
		}else{
			rs = false;
		}
		return rs;
	}
    
    private Handler mHandler;
    /**
     * Drops the string without error when init() has not set mHandler or the write thread is no
     * longer alive.
     */
    public void writeLog(String logContent) {
    	if(mHandler != null && mHandler.getLooper().getThread().isAlive()){
    		Message msg = mHandler.obtainMessage();
    		msg.what = WRITELOG;
    		msg.obj = logContent;
    		mHandler.sendMessage(msg);
    	}
    }

    public void write(String logContent) {
        // Empty or null strings are ignored. getBytes() uses the platform default charset.
        if (TextUtils.isEmpty(logContent)) {
            return;
        }
        byte[] contentBytes = logContent.getBytes();
        
		// With no controller, nothing is buffered or written, since encryption goes through it.
		if (TLogInitializer.getTLogControler() != null) {
			long position = 0L;
			// Fits in the buffer: append and return. Example: position 51000 plus 150 bytes =
			// 51150 ≤ 51200, so the bytes stay in memory.
			if ((mByteBuffer.position() + contentBytes.length) <= BUFFER_SIZE) {
				try {
					position = mByteBuffer.position();
					mByteBuffer.put(contentBytes);
				} catch (java.nio.BufferOverflowException e) {
					e.printStackTrace();
					Log.e(TAG, "position is : " + position + "  and contentBytes.length is "+contentBytes.length);
				}
				return;
			} else {
				// the buffer cannot hold the content, flush the buffer to disk
				byte[] bufferBytes = new byte[mByteBuffer.position()];
				System.arraycopy(mByteBuffer.array(), 0, bufferBytes, 0,
						mByteBuffer.position());
				byte[] encryptedBytes = TLogInitializer.getTLogControler()
						.ecrypted(bufferBytes);
				if (encryptedBytes != null) {
					// Record layout: intToByteArray of the ciphertext length, then the ciphertext,
					// so each encrypted block on disk begins with its length.
					byte[] metaData = TLogUtils
							.intToByteArray(encryptedBytes.length);
					byte[] writeData = new byte[metaData.length
							+ encryptedBytes.length];
					for (int i = 0; i < metaData.length; i++) {
						writeData[i] = metaData[i];
					}
					for (int i = 0; i < encryptedBytes.length; i++) {
						writeData[metaData.length + i] = encryptedBytes[i];
					}
					write(writeData);
				} else {
					if(TLogInitializer.isDebugable())
						Log.e(TAG, "日志加密失败");
				}
				// Position goes back to 0 so the buffer is reused. This happens even when
				// encryption failed, so those pending bytes are dropped.
				mByteBuffer.rewind();
				// After the rewind the position is 0, so this checks only whether the new string
				// fits in an empty buffer.
				if ((mByteBuffer.position() + contentBytes.length) <= BUFFER_SIZE) {
					try {
						mByteBuffer.put(contentBytes);
					} catch (java.nio.BufferOverflowException e) {
						return;
					}
				} else {
					// the content is larger than the whole buffer, write it to file directly
					encryptedBytes = TLogInitializer.getTLogControler()
							.ecrypted(contentBytes);
					if (encryptedBytes != null) {
						byte[] metaData = TLogUtils
								.intToByteArray(encryptedBytes.length);
						byte[] writeData = new byte[metaData.length
								+ encryptedBytes.length];
						for (int i = 0; i < metaData.length; i++) {
							writeData[i] = metaData[i];
						}
						for (int i = 0; i < encryptedBytes.length; i++) {
							writeData[metaData.length + i] = encryptedBytes[i];
						}
						write(writeData);
					} else {
						if(TLogInitializer.isDebugable())
							Log.e(TAG, "日志加密失败");
					}
				}
			}
		}
    }

    /**
     * Appends one length-prefixed record, first switching to a new file when the deadline has
     * passed or FILE_SIZE is reached.
     */
    private void write(byte[] bufferBytes) {
    	if(bufferBytes == null){
    		return;
    	}
        try {
        	//when storage strategy is ONEFILE, will check daystamp.
        	if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE){
        		long curTime = System.currentTimeMillis();
        		// ONEFILE: once the deadline stored in TLogInitializer has passed, close the
        		// current file and open the path getAbsoluteFileName gives for the same prefix.
        		// The deadline is then reset to TLogUtils.getTimesnight().
        		if(TLogInitializer.getDeadlineTime()<curTime){
        			//need restart file
        			mFileChannel.close();
        			mRandomAccessFile.close();

        			//through previous fileName to get next fileName
					String tempFileName = mFile.getName();
					String prefixName = TLogUtils.getPrefixName(tempFileName);
					String filePath = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(),prefixName);
					if (TextUtils.isEmpty(filePath)) {
						return;
					}
					mFile = new File(filePath);
					if (!mFile.exists()) {
						if (createFile(mFile)) {
							TLogUtils.checkFile(prefixName);
							
							mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
							mFileChannel = mRandomAccessFile.getChannel();
							setFileHeader(mFileChannel);
							TLogInitializer.setDeadlineTime(TLogUtils.getTimesnight());
						}else{
							return;
						}
					} else {
						mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
						mFileChannel = mRandomAccessFile.getChannel();
						mFileChannel.position(mRandomAccessFile.length());
						TLogInitializer.setDeadlineTime(TLogUtils.getTimesnight());
					}
        		}
        	}
            // Below the size limit: append to the current file.
            if (mFile == null || mFile.length() < FILE_SIZE) {
            	// Handles a current file that no longer exists on disk while the channel is
            	// closed: create it again under a name from the same prefix, with a new header.
            	if(!mFile.exists() && mFileChannel.isOpen()==false){
        			String tempFileName = mFile.getName();
					String prefixName = TLogUtils.getPrefixName(tempFileName);
					String filePath = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(),prefixName);
					if (TextUtils.isEmpty(filePath)) {
						return;
					}
					mFile = new File(filePath);
					if (!createFile(mFile)) {
						return;
					}
					TLogUtils.checkFile(prefixName);
					
					mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
					mFileChannel = mRandomAccessFile.getChannel();
					setFileHeader(mFileChannel);
        		}
            	//the file size is less than default max size
            	int dataLength = bufferBytes.length;
            	// The start position is kept so that a short write can be truncated back, leaving
            	// no partial record in the file; the failure is reported with code "1".
            	long fileIndex = mFileChannel.position();
            	int result = mFileChannel.write(ByteBuffer
                        .wrap(bufferBytes));
                if(dataLength != result){
            		//only part of the data was written, need truncate
                	mFileChannel.truncate(fileIndex);
                	TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "1" ,"dataLength = "+dataLength + "  writeLength = "+ result);
            	}else{
            		TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
            	}
                return;
            } else {
                // the file index is greater than the max value,create a new file
            	//step 1: close the current channel and file
                mFileChannel.close();
                mRandomAccessFile.close();
                
                if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE){
                	mFile.delete();
                }

                //step 2: create a new randomAccessFile
                //get prefix name
                String tempFileName = mFile.getName();
                String prefixName = TLogUtils.getPrefixName(tempFileName);
                String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(),
                                prefixName);

                if(TLogInitializer.isDebugable()) {
                    String message = "Create new File and the new file name is : " + newFileName;
                }

                if (TextUtils.isEmpty(newFileName)) {
                    return;
                }
                mFile = new File(newFileName);
                if (createFile(mFile)) {
					TLogUtils.checkFile(prefixName);
                    mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                    mFileChannel = mRandomAccessFile.getChannel();
                    setFileHeader(mFileChannel);
                    // MOREFILE: store the new path under the same per-process key that init()
                    // uses.
                    if(TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE){
                    	//Store file name to disk
                    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(com.taobao.tao.log.TLogInitializer.getContext());
                    	SharedPreferences.Editor editor = sp.edit();
                        if (mFile != null) {
                        	editor.putString("tlog_current_file_name"+TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath());
                        	editor.apply();
                        }
                    }
                    
                    int dataLength = bufferBytes.length;
                    long fileIndex = mFileChannel.position();
                    int result = mFileChannel.write(ByteBuffer
                                    .wrap(bufferBytes));
                    // On a short write into the new file, truncate and try once more; if that also
                    // falls short, truncate again and report.
                    if(dataLength != result){
                    	mFileChannel.truncate(fileIndex);
                    	result = mFileChannel.write(ByteBuffer
                                .wrap(bufferBytes));
                    	if(result != dataLength){
                    		mFileChannel.truncate(fileIndex);
                    		TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "1" ,"dataLength = "+dataLength + "  writeLength = "+ result);
                    	}else{
                    		TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
                    	}
                    }else{
                    	TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
                    }
                    
                }
            }
        } catch (IOException e) {
        	// IOExceptions are reported with code "2", and the record is lost.
        	TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "2" ,e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() {
        try {
            if (mFileChannel != null) {
                mFileChannel.close();
            }
            if (mRandomAccessFile != null) {
                mRandomAccessFile.close();
            }
            super.finalize();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将内存中的ByteBuffer里的数据写入磁盘Channel
     */
    public boolean flushBuffer() {
        // Returns true only when pending bytes were encrypted, written as length then ciphertext,
        // and forced to disk. It returns false with no channel or controller, an empty buffer,
        // failed encryption or any exception.
        try {

            if (mFileChannel != null && TLogInitializer.getTLogControler() != null) {

                if(TLogInitializer.isDebugable()) {
                    String message = "flushBuffer and the length of bytebuffer is : " + mByteBuffer.position();
                }


                if (mByteBuffer.position() > 0) {
					byte[] bufferBytes = new byte[mByteBuffer.position()];
                    System.arraycopy(mByteBuffer.array(), 0, bufferBytes, 0,
                            mByteBuffer.position());

                    byte[] encryptedBytes = TLogInitializer.getTLogControler().ecrypted(bufferBytes);
                    if (encryptedBytes != null) {
                        byte[] metaData = TLogUtils
                                .intToByteArray(encryptedBytes.length);

                        // write meta data into file channel
                        mFileChannel.write(ByteBuffer.wrap(metaData));

                        //write log body into file channel
                        mFileChannel.write(ByteBuffer.wrap(encryptedBytes));

                        //ensure flush data to disk.
                        mFileChannel.force(true);

                        // The rewind happens only after the writes succeed, so a failed encryption
                        // leaves the bytes pending for the next flush.
                        mByteBuffer.rewind();
                        return true;

                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public void close() {
        try {
            if (mFileChannel != null) {
                // Flushes before closing so buffered logs reach the file; IOExceptions from
                // closing are ignored.
                this.flushBuffer();
                mFileChannel.close();
            }
            if (mRandomAccessFile != null) {
                mRandomAccessFile.close();
            }
        } catch (IOException e) {
        }

    }

    /**
     * Gives the name only, not the path, and null before init() has created mFile.
     */
    public String getCurrentFileName() {
        return mFile != null ? mFile.getName() : null;
    }

    /**
     * Moves the current file to "<prefix>_<currentTimeMillis>.tlog" in the same directory. It then
     * closes the channel and reopens the original path as a fresh file with a header. The upload
     * manager is told the rename result and the new path.
     */
    public void renameFile() {
        String oldPath = mFile.getParent();
        String oldName = mFile.getName();
        //get tlog prefix name
        int popIndex = oldName.lastIndexOf(".tlog");
        String prefixName = oldName.substring(0, popIndex);

        String tempDestFileName = oldPath + File.separator + prefixName + "_" + System.currentTimeMillis() + ".tlog";
        File tempDestFile = new File(tempDestFileName);
        boolean result = mFile.renameTo(tempDestFile);

        /**
         *   close the old unfinished file and create new file and write data in it.
         */
        try {
            // close() flushes pending bytes through the still-open channel, which on Linux follows
            // the renamed file.
            this.close();
            // The rename succeeded, so the original path is free: recreate it with a header.
            if (!mFile.exists()) {
                createFile(mFile);
				TLogUtils.checkFile(TLogUtils.getPrefixName(mFile.getName()));
                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();

                // close() normally empties the buffer; the rewind also discards anything left if
                // that flush failed.
                if (mByteBuffer.position() != 0) {
                    mByteBuffer.rewind();
                }
                setFileHeader(mFileChannel);
                //notify about the renamed file
                LogFileUploadManager.getInstances(TLogInitializer.getContext()).renameFileNotification(result, tempDestFileName);

            } else {
                // The rename failed and the file is still at its old path: reopen it for
                // appending, with no notification.
                mRandomAccessFile = new RandomAccessFile(mFile, "rwd");
                mFileChannel = mRandomAccessFile.getChannel();
                mFileChannel.position(mRandomAccessFile.length());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is reported to the upload manager as a failed rename with the current
            // path.
            LogFileUploadManager.getInstances(TLogInitializer.getContext()).renameFileNotification(false, mFile.getAbsolutePath());
        }

    }

    /**
     * Writes the header at offset 0 and leaves the channel just after it, so records follow the
     * header. A short write is retried once without force(). Only the first-try success is forced
     * to disk, and exceptions are only printed.
     */
    private void setFileHeader(FileChannel fChannel) {
        byte[] headerBytes = TLogUtils.createFileHeader();
        try {
            fChannel.position(0);
            int result = fChannel.write(ByteBuffer.wrap(headerBytes));
            if(result != headerBytes.length){
            	TLogMonitor.writeFailedMonitor("tlog_monitor_module", "write_failed", "3" ,"header = "+headerBytes.length + "  result = "+ result);
        		fChannel.position(0);
            	fChannel.write(ByteBuffer.wrap(headerBytes));
            }else{
            	TLogMonitor.writeSuccessMonitor("tlog_monitor_module", "write_sucessed", "");
            	fChannel.force(true);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
