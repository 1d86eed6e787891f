/*
 * Plain record with public fields and no logic; type and quality are bytes.
 */
package xyj.data.lianhun;

/**
 * One added property of a beast soul: its type, value, quality and whether it is active.
 */
public class AddPro {
	public boolean active;
	public byte type;
	public int value;
	public byte quality;
}
