/*
 * Keeps, in one lazily created singleton, the collision relationships of the running battle's
 * elements. Entries are appended as they are added, and clear empties the list for a new battle.
 */
package game.battle.shape;

import java.util.ArrayList;

import xyj.data.room.CollisionElementRelationship;

/**
 * Which elements of the running battle collide with which, as the server sent them.
 */
public class ElementRelationship {
	private static ElementRelationship instance;
	private ArrayList<CollisionElementRelationship> relationships = new ArrayList<CollisionElementRelationship>();

	public static ElementRelationship getInstance() {
		if (instance == null) {
			instance = new ElementRelationship();
		}
		return instance;
	}

	public void addCollisionElementRelationship(CollisionElementRelationship cer) {
		// Entries are appended in arrival order with no check for duplicates.
		relationships.add(cer);
	}

	public void clear() {
		relationships.clear();
	}
}
