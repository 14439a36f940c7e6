/*
 * Wraps PackageManager lookups so that a missing package or an unreadable APK gives null or false
 * instead of an exception. The getters that read a PackageInfo, for installed packages or APK
 * archives, make the PackageManager call inside a synchronized block on a lock the caller
 * supplies. When that lock is null they return null without any lookup, so callers sharing one
 * lock run these queries one at a time. The label helpers turn an installed package name, or an
 * archive PackageInfo, into a display name. getInstalledPackageName chains the lock-guarded lookup
 * with the installed check.
 */
package com.common.had.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * package info相关
 * 
 */
public final class PackageInfoUtils {
    
    /**
     * 在传入的锁上同步获取已安装应用的包信息，锁为null时返回null
     * @param lock 锁
     * @param context 上下文
     * @param src 包名
     * @return 包信息，或者null
     */
	@SuppressWarnings("static-access")
	public static PackageInfo getPackageInfo2(Object lock,Context context, String src) {
        // Stays null when the lock is null or when getPackageInfo throws, e.g.
        // NameNotFoundException for a name that is not installed.
        PackageInfo packageInfo = null;
        try {
        	if (lock!=null) {
        		synchronized (lock) {
                    // Flags 0 fetch only the basic fields, with no signatures or component lists.
                    packageInfo = context.getPackageManager().getPackageInfo(src, 0);
				}
			}
        } catch (Exception e) {
        }
        return packageInfo;
    }
    
    /**
     * 获取设备品牌
     * 
     * 
     * @return String
     */
    private static String getDeviceBrand() {
        // A null brand is returned as null; otherwise it is lowercased, e.g. "Samsung" becomes
        // "samsung".
        return (Build.BRAND == null) ? Build.BRAND : Build.BRAND.toLowerCase();
    }
    
    /**
     * 从Apk中获应用程序名称
     */
    public static String getAppLabelFromApk(Context context, String apkSrc, PackageInfo packageInfo) {
        String label = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null || packageInfo == null) {
                return null;
            }
            // Points the caller's ApplicationInfo at the file at apkSrc, changing the passed
            // PackageInfo in place, so loadLabel resolves the label from that file; any failure,
            // including a null applicationInfo, ends in the catch and returns null.
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = apkSrc;
            appInfo.publicSourceDir = apkSrc;
            label = (String) appInfo.loadLabel(pm);
        } catch (Throwable e) {
        }
        return label;
    }
    
    /**
     * 判断包名存在
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            if (context.getPackageManager().getApplicationInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取API Level
     * 
     * @return int
     */
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * 解析安装包的包信息
     * 
     * @param context
     *            上下文对象
     * @param apkPath
     *            安装包的路径
     * @param lock 锁
     * @return 安装包的包信息，或者null
     */
    public static PackageInfo getArchivePackageInfo(Object lock, Context context, String apkPath) {
        PackageInfo packageInfo = null;
        try {
        	if (lock!=null) {
				synchronized (lock) {
		            packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
				}
			}
        } catch (Throwable e) {
        }
        return packageInfo;
    }
    
	public static String getAppLabel(Context context, String packageName) {

		// Null or empty names return null before PackageManager is queried.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		// Only NameNotFoundException is caught, leaving appInfo and the label null; other
		// exceptions reach the caller.
		try {
			appInfo = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}

		String appLabel = null;
		if (appInfo != null) {
			appLabel = (String) pm.getApplicationLabel(appInfo);
		}
		return appLabel;
	}
	
	/**
	 * 解析安装包的包信息，包含签名和activity信息
	 * @param lock 锁
	 * @param context
	 * @param apkPath apk的路径
	 * @return 安装包的包信息，或者null
	 */
	public static PackageInfo getArchivePackageInfoWithSignatures(Object lock, Context context, String apkPath) {
        PackageInfo packageInfo = null;
        try {
        	if (lock!=null) {
				synchronized (lock) {
		            // GET_ACTIVITIES | GET_SIGNATURES fill in activities and signatures, which
		            // StorageUtils.getPackageSignature reads.
		            packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
		                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
				}
			}
        } catch (Throwable e) {
        }
        return packageInfo;
    }
	
	
	/**
	 * 通过包名获得已安装的包名
	 * 
	 * @param context
	 * @param pkg 包名
	 * @return 已安装的包名，找不到返回null
	 */
	private static String getInstalledPackageName(Object lock, Context context, String pkg) {
		PackageInfo info = getPackageInfo2(lock, context, pkg);
		// A second lookup, made without the lock, confirms that the resolved name is installed;
		// with a null lock the first step already returns null.
		if (info != null && isPackageInstalled(context, info.packageName)) {
			return info.packageName;
		}
		return null;
	}
	
	

    
    
}
