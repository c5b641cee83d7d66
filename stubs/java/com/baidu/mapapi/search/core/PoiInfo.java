// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: one point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
