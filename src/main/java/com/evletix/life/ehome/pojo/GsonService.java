/*
 * Turns JSON text into typed objects through one shared Gson, mapping blank or malformed text to
 * null.
 */
package com.evletix.life.ehome.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 解析工具（用于百度鹰眼轨迹查询结果等）。
 */
public class GsonService {

	private static final Gson GSON = new Gson();

	/**
	 * 把 JSON 文本解析成指定类型的对象；文本为空或无法解析时返回 null。
	 */
	public static <T> T parseJson(String jsonString, Class<T> clazz) {
		// Text made only of whitespace counts as blank.
		if (jsonString == null || jsonString.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(jsonString, clazz);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
