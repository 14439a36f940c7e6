/*
 * Buffers log entries in memory up to a total length limit and writes them to a per-day file in
 * the assist folder, each as a length prefix followed by encrypted bytes. Each put call first runs
 * init, which opens or creates today's file (a new file gets a header). The entry is then added,
 * evicting the oldest entries until it fits. An entry of type "F" triggers flushBuffer, which
 * switches to a new dated file once the day's end timestamp has passed, writes every cached entry
 * and empties the cache. Entries of type "D" go instead to their own files in the ext data folder,
 * and that folder is trimmed by deleting its least recently modified file.
 */
package com.taobao.tao.log.profession;

import android.text.TextUtils;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class ProfessionLogCache {
	
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance is the only way
	 * in.
	 */
	private static ProfessionLogCache INSTANCE = new ProfessionLogCache();   
	/**
	 * cleanFiles deletes one file from the ext data folder when it already holds this many or
	 * more.
	 */
	private static final int SCENE_FILE_COUNT = 10;
	private static final String DEFAULT_NAME = "assist_data";
	private static final String EXTDATA_NAME = "memory_data";
	private static final int DEFAULT_LOG_LENGTH = 512;
	
	/**
	 * Read by init; a negative value makes init fail, and flushBuffer restarts the file once its
	 * length reaches this value.
	 */
	private static long FILE_SIZE;
	private File mFile;
	private FileOutputStream mOutputStream;
	private BufferedOutputStream mBufferedOutputStream;
	
	/**
	 * Pending entries, oldest first; flushBuffer writes them and then empties the list.
	 */
	private List<TLogEntity> mCacheList = new ArrayList<TLogEntity>(LOGCOUNT);
	
	/**
	 * Modulus for the header and tail counters, so at most this many entries are cached between
	 * evictions.
	 */
	private static int LOGCOUNT = 300;
	
	
	/**
	 * Upper bound on the summed length of cached entries; a single entry longer than this is
	 * dropped.
	 */
	private  static int LOGSIZE = 300*1024;
	
	/**
	 * 格式化缓冲区
	 */
	private StringBuilder mBuffer  = new StringBuilder(DEFAULT_LOG_LENGTH);
	/**
	 * mFormatter writes into this buffer, so formatTLog must reset its length before each format
	 * call.
	 */
	private StringBuilder mFormatBuffer = new StringBuilder(DEFAULT_LOG_LENGTH);
	private Formatter mFormatter = new Formatter(mFormatBuffer, Locale.getDefault());;
	
	/**
	 * Running sum of the length field of every entry in mCacheList.
	 */
	private int mCurrentLogsSize = 0;
	
	private boolean isFull = false;
	
	// 队列头
	private int header = 0;
	
	// 队列尾
	private int tail = 0;
	
	//一天的结束时间戳
	private long mEndOfToday = -1;
	
	/**
	 * Set only after the file and both streams are open; until then each put retries init, and
	 * flushBuffer returns false.
	 */
	private boolean isInited = false;
	
	private ProfessionLogCache(){
	}
	
	public static ProfessionLogCache getInstance(){
		return INSTANCE;
	}
	
	/**
	 * After the first success this returns true at once; a failure leaves isInited false so the
	 * next put tries again.
	 */
	private boolean init(){
		if( !isInited){
			try {
				FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
				// Nothing is opened and isInited stays false, so logging is off while the length
				// is negative.
				if(FILE_SIZE < 0){
					return false;
				}
				String filename = DEFAULT_NAME +"_"+TLogUtils.getDate()+".tlog"; 
				File dir = new File(TLogInitializer.getAssistPath());
				mFile = new File(dir, filename);
				if(!dir.exists()){
					dir.mkdirs();
				}
				
				// Only a newly created file gets the header; an existing file for today is opened
				// for append, so its header is not written twice.
				if(!mFile.exists()){
					mFile.createNewFile();
					mOutputStream = new FileOutputStream(mFile, true);
					mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
					mBufferedOutputStream.write(TLogUtils.createFileHeader());
					TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
				}else{
					mOutputStream = new FileOutputStream(mFile, true);
					mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
				}
				
				// Marks when flushBuffer must switch to a new dated file.
				mEndOfToday = TLogUtils.getTimesnight();
				
				isInited = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				isInited = false;
			}
		}
		return isInited;
	}
	
	public void put(TLogEntity logData){
		if(init()){
			if(logData != null ){
				addTLogEntity(logData);
				
				//"F" 类型立即刷到文件
				if(logData.type.equals("F")){
					flushBuffer();
				} 
			} 
		}
	}	
	
	/**
	 * Example with LOGSIZE 307200: the cache holds 300000, and a 10000 entry would make 310000, so
	 * the oldest entry (say 5000) is removed, giving 295000. The recursive call then finds 305000
	 * fits and adds the entry.
	 */
	private void addTLogEntity(TLogEntity logData){
		try {
			// An entry above LOGSIZE could not fit even in an empty cache, so it is rejected here,
			// before any eviction.
			if(logData == null || logData.length > LOGSIZE){
				return;
			}
			
			if(!isFull && mCurrentLogsSize + logData.length <= LOGSIZE){
				mCurrentLogsSize += logData.length;
				// The list holds the entries oldest first; header and tail only count removals and
				// additions (mod LOGCOUNT), so header == tail after an addition means full.
				mCacheList.add(logData);
				tail = (tail+1)%LOGCOUNT;
				
				if(header == tail){
					isFull = true;
				}else{
					isFull = false;
				}
			}else{
				// Evicts one oldest entry and retries; because the entry is at most LOGSIZE, the
				// retries end once enough space is freed or the list is empty.
				TLogEntity del = mCacheList.remove(0);
				header = (header+1)%LOGCOUNT;
				
				mCurrentLogsSize -= del.length;
				isFull = false;
				//递归，添加元素
				addTLogEntity(logData);
			}
		} catch (Exception e) {
		}
		
	}

	/**
	 * 主动将缓冲区的内容同步到下一层
	 */
	public boolean flushBuffer() {
		// Every cached entry is visited, then the cache is reset; true is returned only when this
		// runs to the end without an exception.
		boolean flushed = false;
		
		try {
			if(!isInited){
				//没有init成功，返回
				return false;
			}
			
			// With no controller the loop is skipped, but the cache is still cleared below, so
			// those entries are dropped.
			ITLogController logControler = TLogInitializer.getTLogControler();
			TLogEntity data = null;
			int size = mCacheList.size();
			int i = 0;
			
			//如果当前时间戳大于当天的结束，重建一个文件描述
			long curTime = System.currentTimeMillis();
			if(mEndOfToday < curTime){
				// The old streams are closed before the new dated file is opened, so the previous
				// day's buffered bytes reach that file.
				if(mBufferedOutputStream != null ){
					mBufferedOutputStream.close();
					mOutputStream.close();
					
				}
				
				String filename = DEFAULT_NAME+"_"+TLogUtils.getDate()+".tlog";
				mFile = new File(TLogInitializer.getAssistPath(), filename); 
				mFile.createNewFile();
				mOutputStream = new FileOutputStream(mFile, true);
				mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
				mBufferedOutputStream.write(TLogUtils.createFileHeader());
				
				TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
				
				//重设定结束时间戳
				mEndOfToday = TLogUtils.getTimesnight();
				
			}
			
			// Every branch advances i, so each entry is handled once.
			while(i < size && logControler != null){
				data = mCacheList.get(i);
				if(data == null){
					i++;
					//无效日志什么都不处理
					
				}else if (data.type.equals("D")) {
					i++;
                    if (data.content != null) {
                        // 数据类日志单独写入文件
                        writeToFile(data);
                    }
				}else{
					// 日志格式化
					String logText = formatTLog(data);
					i++; 
					if(logText != null){
						byte[] entriyed = logControler.ecrypted(logText.getBytes());
						if(entriyed != null){
							// The prefix counts the encrypted bytes, not the text, so a reader can
							// split the file into records.
							byte[] bytesLength = TLogUtils.intToByteArray(entriyed.length);
							
							// When the size limit is reached, the same file is deleted and
							// recreated with a fresh header, so its earlier records are dropped
							// rather than moved aside.
							if(mFile != null && mFile.length() >= FILE_SIZE){
								//切新文件
								mBufferedOutputStream.close();
								mOutputStream.close();
								
								mFile.delete();
								mFile.createNewFile();
								mOutputStream = new FileOutputStream(mFile, true);
								mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
								mBufferedOutputStream.write(TLogUtils.createFileHeader());
								
								TLogUtils.checkFile(TLogInitializer.getAssistPath(), DEFAULT_NAME, 3);
							}
							mBufferedOutputStream.write(bytesLength);
							mBufferedOutputStream.write(entriyed);
							
							// Flushing after each record puts it on disk even if a later entry
							// throws.
							mBufferedOutputStream.flush();
						}
					}
				}
			} 
			// header and tail go back to 0 together with the emptied list, keeping the counters in
			// step with mCacheList.
			mCacheList.clear();
			mCurrentLogsSize = 0;
			tail = 0;
			header = 0;
			isFull = false;
			flushed = true;
		} catch (Exception e) {
		}
		
		return flushed;
	}

    /**
     * Creates the folder if needed, then deletes at most one file, the oldest by lastModified.
     * With 12 files present, 11 remain before the new one is added.
     */
    private void cleanFiles(String folderPath) {
        if (folderPath == null)
            return;
        File mFolderFile = new File(folderPath);
        if (!mFolderFile.exists())
            mFolderFile.mkdirs();

        File files[] = mFolderFile.listFiles();
        if (files.length >= SCENE_FILE_COUNT) {
            int index = compareByLastModified(files);
            if (index >= 0)
                files[index].delete();
        }
    }

    /**
     * Each call creates a new file named with the current millisecond time and date, holding the
     * header and one length-prefixed encrypted record.
     */
    private void writeToFile(TLogEntity entity) {
        if (entity == null)
            return;
        try {
            File folderFile = new File(TLogInitializer.getExtDataPath());
            cleanFiles(TLogInitializer.getExtDataPath());
            File dataFile = new File(folderFile, EXTDATA_NAME+System.currentTimeMillis()+"_"+TLogUtils.getDate()+".tlog");

            // If a file with that name already exists, createNewFile returns false and the entry
            // is not written.
            if (dataFile.createNewFile()) {
                FileOutputStream outputStream = new FileOutputStream(dataFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                        outputStream);
                bufferedOutputStream.write(TLogUtils.createFileHeader());

                // 格式化 TLogEntity
                String content = formatTLog(entity);

                // 转byte 加密
                byte[] entriyed = TLogInitializer.getTLogControler().ecrypted(content.getBytes());
                // If encryption returns null, the file is still closed and contains only the
                // header.
                if (entriyed != null) {
                    // This prefix uses the encrypted length, like the main log.
                    byte[] bytesLength = TLogUtils.intToByteArray(entriyed.length);

                    bufferedOutputStream.write(bytesLength);
                    bufferedOutputStream.write(entriyed);

                    bufferedOutputStream.flush();
                }
                bufferedOutputStream.close();
                outputStream.close();
            }

        } catch (Exception ex) {

        }
    }
	/***
	 * @param files 待比较的文件
	 * 
	 * @return int: 最早修改的文件的 下标, -1:数组为null 或者 大小为0 其他：数组下标值
	 */
	private int compareByLastModified(final File files[]) {

		// Linear scan that keeps the earliest lastModified; on a tie the lower index wins. For
		// times [50, 30, 30] the result is 1.
		int result = 0;
		if (files != null && files.length > 0) {
			File tmpFile = files[0];
			for (int i = 1; i < files.length; i++) {
				File file = files[i];
				if (tmpFile.lastModified() - file.lastModified() > 0) {
					tmpFile = file;
					result = i;
				}
			}
		} else {
			result = -1;
		}

		return result;
	}
	
	/****
	 * <p>
	 * tlog
	 * 日志输出格式: 级别|毫秒时间戳|类型|clientID,serverID|序列号|模块|日志内容，以 SEPARATOR 结尾
	 */
	private String formatTLog(TLogEntity logData) {
		String logMessage = null;
		try {
			if(logData != null){
				// mBuffer is shared across calls and reused, so it is cleared first.
				mBuffer.setLength(0);
				//日志级别
				if(logData.logLevel != null){
					mBuffer.append(logData.logLevel.name);
				}
				mBuffer.append(TLogConstant.DELIMITER);
				
				//时间戳
				mBuffer.append(logData.timestamp);
				mBuffer.append(TLogConstant.DELIMITER);
				
				
				// 日志类型
				mBuffer.append(logData.type);
				mBuffer.append(TLogConstant.DELIMITER);
				
				// clientID，serverID
				mBuffer.append(logData.clientID);
				mBuffer.append(",");
				mBuffer.append(logData.serverID);
				mBuffer.append(TLogConstant.DELIMITER);
				
				//补充序列号
				mBuffer.append(logData.serialnumber);
				mBuffer.append(TLogConstant.DELIMITER);
				
				//添加模块名称
				mBuffer.append(logData.tag);
				mBuffer.append(TLogConstant.DELIMITER);
				
				// Without a format string, the content items are joined with single spaces, e.g.
				// ["a", 1, "b"] gives "a 1 b".
				if(TextUtils.isEmpty(logData.format)){
					int length = 0;
					if(logData.content != null){
						for(Object conte : logData.content){
							mBuffer.append(conte);
							length++;
							if(length != logData.content.length){
								mBuffer.append(" ");
							}
						}
					}
				}else{
					// Formatter appends to mFormatBuffer, so clearing it keeps earlier entries out
					// of this result.
					mFormatBuffer.setLength(0);
					mBuffer.append(mFormatter.format(logData.format, logData.content).toString());
				}
				
				mBuffer.append(TLogConstant.SEPARATOR);
				// Copies the buffer into a new String so that later reuse of mBuffer does not
				// change the returned text.
				logMessage = mBuffer.substring(0);
			}
		} catch (Exception e) {
		}
		return logMessage;
	}
}
