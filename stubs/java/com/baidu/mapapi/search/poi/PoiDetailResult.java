// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: the details of one POI (never asked for here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
