/*
 * Singleton list of exchange groups. parse clears it, reads as many ExchangeVo entries as the
 * packet option gives, and stores that number in count.
 */
package xyj.data.rank.exchange;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

public class ExchangeVos {
	private static ExchangeVos instance;
	private ArrayList<ExchangeVo> exchangeItems;
	public int count;

	public static ExchangeVos getInstance() {
		if (instance == null) {
			instance = new ExchangeVos();
		}
		return instance;
	}

	public ExchangeVos() {
		exchangeItems = new ArrayList<ExchangeVo>();
	}

	public ExchangeVo getExchangeVo(int index) {
		// Gives null for any index outside 0..count-1 instead of throwing.
		return index < count && index > -1 ? exchangeItems.get(index) : null;
	}

	public void parse(Packet packet) {
		exchangeItems.clear();
		count = packet.getOption();
		for (int i = 0; i < count; i++) {
			ExchangeVo vo = new ExchangeVo(packet);
			exchangeItems.add(vo);
		}
	}

}
