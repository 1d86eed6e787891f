/*
 * Plain record of four public fields; nowHP is an int and nowJinjie a String.
 */
package xyj.game.square.pet;

/**
 * Result of one furnace cultivation: option 0 carries the new stage text and HP, any other option
 * a message.
 */
public class PetXiuXianUseVo {
	public byte option;
	public String nowJinjie;
	public int nowHP;
	public String strMsg;
}
