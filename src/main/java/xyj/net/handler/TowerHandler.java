/*
 * Handles the tower and spirit-beast protocol. Request methods send packets with odd type codes,
 * and `parse` routes the even reply codes to response methods. Each reply stores its option byte
 * and decoded data in public fields and sets an `Enable` flag for callers to check. Most failure
 * options decode a string and push it to `MessageManager`. `reqJilian` stores the beast index,
 * locks and batch flag that `resJilian` later uses to save a single result into `ShenShouVos`. The
 * challenge, pickup and level requests show `WaitingShow`, and their replies cancel it.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.lianhun.AddPro;
import xyj.data.lianhun.PropertyType;
import xyj.data.lianhun.ShenShouVo;
import xyj.data.lianhun.ShenShouVos;
import xyj.game.square.towerin.TowerInPickupVo;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * 导灵的各种协议
 * 
 */
public class TowerHandler extends Handler {
	/* 锁 */
	public boolean[] locks;
	/* 神兽索引 */
	public byte shenshouIndex;

	/**
	 * Set from option-0 level replies. The remaining count and cost are also filled by pickup
	 * replies and option-2 level replies.
	 */
	public String monsterName;
	/**
	 * `pickupCost` is decoded only when this count is above zero, so at zero it keeps its earlier
	 * value.
	 */
	public byte pickUpCountRemain;
	public int pickupCost;
	public short tiaozhanLevel;
	public boolean jilianEnable;
	/**
	 * Holds the beast index from `reqJilian`, which is one-based. `resJilian` saves to slot
	 * `jilianIndex - 1`, so index 1 maps to slot 0.
	 */
	public byte jilianIndex;
	public byte jilianOption;
	/**
	 * These three values come from the tail of a successful `resJilian` body.
	 */
	public byte defaultSelectIndex;
	public boolean isHasJinSe;
	/* 道具数据 */
	public TowerInPickupVo pickup;
	/**
	 * Cleared at the start of every pickup reply, so a failure reply leaves it empty.
	 */
	public ArrayList<TowerInPickupVo> pickupList = new ArrayList<TowerInPickupVo>();
	/* 是否批量 */
	public boolean isBatchJilian;
	public byte bestJinsePro;
	/**
	 * Error text and outcome of the last level query. The error is written only for option 1.
	 */
	public String towerInLevelError;
	public boolean towerInLevelEnable;
	public byte towerInLevelOption;

	/**
	 * Error text and outcome of the last pickup query. The error is written only for option 1.
	 */
	public String towerInPickupError;
	public boolean towerInPickupEnable;
	public byte towerInPickupOption;

	public TowerHandler(int which) {
		super(which);
	}

