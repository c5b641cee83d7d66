// Stand-in for ShareSDK (cn.sharesdk), a sharing service that can't be had: the e-mail share platform.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
