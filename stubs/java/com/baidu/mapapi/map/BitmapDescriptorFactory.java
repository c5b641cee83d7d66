// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
