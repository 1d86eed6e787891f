/*
 * Two public fields and no logic; nNumber is an int count.
 */
package xyj.game.square.pet;

/**
 * Head of a pet switch list: the kind asked for (option) and the number of pets in it.
 */
public class PetSwitchVo {
	public byte option;
	public int nNumber;
}
