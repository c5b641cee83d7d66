// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
