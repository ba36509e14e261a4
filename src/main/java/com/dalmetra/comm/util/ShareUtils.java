/*
 * Each method shares a title, link, text and image URL to one ShareSDK platform. It looks the
 * platform up by name, fills a fresh ShareParams, attaches the caller's listener to that platform
 * and only then calls share. QQ takes the link as the title URL. Weibo sets it as both title and
 * site URL and also appends it to the text. Both WeChat targets pass it with setUrl and use share
 * type 4.
 */
package com.dalmetra.comm.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareUtils {

    public static void shareQQ(String title, String url, String text, String imageUrl, PlatformActionListener platformActionListener){

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }

    public static void shareWeibo(String title, String url, String text, String imageUrl, PlatformActionListener platformActionListener){

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setSiteUrl(url);
        // The link is appended directly to the text with no separator; by Java string
        // concatenation a null url becomes the literal text "null".
        sp.setText(text+url);
        sp.setImageUrl(imageUrl);
        weibo.setPlatformActionListener(platformActionListener);
        weibo.share(sp);
    }

    public static void shareWechat(String title, String url, String text, String imageUrl, PlatformActionListener platformActionListener){

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setText(text);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }

    public static void shareWechatFriend (String title, String url, String text, String imageUrl, final PlatformActionListener platformActionListener){

        // The platform is looked up by the literal name WechatMoments rather than a NAME constant;
        // the parameters are otherwise built exactly as in shareWechat.
        Platform wechat = ShareSDK.getPlatform("WechatMoments");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setText(text);
        wechat.setPlatformActionListener(platformActionListener);
        wechat.share(sp);
    }
}
