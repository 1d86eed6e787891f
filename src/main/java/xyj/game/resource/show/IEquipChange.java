/*
 * Single callback that takes the changed position as a byte.
 */
package xyj.game.resource.show;

/** Told which equipment position changed, to show it again. */
public interface IEquipChange {
	void reqEquipUpdatePos(byte pos);
}
