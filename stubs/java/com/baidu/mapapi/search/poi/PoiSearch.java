// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: POI search over the short list in
// PoiData, by city and keyword or within a radius of a point; results reach the listener later on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** Like the real service: one page of at most ten POIs. */
    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which queries its server, this stub filters the fixed PoiData list. A city
     * matches with or without a trailing 市, and a null city matches nothing.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiData.Poi poi : PoiData.POIS) {
            if (sameCity(poi.info.city, option.city) && poi.matches(option.keyword)) {
                found.add(poi.info);
            }
        }
        deliver(found);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiData.Poi poi : PoiData.POIS) {
            if (distance(center, poi.info.location) <= option.radius && poi.matches(option.keyword)) {
                found.add(poi.info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        deliver(found);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    /**
     * Only the first ten matches are delivered while the total counts all of them, and this stub
     * has no page index to reach the rest.
     */
    private void deliver(List<PoiInfo> found) {
        final PoiResult result = new PoiResult(
                new ArrayList<PoiInfo>(found.subList(0, Math.min(PAGE_CAPACITY, found.size()))), found.size());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
