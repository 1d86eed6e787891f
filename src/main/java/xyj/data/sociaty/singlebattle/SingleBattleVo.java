/*
 * Decodes a single-battle log from a packet: the monster's name and image key, its life, one
 * AttackVo per round, then the outcome, experience and wealth, and, only on a win, a
 * count-prefixed item list. The monster image download is queued with DoingManager as soon as the
 * image key is read. destroy() empties the rounds and the item list and sets itemsArray to null,
 * which is also its value after a loss, so readers must check it.
 */
package xyj.data.sociaty.singlebattle;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

public class SingleBattleVo {
	public String monsterName;
	private String imgStr;
	public DownloadImage di;
	public int monsterLife;
	public byte round;
	public ArrayList<AttackVo> attackVos = new ArrayList<AttackVo>();
	public boolean win;
	public int exp;
	public int wealth;
	public ItemsArray itemsArray;
	
	
	/**
	 * @param packet
	 *            战斗日志
	 */
	public SingleBattleVo(Packet packet) {
		monsterName = packet.decodeString();
		imgStr = packet.decodeString();
		di = new DownloadImage(true, (byte) 16,
				imgStr + ".png");
		DoingManager.getInstance().put(di);
		monsterLife = packet.decodeInt();
		round = packet.decodeByte();
		Debug.w("round:" + round);
		// round is a signed byte, so a zero or negative count adds no AttackVo and no round data
		// is read.
		for (int i = 0; i < round; i++) {
			attackVos.add(new AttackVo(packet));
		}
		win = packet.decodeBoolean();
		exp = packet.decodeInt();
		Debug.w("get exp：" + exp);
		wealth = packet.decodeInt();
		Debug.w("get wealth：" + wealth);
		// Item data follows only when win is true, so the count byte is read inside this branch.
		if (win) {
			byte itemCount = packet.decodeByte();
			Debug.w("get items count：" + itemCount);
			itemsArray = new ItemsArray(itemCount, true);
			for (int i = 0; i < itemCount; i++)
				itemsArray.append(new ItemValue(packet));
		}
	}
	
	public void destroy(){
		attackVos.clear();
		if(itemsArray != null){
			itemsArray.cleanAll();
			itemsArray = null;
		}
		Debug.w("destroy singleDupRoleData");
	}
}
