/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.utils.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** A map from int keys to values, iterated as entries. */
public class IntMap<T> implements Iterable<IntMap.Entry<T>> {

	public static class Entry<T> {
		final int key;
		final T value;

		Entry(int key, T value) {
			this.key = key;
			this.value = value;
		}

		public int getKey() {
			return key;
		}

		public T getValue() {
			return value;
		}
	}

	private final LinkedHashMap<Integer, T> map = new LinkedHashMap<Integer, T>();

	public T get(int key) {
		return map.get(key);
	}

	public void put(int key, T value) {
		map.put(key, value);
	}

	public T remove(int key) {
		return map.remove(key);
	}

	public int size() {
		return map.size();
	}

	@Override
	public Iterator<Entry<T>> iterator() {
		java.util.ArrayList<Entry<T>> list = new java.util.ArrayList<Entry<T>>();
		for (java.util.Map.Entry<Integer, T> e : map.entrySet()) {
			list.add(new Entry<T>(e.getKey(), e.getValue()));
		}
		return list.iterator();
	}
}
