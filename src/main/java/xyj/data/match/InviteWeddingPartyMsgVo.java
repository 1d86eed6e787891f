/*
 * Plain record with three public fields and no logic; callers fill and read them directly.
 */
package xyj.data.match;

/**
 * An invitation to someone's wedding party: the text, and either the sender or the mark that it
 * is the player's own.
 */
public class InviteWeddingPartyMsgVo {
	public String message;
	public boolean isMySelf;
	public int senderId;
}
