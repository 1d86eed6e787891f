/*
 * Keeps the running battle's map elements in one shared list. An array copy is rebuilt on every
 * add and remove, so getShapers hands out a snapshot that later changes don't touch. remove and
 * clear also destroy the elements, so a removed Shaper must not be reused.
 */
package game.battle.shape;

import java.util.ArrayList;

/**
 * The elements of the running battle's map.
 */
public class Shapers {
	private static Shapers instance;
	private ArrayList<Shaper> shapers = new ArrayList<Shaper>();
	private Shaper[] shapersArray = new Shaper[0];

	public static Shapers getInstance() {
		if (instance == null) {
			instance = new Shapers();
		}
		return instance;
	}

	public void add(Shaper shaper) {
		shapers.add(shaper);
		shapersArray = shapers.toArray(new Shaper[shapers.size()]);
	}

	public Shaper get(int id) {
		// This is a linear search by id that returns null when nothing matches; if ids repeat, the
		// first match wins.
		for (Shaper shaper : shapers) {
			if (shaper.getID() == id) {
				return shaper;
			}
		}
		return null;
	}

	public void remove(Shaper shaper) {
		shapers.remove(shaper);
		shapersArray = shapers.toArray(new Shaper[shapers.size()]);
		shaper.destroy();
	}

	public Shaper[] getShapers() {
		return shapersArray;
	}

	public void clear() {
		for (Shaper shaper : shapers) {
			shaper.destroy();
		}
		shapers.clear();
		shapersArray = new Shaper[0];
	}
}
