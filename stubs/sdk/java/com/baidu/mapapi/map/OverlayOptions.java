// Stand-in for Baidu map SDK's OverlayOptions: base of the things added to a BaiduMap with addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
