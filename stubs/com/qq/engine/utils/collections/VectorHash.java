/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.utils.collections;

import java.util.LinkedHashMap;

/** Values kept by string key in the order they were put, reachable by key or by index. */
public class VectorHash {

	private final LinkedHashMap<String, Object> map;

	public VectorHash(int capacity) {
		map = new LinkedHashMap<String, Object>(capacity);
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public Object getByKey(String key) {
		return map.get(key);
	}

	public Object getByIndex(int index) {
		return map.values().toArray()[index];
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public void remove(int index) {
		map.remove(map.keySet().toArray()[index]);
	}

	public void removeAll() {
		map.clear();
	}

	public int size() {
		return map.size();
	}
}
