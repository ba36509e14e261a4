// Stand-in for ShareSDK, not served by any registry: only the members the app calls.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
