/*
 * Builds, on every call, a new BundleListing that describes four bundles whose data is fixed in
 * code. For each bundle it creates empty component maps and a dependency list, attaches them to a
 * new BundleInfo, and only then fills the maps; this works because the BundleInfo holds references
 * to those same map objects. Each bundle is registered under its pkgName in a LinkedHashMap, so
 * iterating the listing follows insertion order. Nothing is kept between calls, so callers can
 * change the result without affecting later calls.
 */
package android.taobao.atlas.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AtlasBundleInfoGenerator {
    /**
     * Takes no input and cannot fail on data; the only cost is allocating new maps each time.
     */
    public static BundleListing generateBundleInfo(){
    // A LinkedHashMap keeps bundles in the order they are put below, from the first through the
    // fourth; a plain HashMap would lose that order.
    LinkedHashMap<String, BundleListing.BundleInfo> bundleInfos = new LinkedHashMap<String, BundleListing.BundleInfo>();
    BundleListing mBundleInfo = new BundleListing();
    // The listing keeps a reference to this map, so the bundles put into it later still appear in
    // the returned listing.
    mBundleInfo.bundles = bundleInfos;
    // Every bundle follows the same steps: create the four component maps and the dependency list,
    // assign them, set the scalar fields, fill the maps, and register the bundle.
    BundleListing.BundleInfo bundleInfo0 = new BundleListing.BundleInfo();
    HashMap<String,Boolean> activity0 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> service0 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> receiver0 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> provider0 = new HashMap<String,Boolean>();
    ArrayList<String> dependency0 = new ArrayList<String>();
    bundleInfo0.activities = activity0;
    bundleInfo0.services = service0;
    bundleInfo0.receivers = receiver0;
    // Provider maps and dependency lists are assigned but never filled here, so every bundle
    // reports no content providers and no dependencies rather than null.
    bundleInfo0.contentProviders = provider0;
    bundleInfo0.dependency = dependency0;
    bundleInfo0.unique_tag = "2mq4ti851sjj1";
    bundleInfo0.pkgName = "com.android.update";
    bundleInfo0.isInternal = true;
    // Only this first bundle gets an applicationName; the other three leave that field at whatever
    // BundleInfo sets by default.
    bundleInfo0.applicationName = "com.taobao.update.UpdateApplication";
    // Keys are fully qualified class names mapped to false; a repeated key would silently replace
    // the earlier entry, keeping one per class.
    service0.put("com.taobao.atlas.dexmerge.DexMergeService",false);
    service0.put("com.taobao.update.test.DynamicTestService",false);
    activity0.put("com.taobao.update.lightapk.storagespace.SpaceActivity",false);
    activity0.put("com.taobao.update.lightapk.BundleNotFoundActivity",false);
    activity0.put("com.taobao.test.UpdateSettingsActivity",false);
    receiver0.put("com.taobao.atlas.update.AwoPatchReceiver",false);
    receiver0.put("com.taobao.update.bundle.BundleInstalledExitAppReceiver",false);
    receiver0.put("com.taobao.update.test.DynamicTestReceiver",false);
    receiver0.put("com.taobao.update.test.MutiDynamicTestReceiver",false);
    receiver0.put("com.taobao.update.test.AndFixTestReceiver",false);
    receiver0.put("com.taobao.update.test.ApkTestReceiver",false);
    // The key must be read after pkgName is set above; reading it earlier would register the
    // bundle under a stale or null key.
    bundleInfos.put(bundleInfo0.pkgName,bundleInfo0);
    BundleListing.BundleInfo bundleInfo1 = new BundleListing.BundleInfo();
    HashMap<String,Boolean> activity1 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> service1 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> receiver1 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> provider1 = new HashMap<String,Boolean>();
    ArrayList<String> dependency1 = new ArrayList<String>();
    bundleInfo1.activities = activity1;
    bundleInfo1.services = service1;
    bundleInfo1.receivers = receiver1;
    bundleInfo1.contentProviders = provider1;
    bundleInfo1.dependency = dependency1;
    bundleInfo1.unique_tag = "oghpy0qw238i";
    bundleInfo1.pkgName = "com.yc.ycwebviewsdk";
    bundleInfo1.isInternal = true;
    activity1.put("com.yc.ycwebviewsdk.activity.WebViewActivity",false);
    activity1.put("com.yc.ycwebviewsdk.activity.WebSendCommentActivity",false);
    activity1.put("com.yc.ycwebviewsdk.test.ServiceTestActivity",false);
    // This second bundle declares only activities, so its service and receiver maps stay empty.
    bundleInfos.put(bundleInfo1.pkgName,bundleInfo1);
    BundleListing.BundleInfo bundleInfo2 = new BundleListing.BundleInfo();
    HashMap<String,Boolean> activity2 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> service2 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> receiver2 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> provider2 = new HashMap<String,Boolean>();
    ArrayList<String> dependency2 = new ArrayList<String>();
    bundleInfo2.activities = activity2;
    bundleInfo2.services = service2;
    bundleInfo2.receivers = receiver2;
    bundleInfo2.contentProviders = provider2;
    bundleInfo2.dependency = dependency2;
    bundleInfo2.unique_tag = "iyyz5973d9tp";
    bundleInfo2.pkgName = "com.garrimex.recorder";
    bundleInfo2.isInternal = true;
    activity2.put("com.garrimex.android.recorder.RecorderActivity",false);
    activity2.put("com.garrimex.android.publish.PublishActivity",false);
    activity2.put("com.garrimex.android.music.SelectMusicActivity",false);
    activity2.put("com.garrimex.android.localvideo.LocalVideoActivity",false);
    activity2.put("com.garrimex.android.cover.CoverChangeActivity",false);
    activity2.put("com.garrimex.android.crop.CropActivity",false);
    activity2.put("com.garrimex.android.audio.AudioRecordActivity",false);
    // Two bundles registered under the same pkgName would leave a single entry holding the later
    // BundleInfo, in the first one's position.
    bundleInfos.put(bundleInfo2.pkgName,bundleInfo2);
    BundleListing.BundleInfo bundleInfo3 = new BundleListing.BundleInfo();
    HashMap<String,Boolean> activity3 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> service3 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> receiver3 = new HashMap<String,Boolean>();
    HashMap<String,Boolean> provider3 = new HashMap<String,Boolean>();
    ArrayList<String> dependency3 = new ArrayList<String>();
    bundleInfo3.activities = activity3;
    bundleInfo3.services = service3;
    bundleInfo3.receivers = receiver3;
    bundleInfo3.contentProviders = provider3;
    bundleInfo3.dependency = dependency3;
    bundleInfo3.unique_tag = "3sfcui50oznuc";
    bundleInfo3.pkgName = "com.garrimex.colossus";
    bundleInfo3.isInternal = true;
    activity3.put("com.garrimex.colossus.ui.ColossusActivity",false);
    activity3.put("com.garrimex.colossus.ui.UriNavSampleActivity",false);
    bundleInfos.put(bundleInfo3.pkgName,bundleInfo3);
    // The returned listing holds all four bundles in their insertion order.
    return mBundleInfo;
    }
}
