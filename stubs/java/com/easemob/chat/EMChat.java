// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the SDK entry that starts the in-process chat service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    synchronized Context getAppContext() {
        return appContext;
    }

    /** There is no saved session, so there is never an automatic login. */
    public void setAutoLogin(boolean autoLogin) {
    }
}
