/*
 * Carries a parsed track query result, whose points getListPoints turns into map coordinates; each
 * point may give its position as a location array or as separate latitude and longitude fields.
 */
package com.evletix.life.ehome.pojo;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度鹰眼历史轨迹查询（queryProcessedHistoryTrack）返回的 JSON，由 GsonService 解析。
 * status 为 0 表示成功；distance 为轨迹里程（米）；points 为轨迹点。
 */
public class HistoryTrackData {

	public int status;

	public String message;

	public int size;

	public int total;

	public String entity_name;

	public double distance;

	public List<Point> points;

	public int getStatus() {
		return status;
	}

	/**
	 * 把轨迹点转换为地图坐标，顺序不变；没有有效坐标的点被跳过。
	 */
	public List<LatLng> getListPoints() {
		if (points == null) {
			// A missing point list yields null, while a list with no usable points yields an empty
			// list.
			return null;
		}
		List<LatLng> list = new ArrayList<LatLng>();
		for (Point p : points) {
			if (p == null) {
				continue;
			}
			// The array form wins when both forms are present, and only its first two entries are
			// read.
			if (p.location != null && p.location.length >= 2) {
				// location 为 [经度, 纬度]
				list.add(new LatLng(p.location[1], p.location[0]));
			} else if (p.latitude != null && p.longitude != null) {
				list.add(new LatLng(p.latitude, p.longitude));
			}
		}
		return list;
	}

	/**
	 * 一个轨迹点
	 */
	public static class Point {
		public double[] location;
		public Double latitude;
		public Double longitude;
		public String create_time;
		public long loc_time;
		public double speed;
		public int direction;
	}
}
