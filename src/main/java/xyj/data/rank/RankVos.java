/*
 * Singleton table of rank tiers decoded from a packet, each covering a battle point range, plus
 * the tier that matches the hero's highest battle point. parse builds the list and derives each
 * tier's upper bound, then calls initVos to pick the current tier. getRankVo relies on the count
 * that initVos sets.
 */
package xyj.data.rank;

import com.qq.engine.net.Packet;

import java.util.ArrayList;
import java.util.Iterator;

import xyj.data.role.HeroData;

public class RankVos {

	private static RankVos instance;
	private ArrayList<RankVo> ranks;
	public int currentLevel; 
	public String currentRankName;
	public int count;
	public int currentLevelIndex;

	public boolean isReq;


	public static RankVos getInstance() {
		if (instance == null) {
			instance = new RankVos();
		}
		return instance;
	}

	public RankVos() {
		ranks = new ArrayList<RankVo>();
	}

	public RankVo getRankVo(int index) {
		return index < count && index > -1 ? ranks.get(index) : null;
	}

	public RankVo getRankVoByPoint(int point) {
		RankVo temp = null;
		for (Iterator<RankVo> itr = ranks.iterator(); itr.hasNext();) {
			RankVo vo = itr.next();
			if (point >= vo.battlePoint && point <= vo.maxPoint) {
				temp = vo;
				break;
			}
		}
		return temp;
	}

	public void initVos() {
		count = ranks.size();
		int bp = HeroData.getInstance().highestBattlePoint;
		// Falls back to the last tier when no range matches. This requires at least one tier,
		// since it reads index count - 1.
		currentLevel = ranks.get(count - 1).level;
		currentRankName = ranks.get(count - 1).name;
		currentLevelIndex = count - 1;
		for (int i = 0; i < ranks.size(); i++) {
			RankVo vo = ranks.get(i);
			if (bp >= vo.battlePoint && bp <= vo.maxPoint) {
				currentLevel = vo.level;
				currentRankName = vo.name;
				currentLevelIndex = i;
				break;
			}
		}

	}

	public void parse(Packet packet) {
		ranks.clear();
		int count = packet.getOption();
		for (int i = 0; i < count; i++) {
			RankVo vo = new RankVo();
			vo.level = packet.decodeByte();
			vo.name = packet.decodeString();
			vo.battlePoint = packet.decodeInt();
			vo.rankAdditionProperty = packet.decodeString();
			vo.maxPoint = vo.battlePoint;
			vo.index = i;
			if (i > 0) {
				RankVo vb = ranks.get(i - 1);
				// Each tier's max is set to one below the next tier's threshold. For example,
				// thresholds 0, 100 and 250 give ranges 0–99, 100–249, and 250–250 for the last.
				vb.maxPoint = vo.battlePoint - 1;
			}
			ranks.add(vo);
		}
		initVos();
	}

}
