// Stand-in for ShareSDK (cn.sharesdk), a sharing service that can't be had: the registry of share platforms.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Platform[] platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new ShortMessage(), new Email()};
        }
    }

    public static synchronized Platform[] getPlatformList(Context context) {
        return platforms == null ? new Platform[0] : platforms.clone();
    }

    /** Null before initSDK or for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        if (platforms != null) {
            for (Platform platform : platforms) {
                if (platform.getName().equals(name)) {
                    return platform;
                }
            }
        }
        return null;
    }
}
