// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: the receiver of POI search results.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
