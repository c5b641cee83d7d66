// Stand-in for the Baidu location SDK (com.baidu.location), a device location service: the receiver of locations.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
