/*
 * Keeps one shared list of remembered login accounts and a remember-password flag, stored
 * separately for each account type. init(type) clears the list and loads the saved data from
 * ResSetting. A login screen then calls setCurLoginVo, and after a successful login it calls
 * loginSuccess, which moves that account to the front and saves the list again. init must run
 * before anything reads or changes the list.
 */
package xyj.welcome.login;

import com.qq.engine.net.StreamIO;

import java.util.ArrayList;

import xyj.data.welcome.AccountVo;
import xyj.resource.ResSetting;

/**
 * 账户信息 数据管理
 */
public class AccountManage {
	private static AccountManage instance;
	/**
	 * Static and shared by all callers; it is the storage key that both readData and writeData
	 * pass to ResSetting.
	 */
	public static int curType;
	private ArrayList<AccountVo> accountList;
	private AccountVo curLoginVo;

	private boolean isPassRemember;

	public static AccountManage getInstance() {
		if (instance == null) {
			instance = new AccountManage();
		}
		return instance;
	}

	/**
	 * Reads, in order, the remember flag, a byte count, then one account string and one password
	 * string per entry; this order must match writeData. If a RuntimeException stops decoding, the
	 * entries already read stay in the list.
	 */
	private void readData() {
		StreamIO io = ResSetting.getInstance().readAccount(curType);
		try {
			isPassRemember = io.decodeBoolean();
			byte con = io.decodeByte();
			for (int i = 0; i < con; i++) {
				AccountVo vo = new AccountVo();
				vo.account = io.decodeString();
				vo.pass = io.decodeString();
				accountList.add(vo);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AccountVo> getAccountList() {
		return accountList;
	}

	/**
	 * Index 0 is the most recent login, because loginSuccess inserts there; an empty list falls
	 * back to AccountVo.defaultAccount().
	 */
	public AccountVo getFristAccount() {
		if (accountList.size() > 0) {
			return accountList.get(0);
		}
		return AccountVo.defaultAccount();
	}

	public void init(int type) {
		curType = type;
		accountList = new ArrayList<AccountVo>();
		readData();
	}

	public boolean isPassRemember() {
		return isPassRemember;
	}

	/**
	 * Skipped when there is no current account or its name is empty. Any entry with the same
	 * account name is removed first, so there are no duplicates; then the account is put in front
	 * and saved. For example, [a, b] after logging in as b becomes [b, a]. The password is blanked
	 * before saving unless it is remembered.
	 */
	public void loginSuccess() {
		if (curLoginVo != null && curLoginVo.account != null && curLoginVo.account.length() > 0) {
			for (int i = 0; i < accountList.size(); i++) {
				AccountVo vo = accountList.get(i);
				if (vo.account.equals(curLoginVo.account)) {
					accountList.remove(vo);
					break;
				}
			}
			if(!isPassRemember){
				curLoginVo.pass = "";
			}
			accountList.add(0, curLoginVo);

			writeData();
		}
	}

	public void setCurLoginVo(AccountVo curLoginVoIn) {
		this.curLoginVo = curLoginVoIn;
	}

	public void setPassRemember(boolean isPassRemember) {
		this.isPassRemember = isPassRemember;
	}

	public void writeData() {
		StreamIO io = new StreamIO();
		io.enter(this.isPassRemember);
		io.enter((byte) accountList.size());
		for (int i = 0; i < accountList.size(); i++) {
			io.enter(accountList.get(i).account);
			io.enter(accountList.get(i).pass);
		}
		ResSetting.getInstance().writeAccount(io, curType);
	}
}
