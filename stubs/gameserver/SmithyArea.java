/*
 * Stand-in for the game's server (see GameServer): the smithy's work on the items of the hero's
 * bag (BagArea): strengthening equipment with a stone for copper, enchanting a body part with a
 * crystal for copper, setting gems in an equipment's holes and taking them out, punching its seal
 * holes with punch stones, melting three of an item into one of the next level, passing one piece's strength on to another for silver or gold, and its list
 * of stones sold for gold (handler 8, ItemHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class SmithyArea extends Area {

	/** What a strengthening costs, in copper. */
	public int strengthCost = 500;
	/** The success rate shown, in hundredths of a percent. */
	public int strengthRate = 8000;
	/** What enchanting costs, in copper, and its success rate in hundredths of a percent. */
	public int appendCost = 400, appendRate = 10000;
	/** The crystals set in each hero's body parts, by key: part * 10 + stone slot; strength is their level. */
	public final HashMap<Integer, HashMap<Integer, BagArea.Item>> parts = new HashMap<Integer, HashMap<Integer, BagArea.Item>>();
	/** What melting costs, in copper. */
	public int meltCost = 300;
	/** What passing the strength on costs: in silver, or in gold for the better level. */
	public int extendSilver = 200, extendGold = 20;
	/** The stones that the smithy sells, at their money in gold. */
	public final ArrayList<BagArea.Item> shop = new ArrayList<BagArea.Item>();

	SmithyArea(GameServer server) {
		super(server, 8);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		BagArea bags = server.area(BagArea.class);
		RoleArea role = server.area(RoleArea.class);
		RoleArea.Hero h = role.hero(c.heroId);
		switch (p.getType()) {
		case 240: {
			p.decodeBoolean();
			BagArea.Item equip = bags.item(c.heroId, p.decodeShort());
			BagArea.Item stone = bags.item(c.heroId, p.decodeShort());
			c.send(p, rates(255, equip == null || stone == null ? "Put in the equipment and a stone" : null, strengthRate, strengthCost));
			return true;
		}
		case 241: {
			p.decodeBoolean();
			BagArea.Item equip = bags.item(c.heroId, p.decodeShort());
			BagArea.Item stone = bags.item(c.heroId, p.decodeShort());
			String refused = equip == null || stone == null ? "Put in the equipment and a stone"
					: h.copper < strengthCost ? "Not enough copper" : null;
			if (refused == null) {
				h.copper -= strengthCost;
				equip.strength++;
				update(c, p, equip);
				use(bags, c, p, stone);
				role.pushProperty(h);
			}
			Packet r = reply(242, refused == null ? 0 : 1);
			r.enter(refused == null ? equip.name + " +" + equip.strength : refused);
			c.send(p, r);
			return true;
		}
		case 64: {
			BagArea.Item crystal = bags.item(c.heroId, p.decodeShort());
			c.send(p, rates(65, crystal == null ? "Put in a crystal" : null, appendRate, appendCost));
			return true;
		}
		case 66: {
			int part = p.decodeByte();
			BagArea.Item crystal = bags.item(c.heroId, p.decodeShort());
			String refused = crystal == null ? "Put in a crystal" : h.copper < appendCost ? "Not enough copper" : null;
			if (refused == null) {
				h.copper -= appendCost;
				if (!parts.containsKey(c.heroId)) {
					parts.put(c.heroId, new HashMap<Integer, BagArea.Item>());
				}
				int key = part * 10 + crystal.honor;
				BagArea.Item set = parts.get(c.heroId).get(key);
				if (set == null) {
					set = new BagArea.Item(crystal.id, crystal.name, crystal.ptype, crystal.subtype);
					set.key = (short) key;
					set.honor = crystal.honor;
					parts.get(c.heroId).put(key, set);
				}
				set.strength++;
				Packet u = reply(33, 1);
				u.enter((byte) 2); // the body parts
				BagArea.enterItem(u, set);
				u.enter(set.strength);
				c.send(p, u);
				use(bags, c, p, crystal);
				role.pushProperty(h);
			}
			Packet r = reply(67, refused == null ? 0 : 1);
			r.enter(refused == null ? "Enchanted with " + crystal.name : refused);
			c.send(p, r);
			return true;
		}
		case 245: {
			p.decodeBoolean();
			BagArea.Item equip = bags.item(c.heroId, p.decodeShort());
			BagArea.Item gem = bags.item(c.heroId, p.decodeShort());
			int hole = p.decodeByte() - 1;
			String refused = equip == null || gem == null || equip.holes == null ? "Put in the equipment and a gem"
					: hole < 0 || hole >= 6 || equip.holes[hole] != null || hole < 4 && hole >= equip.openHoles ? "That hole is not free" : null;
			if (refused == null) {
				BagArea.Item set = new BagArea.Item(gem.id, gem.name, gem.ptype, gem.subtype);
				set.level = gem.level;
				set.infos = gem.infos;
				equip.holes[hole] = set;
				update(c, p, equip);
				use(bags, c, p, gem);
			}
			Packet r = reply(246, refused == null ? 0 : 1);
			r.enter(refused == null ? gem.name + " set in hole " + (hole + 1) : refused);
			c.send(p, r);
			return true;
		}
		case 249: {
			p.decodeBoolean();
			BagArea.Item equip = bags.item(c.heroId, p.decodeShort());
			int hole = p.decodeByte() - 1;
			BagArea.Item gem = equip == null || equip.holes == null || hole < 0 || hole >= 6 ? null : equip.holes[hole];
			if (gem != null) {
				equip.holes[hole] = null;
				update(c, p, equip);
				bags.give(c.heroId, gem);
			}
			Packet r = reply(250, gem == null ? 1 : 0);
			r.enter(gem == null ? "No gem in that hole" : "Took out " + gem.name);
			c.send(p, r);
			return true;
		}
		case 243: {
			p.decodeBoolean();
			BagArea.Item equip = bags.item(c.heroId, p.decodeShort());
			int count = p.decodeShort();
			int hole = p.decodeByte() - 5;
			int stones = 0;
			for (BagArea.Item it : new ArrayList<BagArea.Item>(bags.bag(c.heroId))) {
				stones += it.ptype == 4 && it.subtype == 4 ? it.count : 0;
			}
			String refused = equip == null || equip.holes == null || hole < 0 || hole > 1 ? "Put in the equipment"
					: stones < count ? "Not enough punch stones" : null;
			if (refused == null) {
				for (int i = 0; i < count; i++) {
					for (BagArea.Item it : new ArrayList<BagArea.Item>(bags.bag(c.heroId))) {
						if (it.ptype == 4 && it.subtype == 4) {
							use(bags, c, p, it);
							break;
						}
					}
				}
				equip.sealPoints[hole] += count;
				update(c, p, equip);
			}
			Packet r = reply(244, refused == null ? 0 : 1);
			r.enter(refused == null ? "Hole " + (hole + 5) + " at level " + Math.min(5, 1 + equip.sealPoints[hole] / 10) : refused);
			c.send(p, r);
			return true;
		}
		case 83: {
			Packet r = reply(84, 0);
			r.enter((byte) shop.size());
			for (BagArea.Item it : shop) {
				r.enter(it.id);
				r.enter(false); // not bought with silver
				r.enter((byte) 1);
				r.enter((byte) 0); // gold
				r.enter(it.money);
				r.enter((byte) 1); // on sale
				r.enter((short) -1); // no limit
				BagArea.enterItem(r, it);
				r.enter(it.infos);
			}
			c.send(p, r);
			return true;
		}
		case 26: {
			short id = p.decodeShort();
			int count = p.decodeByte();
			BagArea.Item sold = null;
			for (BagArea.Item it : shop) {
				if (it.id == id) {
					sold = it;
				}
			}
			if (sold == null) {
				return false; // not the smithy's: the mall's
			}
			Packet r = reply(27, h.gold < sold.money * count ? 1 : 0);
			if (r.getOption() != 0) {
				r.enter("Not enough gold");
				c.send(p, r);
				return true;
			}
			h.gold -= sold.money * count;
			BagArea.Item bought = new BagArea.Item(sold.id, sold.name, sold.ptype, sold.subtype);
			bought.count = (short) count;
			bought.gender = sold.gender;
			bags.give(c.heroId, bought);
			role.pushProperty(h);
			r.enter("Bought " + count + " " + sold.name);
			c.send(p, r);
			return true;
		}
		case 236: {
			// Three of the same meltable item give one of the next level.
			int count = p.decodeByte();
			BagArea.Item melted = null;
			for (int i = 0; i < count; i++) {
				p.decodeBoolean();
				melted = bags.item(c.heroId, p.decodeShort());
			}
			boolean melt = p.getOption() == 1;
			String refused = melted == null || melted.count < count ? "Put in three of the same item"
					: melt && h.copper < meltCost ? "Not enough copper" : null;
			Packet r = reply(melt ? 237 : 235, refused == null ? 0 : 1);
			if (refused != null) {
				r.enter(refused);
				c.send(p, r);
				return true;
			}
			BagArea.Item made = new BagArea.Item(melted.id + 1, melted.name + "+", melted.ptype, melted.subtype);
			made.gender = (byte) (melted.gender + 1);
			made.melting = true;
			if (melt) {
				h.copper -= meltCost;
				for (int i = 0; i < count; i++) {
					use(bags, c, p, melted);
				}
				bags.give(c.heroId, made);
				role.pushProperty(h);
				BagArea.enterItem(r, made);
				r.enter(false);
				r.enter("Melted into " + made.name);
			} else {
				r.enter(10000);
				r.enter(0);
				r.enter(meltCost);
				BagArea.enterItem(r, made);
				r.enter(false);
			}
			c.send(p, r);
			return true;
		}
		case 32: {
			p.decodeBoolean();
			BagArea.Item from = bags.item(c.heroId, p.decodeShort());
			p.decodeBoolean();
			BagArea.Item to = bags.item(c.heroId, p.decodeShort());
			Packet r = reply(38, from == null || to == null ? 1 : 0);
			if (from == null || to == null) {
				r.enter("Put in two pieces of equipment");
			} else {
				r.enter(extendSilver);
				r.enter(extendGold);
				r.enter((byte) (from.strength - 1));
				r.enter(from.strength);
			}
			c.send(p, r);
			return true;
		}
		case 247: {
			p.decodeBoolean();
			BagArea.Item from = bags.item(c.heroId, p.decodeShort());
			p.decodeBoolean();
			BagArea.Item to = bags.item(c.heroId, p.decodeShort());
			boolean gold = p.decodeBoolean();
			String refused = from == null || to == null ? "Put in two pieces of equipment"
					: gold ? h.gold < extendGold ? "Not enough gold" : null : h.silver < extendSilver ? "Not enough silver" : null;
			if (refused == null) {
				if (gold) {
					h.gold -= extendGold;
				} else {
					h.silver -= extendSilver;
				}
				to.strength = (byte) (gold ? from.strength : from.strength - 1);
				from.strength = 0;
				update(c, p, from);
				update(c, p, to);
				role.pushProperty(h);
			}
			Packet r = reply(248, refused == null ? 0 : 1);
			r.enter(refused == null ? to.name + " +" + to.strength : refused);
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** A success rate reply: the rate, three more rates at 0 and the cost; or why it is refused. */
	Packet rates(int type, String refused, int rate, int cost) {
		Packet r = reply(type, refused == null ? 0 : 1);
		if (refused != null) {
			r.enter(refused);
		} else {
			r.enter(rate);
			r.enter(0);
			r.enter(0);
			r.enter(0);
			r.enter(cost);
		}
		return r;
	}

	/** Sends the changed item of the bag again, in place. */
	void update(GameServer.Connection c, Packet p, BagArea.Item it) {
		Packet r = reply(33, 1);
		r.enter((byte) 0); // the bag
		BagArea.enterItem(r, it);
		c.send(p, r);
	}

	/** Takes one of the item from the bag and sends its new count. */
	void use(BagArea bags, GameServer.Connection c, Packet p, BagArea.Item it) {
		synchronized (bags) {
			if (--it.count <= 0) {
				bags.bag(c.heroId).remove(it);
			}
		}
		Packet r = reply(7, 0);
		r.setId(it.key);
		r.enter(it.count);
		c.send(p, r);
	}
}
