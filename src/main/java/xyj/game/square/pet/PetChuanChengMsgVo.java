/*
 * Single public String field with no logic around it.
 */
package xyj.game.square.pet;

/**
 * Result text of a tradition (chuancheng).
 */
public class PetChuanChengMsgVo {
	public String strTraditionResult;
}
