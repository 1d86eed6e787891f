/*
 * Plain record with public fields and no methods; callers assign each field directly.
 */
package xyj.data.challenge;

/**
 * A role in the challenge ranking; the handlers fill its fields from the reply.
 */
public class ChallengeRole {
	public int roleId;
	public String name;
	public byte gender;
	public short level;
	/** 排名 */
	public int rank;
	/** 战斗力 */
	public int fighting;
}
