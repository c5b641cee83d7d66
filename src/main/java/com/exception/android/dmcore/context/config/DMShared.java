/*
 * Groups shared-preference file names and keys, and in App wraps them in typed getters and setters
 * over SharedHelper. Each group uses its own class's fully qualified name as the preference file
 * name, so keys in Loc and App are stored in separate files. Loc holds keys only, which LocHelper
 * uses to store and read position data. The App accessors log each read and write; the token
 * accessors log without the value, and the password accessors do not log at all.
 */
package com.exception.android.dmcore.context.config;

import com.exception.android.dmcore.helper.SharedHelper;
import com.lidroid.xutils.util.LogUtils;

/**
 * shared设置
 **/
public class DMShared {
    /**
     * 位置信息
     */
    public interface Loc {
        /**
         * Interface fields are implicitly public, static and final; NAME is the interface's fully
         * qualified name and serves as the preference file name.
         */
        static String NAME = Loc.class.getName();

        static String PROVINCE_NAME = "PROVINCE_NAME";
        static String ADDRESS = "ADDRESS";
        static String ADDRESS_CODE = "ADDRESS_CODE";
        static String CITY = "CITY";
        static String CITY_CODE = "CITY_CODE";
        static String DISTRICT = "DISTRICT";
        static String LATITUDE = "LATITUDE";
        static String LONGITUDE = "LONGITUDE";
        /* 定位时间*/
        static String TIME = "TIME";
    }

    /**
     * 应用
     */
    public static final class App {
        /**
         * Unlike Loc's, these fields have package access, so code outside this package reaches the
         * values only through the accessors below.
         */
        static String NAME = App.class.getName();
        /*第一次登陆*/
        static String IS_FIRST = "IS_FIRST";
        static String TOKEN = "TOKEN";
        static String PASSWORD = "PASSWORD";
        static String DEVICE_TOKEN = "DEVICE_TOKEN";
        /*异地登陆设备信息*/
        static String ELSE_WHERE_LOGIN_DEVICE_INFO = "ELSE_WHERE_LOGIN_DEVICE_INFO";
        /* TOKEN失效原因*/
        static String UN_AUTHORIZED_TOKEN = "UN_AUTHORIZED_TOKEN";

        /**
         * Defaults to true when nothing is stored, so a fresh install reports a first run until
         * setFirst(false) is called.
         */
        public static boolean isFirst() {
            boolean value = SharedHelper.getBoolean(NAME, IS_FIRST, true);
            LogUtils.i("get first. value:" + value);
            return value;
        }

        public static void setFirst(boolean value) {
            LogUtils.i("set first. value:" + value);
            SharedHelper.putBoolean(NAME, IS_FIRST, value);
        }

        /**
         * Returns an empty string rather than null when no value has been stored.
         */
        public static String getElseWhereLoginDeviceInfo() {
            String value = SharedHelper.getString(NAME, ELSE_WHERE_LOGIN_DEVICE_INFO, "");
            LogUtils.i("get else where login device info. value:" + value);
            return value;
        }

        public static void setElseWhereLoginDeviceInfo(String value) {
            LogUtils.i("set else where login device info. value:" + value);
            SharedHelper.putString(NAME, ELSE_WHERE_LOGIN_DEVICE_INFO, value);
        }

        /**
         * Logs only the action, not the value, unlike the device-info accessors.
         */
        public static String getUnAuthorizedToken() {
            String value = SharedHelper.getString(NAME, UN_AUTHORIZED_TOKEN, "");
            LogUtils.i("get un authorized token.");
            return value;
        }

        public static void setUnAuthorizedToken(String value) {
            LogUtils.i("set un authorized token.");
            SharedHelper.putString(NAME, UN_AUTHORIZED_TOKEN, value);
        }

        /**
         * Returns null when no token is stored, unlike the empty-string defaults above, so callers
         * must check for null.
         */
        public static String getToken() {
            String value = SharedHelper.getString(NAME, TOKEN, null);
            LogUtils.i("get token.");
            return value;
        }

        public static void setToken(String value) {
            LogUtils.i("set token.");
            SharedHelper.putString(NAME, TOKEN, value);
        }

        /**
         * Neither password accessor logs, so the value never reaches the log.
         */
        public static String getPassword() {
            return SharedHelper.getString(NAME, PASSWORD, null);
        }

        public static void setPassword(String password) {
            SharedHelper.putString(NAME, PASSWORD, password);
        }

        /**
         * Returns null when unset; only the action is logged.
         */
        public static String getDeviceToken() {
            String value = SharedHelper.getString(NAME, DEVICE_TOKEN, null);
            LogUtils.i("get device token.");
            return value;
        }

        public static void setDeviceToken(String value) {
            LogUtils.i("set device token.");
            SharedHelper.putString(NAME, DEVICE_TOKEN, value);
        }
    }
}
