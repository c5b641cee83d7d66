/*
 * Runs at most one location request at a time, stores the result in shared preferences under the
 * DMShared.Loc keys, and posts a sticky LocChangedEvent. Address and distance queries are then
 * answered from the stored values. An atomic flag guards loc(), and the callback clears it on both
 * success and failure. getLoc caches the stored coordinates in a static field, which saveLocation
 * clears so the next read picks up the new fix. distance and show measure from that position.
 */
package com.exception.android.dmcore.helper;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.context.event.LocChangedEvent;
import com.exception.android.dmcore.domain.LocEntity;
import com.exception.android.dmcore.loc.BaiDuLocation;
import com.exception.android.dmcore.loc.IDMLocationCallback;
import com.exception.android.dmcore.util.CalendarUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 位置相关帮助类
 **/
public final class LocHelper {

    /**
     * Eager instance whose constructor sets context during class initialisation; since the context
     * field below has no initializer, that value is not reset afterwards.
     */
    private final static LocHelper INSTANCE = new LocHelper();

    private static Context context;
    /**
     * True while a request is in flight; set in loc() and cleared by the callback.
     */
    private static AtomicBoolean loading = new AtomicBoolean(false);
    private static IDMLocationCallback locationCallback = new DMMapLocationCallback();
    /**
     * Cached current position; null means the next getLoc reads it again from preferences.
     */
    private static LocEntity loc;

    private LocHelper() {
        context = DMApplication.getContext();
    }

    /**
     * 位置定位
     */
    public static void loc() {
        // compareAndSet lets only one caller start a request; later calls return at once until the
        // callback resets the flag.
        if (loading.compareAndSet(false, true)) {
            startBaiDuLocation();
        }
    }

    /**
     * 百度地图定位
     */
    private static void startBaiDuLocation() {
        new BaiDuLocation(context).location(locationCallback);
    }

    /**
     * 保存位置信息
     * @param location 位置信息
     */
    private static void saveLocation(BDLocation location) {
        // Each field is written separately; TIME is stamped last, and postEvent reads it to tell
        // whether any fix was ever saved.
        SharedHelper.putString(
                DMShared.Loc.NAME,
                DMShared.Loc.PROVINCE_NAME,
                location
                        .getProvince());
        SharedHelper.putString(
                DMShared.Loc.NAME,
                DMShared.Loc.ADDRESS,
                location.getAddrStr());
        SharedHelper.putString(
                DMShared.Loc.NAME,
                DMShared.Loc.CITY_CODE,
                location.getCityCode());
        SharedHelper.putString(
                DMShared.Loc.NAME,
                DMShared.Loc.CITY,
                location.getCity());
        SharedHelper.putString(
                DMShared.Loc.NAME,
                DMShared.Loc.DISTRICT,
                location.getDistrict());
        SharedHelper.putDouble(
                DMShared.Loc.NAME,
                DMShared.Loc.LONGITUDE,
                location.getLongitude());
        SharedHelper.putDouble(
                DMShared.Loc.NAME,
                DMShared.Loc.LATITUDE,
                location.getLatitude());
        SharedHelper.putLong(
                DMShared.Loc.NAME,
                DMShared.Loc.TIME,
                CalendarUtil.millis());
        // Drops the cached position so getLoc rereads the coordinates just written.
        loc = null;
    }

    /**
     * 获取位置省份
     * @return 位置省份
     */
    public static String getProvinceName() {
        return
                SharedHelper.getString(
                        DMShared.Loc.NAME,
                        DMShared.Loc.PROVINCE_NAME,
                        "");
    }

    /**
     * 获取位置地址编码
     * @return 位置地址编码
     */
    public static String getAddressCode() {
        return
                SharedHelper.getString(
                        DMShared.Loc.NAME,
                        DMShared.Loc.ADDRESS_CODE,
                        "");
    }

    /**
     * 获取位置详细地址
     * @return 位置详细地址
     */
    public static String getAddress() {
        return
                SharedHelper.getString(
                        DMShared.Loc.NAME,
                        DMShared.Loc.ADDRESS,
                        "");
    }

    /**
     * 获取位置城市编码
     * @return 位置城市编码
     */
    public static String getCityCode() {
        return
                SharedHelper.getString(
                        DMShared.Loc.NAME,
                        DMShared.Loc.CITY_CODE,
                        "");
    }

