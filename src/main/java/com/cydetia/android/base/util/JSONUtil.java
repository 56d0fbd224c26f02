/*
 * Converts objects to and from JSON with one shared Gson instance; the Type overload serves
 * generic targets such as lists, which a Class cannot express.
 */
package com.cydetia.android.base.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class JSONUtil {

	private static final Gson mGson = new Gson();

	public static String toJSON(Object obj) {
		return mGson.toJson(obj);
	}

	public static <T> T parseJSON(String json, Type type) {
		return mGson.fromJson(json, type);
	}

	public static <T> T parseJSON(String json, Class<T> cls) {
		return mGson.fromJson(json, cls);
	}
}
