// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: an overlay shown on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
