/*
 * Keeps one lazily created store of two award lists, system awards and stamina awards. parseAward
 * fills them from a packet, and noticeAwardDone, removeAward and updateAward then change entries
 * by id. Each of these ends in checkHasAward, which refreshes the static flags and the claimable
 * stamina count and sorts claimable awards to the front. clean resets the static flags and drops
 * the instance, so the next getInstance builds an empty one.
 */
package xyj.data.award;

import com.qq.engine.net.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AwardArray {
	private static AwardArray instance;
	public ArrayList<AwardSystemValue> awardListJL;
	public ArrayList<AwardTiliValue> awardListZS;
	public static boolean hasAwardJL;//是否有奖励
	public static boolean hasAwardZS;//是否有奖励
	public boolean isOpenZS;
	public short openLevelZS;
	public static boolean hasAward; //奖励中心有新的奖励
	public short canGetCountZS;

	private AwardArray() {
		awardListJL = new ArrayList<AwardSystemValue>();
		awardListZS = new ArrayList<AwardTiliValue>();
	}
	
	/**
	 * Puts awards with canGet true before those without; for a1 claimable and a2 not it returns
	 * 0-1 = -1, so a1 comes first, and Collections.sort keeps equal entries in their order.
	 */
	Comparator<AwardValue> comparator = new Comparator<AwardValue>() {

		@Override
		public int compare(AwardValue a1, AwardValue a2) {
			int award1 = a1.canGet?1:0;
			int award2 = a2.canGet?1:0;
			return award2-award1;
		}
	};
	
	private void checkHasAward() {
		
		// This flag only asks whether either list has entries, whatever their canGet values.
		hasAward = awardListJL.size() > 0 || awardListZS.size() > 0;
		
		int i = 0;
		for (i = 0; i < awardListJL.size(); i++) {
			if (awardListJL.get(i).canGet) {
				hasAwardJL = true;
				break;
			}
		}
		// The index reaches the size only when no claimable system award was found, which includes
		// an empty list; the list is sorted only otherwise.
		if (i == awardListJL.size()) {
			hasAwardJL = false;
		}else {
			Collections.sort(awardListJL, comparator);
		}
		
		i = 0;
		canGetCountZS = 0;
		for (i = 0; i < awardListZS.size(); i++) {
			if (awardListZS.get(i).canGet) {
				canGetCountZS++;
			}
		}
		// Claimable stamina awards count only while that section is open, so 3 claimable entries
		// with isOpenZS false still give false.
		hasAwardZS = isOpenZS && canGetCountZS > 0;
		if (hasAwardZS) {
			Collections.sort(awardListZS, comparator);
		}
		
	}
	
	public static void clean() {
		hasAward = false;
		hasAwardJL = false;
		hasAwardZS = false;
		instance = null;
	}

	public static AwardArray getInstance() {
		if (instance == null) {
			 instance = new AwardArray();
		}
		return instance;
	}
	
	public void checkHasAward2() {
		// Flips both flags without looking at the lists; the next checkHasAward sets them again
		// from the data.
		hasAwardJL = !hasAwardJL;
		hasAwardZS = !hasAwardZS;
	}

	/**
	 * 领取结果返回
	 * @param packet
	 */
	public void noticeAwardDone(Packet packet) {
		byte type = packet.decodeByte();
		int id = packet.decodeInt();
		// Types other than 0 and 1 change no entry but still rerun the check.
		if (type == 0) { //0系统 1体力
			for (int i = 0; i < awardListJL.size();i++) {
				if (id == awardListJL.get(i).id) {
					awardListJL.get(i).canGet = true;
					break;
				}
			}
		}else if(type == 1){
			for (int i = 0; i < awardListZS.size();i++) {
				if (id == awardListZS.get(i).id) {
					awardListZS.get(i).canGet = true;
					break;
				}
			}
		}
		
		checkHasAward();
	}
	

	/**
	 * 解析奖励列表返回包
	 * @param packet
	 */
	public void parseAward(Packet packet) {
		awardListJL.clear();
		awardListZS.clear();
		
		short size = packet.decodeShort();
		for (int i = 0; i < size;i++) {
			AwardSystemValue as = new AwardSystemValue(packet);
			awardListJL.add(as);
		}
		
		// When the stamina section is open a count and its entries follow; otherwise only the
		// opening level is read and the stamina list stays empty.
		isOpenZS = packet.decodeBoolean();
		if (isOpenZS) {
			size = packet.decodeShort();
			for (int i = 0; i < size;i++) {
				AwardTiliValue at = new AwardTiliValue(packet);
				awardListZS.add(at);
			}
		}else{
			openLevelZS = packet.decodeShort();
		}
		
		checkHasAward();
	}

	public void removeAward(byte type, int id) {
		if (type == 0) {//0系统 1体力
			for (int i = 0; i < awardListJL.size();i++) {
				if (id == awardListJL.get(i).id) {
					awardListJL.remove(i);
					break;
				}
			}	
		}else if(type == 1){
			for (int i = 0; i < awardListZS.size();i++) {
				if (id == awardListZS.get(i).id) {
					awardListZS.remove(i);
					break;
					
				}
			}	
		}
		checkHasAward();
	}
	
	public void updateAward(byte type, int id) {
		if (type == 0) {//0系统 1体力
			for (int i = 0; i < awardListJL.size();i++) {
				if (id == awardListJL.get(i).id) {
					awardListJL.get(i).canGet = false;
					break;
				}
			}	
		}else if(type == 1){
			for (int i = 0; i < awardListZS.size();i++) {
				if (id == awardListZS.get(i).id) {
					awardListZS.get(i).canGet = false;
					break;
					
				}
			}	
		}
		checkHasAward();
	}
	
	public void updateAward(AwardValue av) {
		if (av.type == 0) {//0系统 1体力
			for (int i = 0; i < awardListJL.size();i++) {
				if (av.id == awardListJL.get(i).id) {
					// The cast throws ClassCastException if a type 0 value is not an
					// AwardSystemValue.
					awardListJL.set(i, (AwardSystemValue)av);
					break;
				}
			}	
		}else if(av.type == 1){
			for (int i = 0; i < awardListZS.size();i++) {
				if (av.id == awardListZS.get(i).id) {
					awardListZS.set(i, (AwardTiliValue)av);
					break;
				}
			}	
		}
		checkHasAward();
	}
}
