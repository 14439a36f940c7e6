// Stand-in for the Atlas bundle runtime (android.taobao.atlas): the app is one bundle, so the delegate class
// loader is the app's own.
package android.taobao.atlas.runtime;

public class RuntimeVariables {
    public static ClassLoader delegateClassLoader = RuntimeVariables.class.getClassLoader();
}
