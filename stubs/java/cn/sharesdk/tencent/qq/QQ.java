// Stand-in for ShareSDK (cn.sharesdk), a sharing service that can't be had: the QQ share platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
