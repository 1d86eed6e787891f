/*
 * Accumulates selected mail entries, building a semicolon-terminated id string and counting the
 * entries that carry attachments or need payment as each one is added.
 */
package xyj.game.role.email.emaillist;

import java.util.ArrayList;

import xyj.data.mail.MailListData;

/** 邮件有附件和付费的邮件数据 **/
public class EmailAccessDatas {
	public int hasAccessMailCount;
	public int needPayMailCount;

	public ArrayList<MailListData> mailList = new ArrayList<MailListData>();
	public String mailIds = "";
	
	public void add(MailListData data){//记录邮件id
		mailIds += data.mailId + ";";
		if(data.hasAccessory == 1) hasAccessMailCount++;
		if(data.needpay == 1) needPayMailCount++;
		mailList.add(data);
	}
}
