/*
 * Describes one on-screen tip: its type picks a title, message, icon, jump flag and view flag from
 * fixed resources. A tip can be built locally from a type with a 15-unit countdown, or from a
 * packet that supplies the type, countdown and message.
 */
package xyj.data.role;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.resource.Strings;
import xyj.utils.styles.Styles;

//人物提示文字介绍VO
public class RoleTipVo {
	public static final byte TIP_SMITHY = 0x01;
	public static final byte TIP_SKILL = 0x02;
	public static final byte TIP_TONGBI = 0x03;
	public static final byte TIP_TILI = 0x04;
	public static final byte TIP_LABA = 0x05;
	public static final byte TIP_JINBI = 0x06;
	//不在屏幕显示的标志
	public byte viewFlag;
	//提示文字类型
	public byte tipType;
	//内容介绍
	public String msg;
	//标题
	public String title;
	//是否处理 
	public boolean handled;
	//显示倒计时
	public int countdownTime;
	//是否处理界面显示动画
	public boolean handling;
	//左内容图标
	public int iconIndex;
	//有无跳转
	public boolean isJump;
	//构造方法
	public RoleTipVo(byte tipType) {
		this.tipType = tipType;
		// Local tips start their countdown at 15; packet tips take it from the packet id.
		countdownTime = 15;
		initVo();
	}
	
	//构造方法
	public RoleTipVo(Packet packet) {
		// initVo runs after the message is decoded and replaces it for types 1 to 4; only LABA,
		// JINBI and unknown types keep the packet's text.
		tipType = packet.getOption();
		countdownTime = packet.getId();
		msg = packet.decodeString();
		initVo();
	}
	
	//初始化Vo内容
	private void initVo(){
		//取相应内容
		String[] tips = Strings.getStringArray(R.array.square_buy_tips);
		// Type n uses title tips[n-1].
		switch (tipType) {
		case TIP_SMITHY:
			title = tips[0];
			msg = Strings.getString(R.string.square_tip39);
			iconIndex = 3;
			viewFlag = 2;
			isJump = true;
			break;
		case TIP_SKILL:
			title = tips[1];
			msg = Strings.getString(R.string.square_tip40);
			iconIndex = 1;
			viewFlag = 8;
			isJump = true;
			break;
		case TIP_TONGBI:
			title = tips[2];
			iconIndex = 4;
			viewFlag = 18;
			msg = Strings.getString(R.string.square_tip42);
			isJump = true;
			break;
		case TIP_TILI:
			title = tips[3];
			// Takes the purchase price and amount from HeroData when the tip is built, so later
			// updates do not change this text.
			msg = Strings.format(R.string.square_tip41, Styles.getColorString(0xFFFF99, "[" + HeroData.getInstance().tiliBuyPrice + "]"), Styles.getColorString(0xFFFF99, " " + HeroData.getInstance().tiliBuyValue));
			iconIndex = 5;
			viewFlag = -1;
			isJump = false;
			break;
		// LABA sets no message or view flag, so viewFlag stays 0 and msg stays whatever the
		// constructor left.
		case TIP_LABA:
			title = tips[4];
			iconIndex = 2;
			isJump = false;
			break;
		case TIP_JINBI:
			title = tips[5];
			iconIndex = 0;
			viewFlag = 17;
			isJump = true;
			break;
		// Unknown types leave title and the other fields at their defaults.
		default:
			break;
		}
	}
}