	/**
	 * 解析报文
	 * 
	 * @param packet
	 *            报文对象
	 */
	public void parse(Packet packet) {
		// The unsigned mask keeps reply codes in 0..255. Unlisted codes are dropped.
		switch (packet.getType() & 0xff) {
		case 2:
			resShenShowDatas(packet);
			break;
		case 4:
			resTowerInChallenge(packet);
			break;
		case 8:
			resTowerInPickup(packet);
			break;
		case 16:
			resJilianCost(packet);
			break;
		case 18:
			resJilian(packet);
			break;
		case 20:
			resShenshouUpgrade(packet);
			break;
		case 22:
			resTowerInLevel(packet);
			break;
		case 24:
			resActivePro(packet);
			break;
		case 32:
			resTowerPropertyTpyes(packet);
			break;
		case 34:
			resSaveProperty(packet);
			break;
		case 36:
			resUnsaveJilian(packet);
			break;
		case 38:
			resLastestLock(packet);
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////// request

	public void reqShenShouDatas() {
		// Beast data request with no body. The reply is parsed by `ShenShouVos`.
		Packet packet = new Packet(1);
		send(packet);
	}

	/**
	 * 导灵询问
	 */
	public void reqTowerInChallenge() {
		Packet packet = new Packet(3);
		send(packet);
		WaitingShow.show();
	}

	/**
	 * 导灵建筑的信息
	 */
	public void reqTowerInPickup() {
		Packet packet = new Packet(7);
		send(packet);
		WaitingShow.show();
	}

	/**
	 * 查询工作的状态
	 */
	public void reqTowerInLevel() {
		Packet packet = new Packet(21);
		send(packet);
		WaitingShow.show();
	}

	/**
	 * Body order is batch flag, beast byte, then one boolean per entry of `locks`. Unlike
	 * `reqJilian`, nothing is stored on the handler.
	 */
	public void reqJilianCost(byte shenshou, boolean[] locks,
			boolean isBatchJilian) {
		Packet packet = new Packet(9);
		packet.enter(isBatchJilian);
		packet.enter(shenshou);
		for (boolean lock : locks) {
			packet.enter(lock);
		}
		send(packet);
		Debug.i(getClass().getSimpleName(), " reqJilianCost  shenshou=",
				shenshou, "  isBatchJilian=", isBatchJilian);
	}

	public void reqJilian(byte shenshou, boolean[] locks, boolean isBatchJilian) {
		// Kept for `resJilian`, which saves a single-roll result with these locks. The array is
		// held by reference, not copied here.
		jilianIndex = shenshou;
		this.locks = locks;
		this.isBatchJilian = isBatchJilian;
		Packet packet = new Packet(17);
		packet.enter(isBatchJilian);
		packet.enter(shenshou);
		for (boolean lock : locks) {
			packet.enter(lock);
		}
		send(packet);
		Debug.i(getClass().getSimpleName(), " reqJilian  shenshou=",shenshou);
	}

	public void reqShenshouUpgrade(byte shenshou, byte option) {
		Packet packet = new Packet(19);
		// The upgrade option is carried in the packet option field, not the body.
		packet.setOption(option);
		packet.enter(shenshou);
		send(packet);
	}

	public void reqTowerPropertyTpyes() {
		Packet packet = new Packet(25);
		send(packet);
	}

	public void reqActivePro(int shenshou, int proIndex) {
		Packet packet = new Packet(23);
		// Both ints are narrowed to bytes, so values outside -128..127 wrap.
		packet.enter((byte) shenshou);
		packet.enter((byte) proIndex);
		send(packet);
	}

	public void reqSaveProperty(byte index, byte option) {
		Packet packet = new Packet(33);
		packet.enter(index);
		packet.enter(option);
		send(packet);
		Debug.i(getClass().getSimpleName(), "  reqSaveProperty  shenshou=",
				index, " index=", option);
	}

	public void reqUnsaveJilian() {
		Packet packet = new Packet(35);
		send(packet);
	}

	/**
	 * Sends a single type byte. `resLastestLock` fills `lockRecord` from the reply.
	 */
	public void reqLastestLock(byte type) {
		Packet packet = new Packet(37);
		packet.enter(type);
		send(packet);
	}

	// ////////////////////////////////////////////////////////////// response

	private void resShenShowDatas(Packet packet) {
		shenShouDatasEnable = true;
		shenShouDatasOption = packet.getOption();
		// Beast data is parsed only on option 0. Every option sets the flag.
		if (shenShouDatasOption == 0) {
			ShenShouVos.getInstance().parse(packet);
		}
		Debug.i(getClass().getSimpleName(),
				"                                                                                                                                                                                                                                                                                                                                                                        option =",
				packet.getOption());
	}

	public boolean shenShouDatasEnable;
	public byte shenShouDatasOption;

	private void resTowerInPickup(Packet packet) {
		pickupList.clear();
		towerInPickupOption = packet.getOption();
		if (towerInPickupOption == 0) {
			// Body: a short count, that many `TowerInPickupVo` records, a remaining-count byte,
			// and an int cost only when the count is positive. For example, count 3 with remaining
			// 0 reads three records and no cost.
			short countPickup = packet.decodeShort();
			for (int i = 0; i < countPickup; i++) {
				pickupList.add(new TowerInPickupVo(packet));
			}
			pickUpCountRemain = packet.decodeByte();
			if (pickUpCountRemain > 0) {
				pickupCost = packet.decodeInt();
			}
		} else if (towerInPickupOption == 1) {
			towerInPickupError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(towerInPickupError));
		}
		WaitingShow.cancel();
		towerInPickupEnable = true;
	}

	private void resTowerInChallenge(Packet packet) {
		// The body is always a single string, shown as a message whatever the option.
		String errorMessage = packet.decodeString();
		MessageManager.getInstance().addMessageItem(
				new MessageItemString(errorMessage));
		WaitingShow.cancel();
	}

	private void resTowerInLevel(Packet packet) {
		towerInLevelOption = packet.getOption();
		// Option 0 is the full state: monster name, one pickup record, remaining count, optional
		// cost and challenge level. Option 1 is an error text. Option 2 refreshes only the count
		// and cost.
		if (towerInLevelOption == 0) {
			monsterName = packet.decodeString();
			pickup = new TowerInPickupVo(packet);
			pickUpCountRemain = packet.decodeByte();
			if (pickUpCountRemain > 0) {
				pickupCost = packet.decodeInt();
			}
			tiaozhanLevel = packet.decodeShort();
		} else if (towerInLevelOption == 1) {
			towerInLevelError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(towerInLevelError));
		} else if (towerInLevelOption == 2) {
			pickUpCountRemain = packet.decodeByte();
			if (pickUpCountRemain > 0) {
				pickupCost = packet.decodeInt();
			}
		}
		WaitingShow.cancel();
		towerInLevelEnable = true;
	}

