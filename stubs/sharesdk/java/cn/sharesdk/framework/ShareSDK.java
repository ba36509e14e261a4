// Stand-in for ShareSDK, not served by any registry: only the members the app calls.
package cn.sharesdk.framework;

public class ShareSDK {

    static String lastPlatformName;
    static Platform.ShareParams lastShareParams;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Name of the platform last shared to, or null (for tests). */
    public static String getLastPlatformName() {
        return lastPlatformName;
    }

    /** Params of the last share, or null (for tests). */
    public static Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
