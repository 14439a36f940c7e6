// Stand-in for the Atlas bundle framework's bundle list (android.taobao.atlas.bundleInfo).
package android.taobao.atlas.bundleInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BundleListing {

    /** 按包名索引的 bundle */
    public LinkedHashMap<String, BundleInfo> bundles;

    public static class BundleInfo {
        public HashMap<String, Boolean> activities;
        public HashMap<String, Boolean> services;
        public HashMap<String, Boolean> receivers;
        public HashMap<String, Boolean> contentProviders;
        public List<String> dependency;
        public String unique_tag;
        public String pkgName;
        public boolean isInternal;
        public String applicationName;
    }
}