	/* 查询各属性类型详细 */
	private void resTowerPropertyTpyes(Packet packet) {
		// Property types are parsed by `PropertyType` on option 0. Option 1 shows an error. Other
		// options are ignored, and no flag is set.
		if (packet.getOption() == 0) {
			PropertyType.parse(packet);
		} else if (packet.getOption() == 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(packet.decodeString()));
		}
	}

	/* 是否已收到激活结果 */
	public boolean activeProEnable;
	/* 0，激活成功，其他失败 */
	public byte activeProOption;
	/**
	 * Reused across replies and created on the first success. Its fields are overwritten by each
	 * successful activation.
	 */
	public AddPro activePro;

	private void resActivePro(Packet packet) {
		activeProEnable = true;
		activeProOption = packet.getOption();
		// A success body is a type byte, an int value and a quality byte.
		if (activeProOption == 0) {
			if (activePro == null) {
				activePro = new AddPro();
			}
			activePro.active = true;
			activePro.type = packet.decodeByte();
			activePro.value = packet.decodeInt();
			activePro.quality = packet.decodeByte();
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(packet.decodeString()));
		}
	}

	public int maxExp;

	public int curExp;

	/**
	 * Costs from the last successful cost reply. On failure they keep their earlier values.
	 */
	public int costZhanhun;

	public boolean jilianCostEnable;

	public byte jilianCostOption;

	public int costTongbi;

	public int costJinbi;

	/**
	 * One `AddPro` array per roll, filled by both `resJilian` and `resUnsaveJilian`.
	 */
	public ArrayList<AddPro[]> jilianPros = new ArrayList<AddPro[]>();

	private void resJilianCost(Packet packet) {
		jilianCostEnable = true;
		jilianCostOption = packet.getOption();
		// A success carries three ints in order: zhanhun, tongbi and jinbi.
		if (jilianCostOption == 0) {
			costZhanhun = packet.decodeInt();
			costTongbi = packet.decodeInt();
			costJinbi = packet.decodeInt();
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(packet.decodeString()));
		}
		Debug.i(getClass().getSimpleName(), " resJilianCost  jilianCostOption=",
				jilianCostOption);
	}

	private void resJilian(Packet packet) {
		jilianEnable = true;
		jilianOption = packet.getOption();
		// Body: a roll-count byte, then for each roll a property-count byte followed by triples of
		// type byte, value int and quality byte. Then come the default selection byte, the jinse
		// flag and the best-jinse byte.
		if (jilianOption == 0) {
			jilianPros.clear();
			byte count = packet.decodeByte();
			for (int i = 0; i < count; i++) {
				byte proCount = packet.decodeByte();
				AddPro[] pros = new AddPro[proCount];
				for (int j = 0; j < proCount; j++) {
					pros[j] = new AddPro();
					pros[j].type = packet.decodeByte();
					pros[j].value = packet.decodeInt();
					pros[j].quality = packet.decodeByte();
				}
				jilianPros.add(pros);
			}
			defaultSelectIndex = packet.decodeByte();
			isHasJinSe = packet.decodeBoolean();
			bestJinsePro = packet.decodeByte();
			// More than one roll marks the result as batch, whatever was requested.
			isBatchJilian = count > 1;
			// Only a single roll is saved immediately, using the index and locks stored by
			// `reqJilian`. Batch results stay in `jilianPros` for a choice to be made.
			if (count == 1) {
				ShenShouVos.getInstance().save(jilianPros.get(0),
						jilianIndex - 1, locks);
			}

		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(packet.decodeString()));
		}
		Debug.i(getClass().getSimpleName(), " resJilian  jilianOption=",
				jilianOption);
	}

	public String shenshouUpgradeQueryMsg;
	/** 升级后的神兽,供展示 */
	public ShenShouVo upgradeShenshou;

	private void resShenshouUpgrade(Packet packet) {
		shenshouUpgradeEnable = true;
		shenshouUpgradeOption = packet.getOption();
		Debug.i(getClass().getSimpleName(),
				"  resShenshouUpgrade  shenshouUpgradeOption=",
				shenshouUpgradeOption);
		// Option 0 is a confirmation text. Option 1 carries the upgraded beast. Any other option
		// is an error text.
		if (shenshouUpgradeOption == 0) {
			shenshouUpgradeQueryMsg = packet.decodeString();
		} else if (shenshouUpgradeOption == 1) {
			// The beast is decoded and copied only when a caller has already set
			// `upgradeShenshou`. Otherwise the body is left unread.
			if (upgradeShenshou != null) {
				// 升级后的灵兽
				ShenShouVo vo = new ShenShouVo(packet);
				upgradeShenshou.init(ShenShouVos.getInstance().towerLevel, vo);
			}

		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(packet.decodeString()));
		}
	}

	private void resUnsaveJilian(Packet packet) {
		unsaveJilianEnable = true;
		unsaveJilianOption = packet.getOption();
		Debug.i(getClass().getSimpleName(),
				" resUnsaveJilian  unsaveJilianOption=",unsaveJilianOption);
		if (unsaveJilianOption == 0) {
			byte count = packet.decodeByte();
			shenshouIndex = packet.decodeByte();
			byte len = 0;
			// Each wire boolean is stored negated, and `len` counts wire-true slots. For example,
			// wire true, false, true gives stored false, true, false and `len` 2. Every roll then
			// reads `len` properties.
			for (int i = 0; i < unsavelocks.length; i++) {
				unsavelocks[i] = !packet.decodeBoolean();
				if (!unsavelocks[i]) {
					len++;
				}
			}
			jilianPros.clear();
			for (int i = 0; i < count; i++) {
				byte proCount = len;
				AddPro[] pros = new AddPro[proCount];
				for (int j = 0; j < proCount; j++) {
					pros[j] = new AddPro();
					pros[j].type = packet.decodeByte();
					pros[j].value = packet.decodeInt();
					pros[j].quality = packet.decodeByte();
				}
				jilianPros.add(pros);
			}
			// As in `resJilian`, more than one unsaved roll counts as batch.
			isBatchJilian = count > 1;
		}
	}

	private void resSaveProperty(Packet packet) {
		// Only the flag and option are kept, and no body is read.
		savePropertyEnable = true;
		savePropertyOption = packet.getOption();
	}

	public boolean [] lockRecord;

	private void resLastestLock(Packet packet) {
		lastestLockEnable = true;
		lastestLockOption = packet.getOption();
		if (lastestLockOption == 0) {
			// A new three-slot array is built on each success, so earlier references keep their
			// old values.
			lockRecord = new boolean[3];
			for (int i = 0; i < lockRecord.length; i++) {
				lockRecord[i] = packet.decodeBoolean();
				Debug.i(getClass().getSimpleName(),"  lockRecord i=", i, " lock=", lockRecord[i]);
			}
		}
	}

	public boolean shenshouUpgradeEnable;
	public byte shenshouUpgradeOption;

	/**
	 * Flag and option of the last unsaved-roll reply. The array below holds its stored, negated
	 * slot flags.
	 */
	public boolean unsaveJilianEnable;
	public byte unsaveJilianOption;
	/* 存储未保存的属性,改变后的锁 */
	public boolean[] unsavelocks = new boolean[3];
	public boolean savePropertyEnable;
	public byte savePropertyOption;
	public boolean  lastestLockEnable;
	public byte lastestLockOption;

}
