/*
 * Holds one leaderboard row decoded from a packet and builds the text shown for its value. The
 * constructor fills the raw fields, and init must then be called with the board type and status to
 * set leaderboardValueText.
 */
package xyj.data.leaderboard;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;

import xyj.data.lianhun.FiveVos;
import xyj.data.rank.RankVo;
import xyj.data.rank.RankVos;
import xyj.game.role.leaderboard.LeaderboardType;
import xyj.resource.Strings;

public class LeaderboardListData {

	public int id;

	public byte gender;

	public String name;

	public int leaderboardValue;

	public String leaderboardValueText;

	public byte ranking;

	public LeaderboardListData(Packet packet, boolean hasGender) {
		this.id = packet.decodeInt();
		if (hasGender) {
			this.gender = packet.decodeByte();
		} else {
			// -1 marks a row whose packet carries no gender byte.
			this.gender = -1;
		}
		this.name = packet.decodeString();
		this.leaderboardValue = packet.decodeInt();
		this.ranking = packet.decodeByte();
	}

	public void init(byte type, byte status) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(LeaderboardType.getTypeText(type, status));
		if (status == 1 && type == 11) {
			buffer.append(":");
			RankVo rv = RankVos.getInstance().getRankVoByPoint(
					leaderboardValue);
			if (rv != null) {
				buffer.append(rv.name);
			} else {
				buffer.append(leaderboardValue);
			}
		} else if (status == 1 && type == 5) {
			buffer.append(Strings.format(R.string.tower_tip0, FiveVos.changeToJIE(leaderboardValue),FiveVos.changeToJI(leaderboardValue)));
		} else {
			buffer.append(":");
			buffer.append(leaderboardValue);
		}
		leaderboardValueText = buffer.toString();
	}
}
