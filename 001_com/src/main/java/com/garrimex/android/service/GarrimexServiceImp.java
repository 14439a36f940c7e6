/*
 * Acts as a registry that hands out one implementation per service interface, keyed by the
 * interface's fully qualified class name. A lookup creates the implementation on first request
 * through a chain of name comparisons, then returns the same cached object on every later call.
 * The map is static, so all callers share it. A second lookup form can instead build a fresh
 * object of the cached implementation's class by reflection.
 */
package com.garrimex.android.service;

import android.support.annotation.NonNull;

import com.garrimex.android.service.fav.FavoriteImpl;
import com.garrimex.android.service.follow.FollowServiceImpl;
import com.garrimex.android.service.redpoint.RedPointImp;
import com.garrimex.android.service.upload.image.UploadImageManager;
import com.garrimex.android.service.upload.video.UploadVideoManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.feedback.FeedbackImp;
import com.garrimex.base.service.feedback.IFeedback;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.upload.IUploadImageManager;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.share.sdk.manager.ShareManager;

import java.util.HashMap;

/**
 * 来自Youcai侧对外提供输出接口的容器 目前是支持全局单例
 */
public final class GarrimexServiceImp extends GarrimexService {

    private static final String TAG = "GarrimexServiceImp";

    private GarrimexServiceImp() {
    }

    /**
     * instance is inherited from GarrimexService; synchronized keeps concurrent first calls from
     * creating two registries.
     */
    public synchronized static GarrimexService getInstance() {
        if (instance == null) {
            instance = new GarrimexServiceImp();
        }
        return instance;
    }

    @Override
    @NonNull
    protected <T> T getServiceImpl(Class<T> interfaceClass) {
        String serviceName = interfaceClass.getName();
        // An interface with no branch in createService leaves the map unchanged, so this lookup
        // then returns null.
        if (!services.containsKey(serviceName)) {
            createService(serviceName);
        }
        // Unchecked cast: the map holds Object, so correctness rests on createService pairing each
        // name with an implementation of that interface.
        return (T) services.get(serviceName);
    }

    @Override
    @NonNull
    protected <T> T getServiceImpl(Class<T> interfaceClass, boolean newInstance) {
        T result = null;

        String serviceName = interfaceClass.getName();
        if (!services.containsKey(serviceName))
            createService(serviceName);

        if (!newInstance) {
            result = (T) services.get(serviceName);
        } else {
            try {
                // Needs an accessible no-argument constructor on the cached object's class; if
                // either caught exception is thrown, result stays null and null is returned.
                result = (T) services.get(serviceName).getClass().newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
        }

        return result;
    }

    /**
     * Each branch stores either a shared singleton or a freshly built object; because the result
     * is cached in services, even the fresh ones (ShareManager, FeedbackImp, FavoriteImpl) become
     * the single object the registry returns from then on.
     */
    private void createService(String serviceName) {
        if (IDataSource.class.getName().equals(serviceName)) {
            services.put(serviceName, DataSourceImp.getInstance());
        } else if (IUploadVideoManager.class.getName().equals(serviceName)) {
            services.put(serviceName, UploadVideoManager.getInstance());
        } else if (IUploadImageManager.class.getName().equals(serviceName)) {
            services.put(serviceName, UploadImageManager.getInstance());
        } else if (IShare.class.getName().equals(serviceName)) {
            services.put(serviceName, new ShareManager());
        }else if(ILaunch.class.getName().equals(serviceName)){
            services.put(serviceName, LaunchImp.getInstance());

        } else if (IFavorite.class.getName().equals(serviceName)) {
            services.put(serviceName, FavoriteImpl.newInstance());
        }else if (IRedPointNotify.class.getName().equals(serviceName)) {
            services.put(serviceName, RedPointImp.getInstance());
        }else if (IFollow.class.getName().equals(serviceName)) {
            services.put(serviceName, FollowServiceImpl.getInstance());
        } else if (IFeedback.class.getName().equals(serviceName)) {
            services.put(serviceName, new FeedbackImp());
        }
    }

    /**
     * Static and set up when the class loads, so it exists before getInstance can run and is
     * shared by any instance.
     */
    private static HashMap<String, Object> services = new HashMap<>();

}