    /**
     * 获取位置城市名
     * @return 位置城市名
     */
    public static String getCity() {
        return
                SharedHelper.getString(
                        DMShared.Loc.NAME,
                        DMShared.Loc.CITY,
                        "");
    }

    /**
     * 获取位置详情
     * @return 位置详情
     */
    public static LocEntity getLoc() {
        if (loc != null) {
            return loc;
        }
        // When nothing has been stored, both coordinates default to 0.
        double latitude =
                SharedHelper.getDouble(
                        DMShared.Loc.NAME,
                        DMShared.Loc.LATITUDE,
                        0);
        double longitude =
                SharedHelper.getDouble(
                        DMShared.Loc.NAME,
                        DMShared.Loc.LONGITUDE,
                        0);

        loc = new LocEntity(latitude, longitude);
        return loc;
    }

    /**
     * 获取实体位置描述
     * @param entity 实体
     * @return 位置描述
     */
    public static <T extends LocEntity> String show(T entity) {
        // A null entity, or one whose isLoc is false, yields the "unknown" text without computing
        // any distance.
        if (entity == null || !entity.isLoc()) {
            return ResourcesHelper.getString(R.string.ui_un_know);
        }
        return show(entity.getLatitude(), entity.getLongitude());
    }

    /**
     * 获取位置的与当前位置的距离
     * @param latitude 纬度
     * @param longitude 经度
     * @return 位置描述
     */
    public static String show(double latitude, double longitude) {
        int distance = distance(latitude, longitude);
        // A distance of -1 means the current position is not valid.
        if (distance == -1) {
            return ResourcesHelper.getString(R.string.ui_un_know);
        } else {
            // Metres become kilometres truncated to two decimals: 12345 / 10 = 1234 (integer
            // division), times 1f gives 1234.0, divided by 100 gives 12.34.
            return
                    ResourcesHelper.getString(
                            R.string.ui_distance,
                            1f * (distance / 10) / 100);
        }
    }

    /**
     * 计算位置与当前位置间距离
     * @param latitude 纬度
     * @param longitude 经度
     * @return 距离(米)
     */
    public static int distance(double latitude, double longitude) {
        LocEntity current = getLoc();
        // Returns -1 when the cached position fails LocEntity.valid, which callers treat as
        // unknown.
        if (!current.valid()) {
            return -1;
        }

        float[] results = new float[1];
        // distanceBetween writes the metres into results[0]; the cast drops the fraction, so 12.9
        // m becomes 12.
        Location.distanceBetween(latitude, longitude, current.getLatitude(), current.getLongitude(), results);
        return (int) results[0];
    }

    /**
     * 计算实体离当前位置的间距
     * @param t 实体
     * @return 距离(米)
     */
    public static <T extends LocEntity> int distance(T t) {
        // A null entity gives -1, the same result as an invalid current position.
        return t == null? -1: distance(t.getLatitude(), t.getLongitude());
    }

    /**
     * 位置变更事件
     */
    private static void postEvent() {
        // The event flag is true once any fix has been saved, so after a failed request it can
        // still be true from an earlier save. Because the event is posted sticky, later
        // subscribers also receive the last one.
        long time =
                SharedHelper.getLong(
                        DMShared.Loc.NAME,
                        DMShared.Loc.TIME,
                        0L);
        EventBus
                .getDefault()
                .postSticky(new LocChangedEvent(0 != time));
    }

    /**
     * 百度地图回调
     * @param location 百度位置信息
     */
    private static void onCallBack(Object location) {
        // The cast expects the location client to deliver a BDLocation.
        saveLocation((BDLocation) location);
    }

    /**
     * 百度地图回调接口
     **/
    private static class DMMapLocationCallback implements IDMLocationCallback {

        @Override
        public void onSuccess(Object value) {
            // The fix is saved before the event is posted, so subscribers read the new values; the
            // flag is cleared last so a new loc() can start.
            LocHelper.onCallBack(value);
            LocHelper.postEvent();
            loading.getAndSet(false);
        }

        @Override
        public void onFailure(Exception e) {
            // A failure leaves stored values as they were but still posts the event and releases
            // the flag.
            LocHelper.postEvent();
            loading.getAndSet(false);
        }
    }
}
