/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata), which no registry serves:
 * the members the game calls, keeping what it is told; nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS, REGISTERED, ND91, TYPE1
	}

	/** every account told, by account id */
	public static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();

	public final String accountId;
	public AccountType accountType = AccountType.ANONYMOUS;
	public int level;
	public String gameServer;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * The account of this id, the same object on every call; null for a null or empty id.
	 */
	public static synchronized TDGAAccount setAccount(String accountId) {
		if (accountId == null || accountId.length() == 0) {
			return null;
		}
		TDGAAccount account = accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			accounts.put(accountId, account);
		}
		return account;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}
}
