// Stand-in for ShareSDK, not served by any registry: only the members the app calls.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
