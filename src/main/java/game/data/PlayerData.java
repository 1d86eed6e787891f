/*
 * Decodes the four values in the fixed order attack, defense, agility, luck; reordering the reads
 * would shift every later field.
 */
package game.data;

import com.qq.engine.net.Packet;

/**
 * A player's fighting properties in a battle, read after its equipment: int attack, int
 * defense, short agility, short luck.
 */
public class PlayerData {
	public int attack;
	public int defense;
	public short agility;
	public short luck;

	public PlayerData(Packet packet) {
		attack = packet.decodeInt();
		defense = packet.decodeInt();
		agility = packet.decodeShort();
		luck = packet.decodeShort();
	}
}
