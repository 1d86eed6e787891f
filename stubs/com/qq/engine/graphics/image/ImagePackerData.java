/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.image;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qq.engine.utils.Debug;

/**
 * The named sub-rectangles of an atlas, read from its JSON: an object mapping each sub-image name
 * to [x, y, width, height] in the atlas image.
 */
public class ImagePackerData {

	private static final HashMap<String, ImagePackerData> REGISTERED = new HashMap<String, ImagePackerData>();

	final HashMap<String, int[]> rects = new HashMap<String, int[]>();

	/** Reads the JSON and keeps it for the atlas image with that loader key. */
	public static void create(String key, InputStream json) {
		REGISTERED.put(key, read(json));
	}

	static ImagePackerData get(String key) {
		return REGISTERED.get(key);
	}

	static ImagePackerData read(InputStream json) {
		ImagePackerData data = new ImagePackerData();
		if (json == null) {
			return data;
		}
		try (Scanner sc = new Scanner(json, "UTF-8")) {
			JSONObject obj = new JSONObject(sc.useDelimiter("\\A").hasNext() ? sc.next() : "{}");
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray a = obj.getJSONArray(name);
				data.rects.put(name, new int[] { a.getInt(0), a.getInt(1), a.getInt(2), a.getInt(3) });
			}
		} catch (JSONException e) {
			Debug.initError(e, false);
		}
		return data;
	}
}
