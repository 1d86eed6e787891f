/*
 * Singleton list of ranked players that each parse rebuilds. The packet option gives the entry
 * count, and each entry is read as role id, name, rank byte and battle point.
 */
package xyj.data.rank;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

public class RankPeoples {
	private static RankPeoples instance;
	public ArrayList<RankPeople> peoples;

	public static RankPeoples getInstance() {
		if (instance == null) {
			instance = new RankPeoples();
		}
		return instance;
	}

	public RankPeoples() {
		peoples = new ArrayList<RankPeople>();
	}

	public RankPeople getRankPeople(int index) {
		// Returns null instead of throwing for any index outside the current list.
		return index > -1 && index < peoples.size() ? peoples.get(index) : null;
	}

	public void parse(Packet packet) {
		peoples.clear();
		byte count = packet.getOption();
		for (int i = 0; i < count; i++) {
			RankPeople people = new RankPeople();
			people.roleId = packet.decodeInt();
			people.name = packet.decodeString();
			people.rank = packet.decodeByte();
			people.battlePoint = packet.decodeInt();
			peoples.add(people);
		}
	}

}
