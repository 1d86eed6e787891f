/*
 * Holds an account name and password; defaultAccount gives both empty.
 */
package xyj.data.welcome;

public class AccountVo {
	public String account;
	public String pass;

	public static AccountVo defaultAccount() {
		AccountVo vo = new AccountVo();
		vo.account = "";
		vo.pass = "";
		return vo;
	}
}
