/*
 * Carries every item-related exchange between the game client and its server: shop and mall
 * purchases, the bag, equipped and part inventories, item use, renewals, smithy upgrades, gifts,
 * VIP data and bag passwords. Each req method builds a Packet with a type code, an optional option
 * byte and body fields in a fixed order, then sends it. parse routes each incoming packet by its
 * type to the matching res method, and in many pairs the reply type is the request type plus one.
 * Res methods copy decoded values into public fields or shared singletons such as BagItems,
 * EquipedItems, PartItems, VipData and SmithyFunction, then set a boolean Enable flag. Screens
 * poll those flags, so a result field is only meaningful once its flag is true.
 */
package xyj.net.handler;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import game.battle.fighter.HeroRole;
import game.battle.monitor.other.PrepareAttackTask;
import game.battle.monitor.other.RoleAttackTask;
import game.battle.monitor.play.UseItemEffectTask;
import game.battle.task.Tasks;

import java.util.ArrayList;

import xyj.data.athletics.ASCellData;
import xyj.data.autopush.AutoPushVo;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.InlayData;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.item.PartItems;
import xyj.data.item.SellItemList;
import xyj.data.role.HeroData;
import xyj.data.role.vip.VipData;
import xyj.data.store.BuyItemVo;
import xyj.game.GameController;
import xyj.game.square.mall.MallList;
import xyj.game.square.smithy.ItemSimple;
import xyj.game.square.smithy.data.SmithyBuyList;
import xyj.game.square.smithy.function.SmithyFunction;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * Holds the reply state for each operation as public fields, usually grouped as an Enable flag,
 * the status byte from the packet option and an error or message string. Several req methods reset
 * their flag to false before sending, so a screen waiting on that flag sees only the reply to its
 * own request.
 */
public class ItemHandler extends Handler {

	// -----------------商店 道具--------------------------------
	public boolean storeEnable;// 记录读取商店数据
	
	// -----------------背包  道具--------------------------------
	public boolean bagItemsEnable;// 记录读取背包数据
	// -------------------装备物品--------------------------------
	public boolean equipItemEnable;

	// ---------------扩充背包 道具--------------------------------
	public boolean expansionBagsEnable;
	// 扩充背包
	public int expansionSize;
	public String expansionError;
	public byte expansionOption;

	// 整理背包
	public boolean cleanBagsEnable;
	public String cleanBagsError;
	public byte cleanBagsOption;

	// 背包密码
	public boolean bagPasswordEnable;
	public byte bagPasswordOption;
	public byte bagPasswordType;
	
	// ---------------开启宝箱 道具--------------------------------
	public ItemValue[] getItems;
	public boolean openChestEnable;
	public String openChestError;
	public byte openChestOption;

	// ---------------开启宝箱记录 道具--------------------------------
	public boolean openChestRecordEnable;
	
	
	// ---------------升级装备 道具--------------------------------
	// 装备砸孔
	public byte equipPunchOption;
	public boolean equipPunchEnable;
	public String equipPunchError;
	// 镶嵌盾符
	public byte equipInlayOption;
	public boolean equipInlayEnable;
	public String equipInlayError;
	// 拆除盾符
	public byte equipRemoveOption;
	public boolean equipRemoveEnable;
	public String equipRemoveError;
	
	// ---------------装备合成 道具--------------------------------
	// 装备熔解
	public byte equipMeltingOption;
	public boolean equipMeltingEnable;
	public String equipMeltingError;
	//
	public ItemValue meltingItem;
	
	// 装备强化
	public byte equipStrengthOption;
	public boolean equipStrengthEnable;
	public String equipStrengthError;

	// --------------- 道具--------------------------------
	// 装备镶嵌
	public boolean inlayGoldEnable;
	public String inlayGoldError;
	public byte inlayGoldOption;
	public int inlayGoldUse;
	public int shieldCost;
	
	// 合成成功率查询
	public boolean meltingSuccessRateEnable;
	public String meltingSuccessRateError;
	public byte meltingSuccessRateOption;
	public int meltingUseGold;

	// 附魔
	public boolean appendSucEnable;
	public byte appendSucOption;
	public String appendSucError;
	public int appendGold;
	public boolean appendEnable;
	public byte appendOption;
	public String appendError;

	// 打造成功率
	public boolean strengthSuccessRateEnable;
	public String strengthSuccessRateError;
	public byte strengthSuccessRateOption;
	public int strengthGold;

	// 装备强化(祝福)
	public boolean equipStrengthProEnable;
	public String equipStrengthProError;
	public byte equipStrengthProOption;
	public int currentPro;
	public int nextPro;
	public int strPay;

	// ---------------扩展装备属性 道具--------------------------------
	// 扩展装备费用
	public byte equipExtendCostOption;
	public boolean equipExtendCostEnable;
	public int equipExtendCostGold;
	public int equipExtendCostCoin;
	public String equipExtendCostError;
	public byte equipExtendGoldLevel;
	public byte equipExtendCoinLevel;

	// 装备扩展
	public byte equipExtendOption;
	public boolean equipExtendEnable;
	public String equipExtendError;
	
	// ---------------换装 道具--------------------------------
	// 检测换装费用
	public byte equipChangeCostOption;
	public boolean equipChangeCostEnable;
	public int costGold;
	public int costCoin;
	public String equipChangeCostError;
	// 换装
	public byte equipChangeOption;
	public boolean equipChangeEnable;
	public String equipChangeError;

	// -----------------------出售 道具--------------------------------
	// 从商店购买

	public byte buyItemOption;
	public boolean buyItemEnable;
	public String buyItemError;
	// 装备出售
	public byte saleItemOption;
	public boolean saleItemEnable;
	public String saleItemError;
	
	// -----------------------赠送 道具--------------------------------

	public byte handselItemOption;
	public boolean handselItemEnable;
	public String handselItemError;
	
	// 自动续费道具价钱
	public byte itemRenewalsPriceOption;
	public boolean itemRenewalsPriceEnable;
	
	/**
	 * Filled by resItemRenwalsPrice: each row is a pair, index 0 holding a byte read first and
	 * index 1 an int read after it.
	 */
	public int[][] prices;

	// ---------------关于替换按钮的key值  道具--------------------------------
	public boolean replaceItemKeyEnable;
	public byte replaceItemKeyOption;
	public String replaceItemKeyError;

	// ---------------装备  道具--------------------------------
	// 装备出售
	public boolean saleItemRecordEnable;
	public String saleItemRecordError;
	public byte saleItemRecordOption;
	
	// 装备出售更新
	public boolean saleItemRecordUpdateEnable;
	public String saleItemRecordUpdateError;
	public byte saleItemRecordUpdateOption;
	
	// -----------------购买神兵 道具--------------------------------
	public boolean smithyBuyListEnable;
	public String smithyBuyListError;
	public byte smithyBuyListhOption;

	// --------------囤货 道具----------
	public boolean wealthEnable;
	public byte wealthOption;
	public String wealthError;
	public int wealthCount;
	public int wealthGold;
	public int wealthCopper;

	// ---------------冒险有礼  道具--------------------------------
	public byte giftInfoOption;
	public boolean giftInfoEnable;
	/**
	 * Rebuilt as a new list on every gift info reply, so any reference held from an earlier reply
	 * keeps the old contents.
	 */
	public ArrayList<ItemValue> giftList;
	// 我的礼包
	public int giftBagLastTime;
	public boolean giftBagEnable;
	public byte giftBagOpiton;
	public byte giftBagOpitonTemp;
	/**
	 * Local clock reading taken when the gift bag reply arrives, stored beside giftBagLastTime so
	 * the two can be compared later.
	 */
	public long giftBagBeginTime;
	// 购买礼包物品
	public boolean giftBuyEnable;
	public String giftBuyError;
	public byte giftBuyOption;
	public boolean chestGoodsEnable;
	public boolean tiliBuyEnabel;
	public boolean buyHornorEnable;
	public byte buyHornorOption;
	public String buyHornorStr;

	public boolean buyGoodsEnable;
	public byte buyGoodsOption;
	public String buyGoodsStr;

	/**
	 * Key of the bag item whose renewal is in flight; reqItemRenwals sets it and resItemRenwals
	 * uses it to find the item, because the reply does not carry the key.
	 */
	public short itemKey;

	// --------------商城 道具----------
	public boolean goodsInfoEnable;
	public byte goodsInfoOption;

	public int maxPages;
	public int currPage;
	public int currCount;
	/**
	 * Accumulates cells across goods list replies; only clean empties it, so successive pages
	 * append rather than replace.
	 */
	public ArrayList<ASCellData> goodsLists = new ArrayList<ASCellData>();

	public byte tiliOption;
	public String tiliMsg;

	public boolean hasItems;
	/**
	 * Replaced on every full item list reply; hasItems is false while it is being filled.
	 */
	public ItemsArray itemsArray;

	public byte chargeOption;
	public String chargeStr;
	public boolean chargeEnable;
	
	// VIP
	public boolean vipDataEnable; // 服务器传送的VIP数据包是否已经解析完毕
	public byte vipDataOption; // 服务器传送的VIP数据包是否解析成功
	public String vipDataError; // 服务器传送的VIP数据包错误信息

	public boolean vipReceivePacksEnable;
	public byte vipReceivePacksOption;

	public boolean updateVipDataEnable;


	// 竞技场排行信息
	public boolean asInfoEnable;
	public int winCount;
	public int killCount;
	public int winScale;
	
	// 自动换星
	public boolean autoPushEnable;
	public byte autoPushOption;
	public String autoPushString;
	/**
	 * Cleared and refilled on each successful auto push reply, and also cleared by clean.
	 */
	public ArrayList<AutoPushVo> pushDatas = new ArrayList<AutoPushVo>();
	public int totalPushExp;
	/**
	 * Read from the last field of a successful auto push reply; clean resets it to false.
	 */
	public boolean isCanAwardAutoPushExp = false;

	/**
	 * The last use-item reply packet, kept after parsing so other code can read it after
	 * resUseItem returns.
	 */
	public Packet useItemPacket;


	public ItemHandler(int type) {
		super(type);
	}


	@Override
	public void parse(Packet packet) {
		// The type is masked to 0..255 so codes above 127 (128, 131, 235, 255 and the rest), which
		// would be negative as a signed byte, still match their cases.
		int type = packet.getType() & 0xff;
		// A type with no case falls through and the packet is ignored.
		switch (type) {
		case 2:
			resStore(packet);// 请求商店物品
			break;
		case 4:
			resUseItem(packet);// 使用物品
			break;
		case 6:
			resBagItems(packet);// 请求背包所有道具
			break;
		case 7:
			resBagUpdate(packet);// 背包道具更新
			break;
		case 9:
			resEquipItems(packet);// 请求已装备的道具
			break;
		case 11:
			resItemRenwalsPrice(packet);
			break;
		case 13:
			resHandselItem(packet);
			break;
		case 17:
			resUnloadEquioItems(packet);// 请求卸载已经装备的道具
			break;
		case 19:
			resEquipItem(packet);// 已装备
			break;
		case 27:
			resBuyItem(packet);
			break;
		case 29:
			resSaleItem(packet);
			break;
		case 33:
			resUpdateBagItems(packet);
			break;
		case 116:
			resGiftInfo(packet);
			break;
		case 35:
			resItemRenwals(packet);
			break;
		case 36:
			resBagUnlock(packet);
			break;
		case 37:
			resCharge(packet);
			break;
		case 38:
			resEquipExtendCost(packet);
			break;
		case 49:
			resGoodsList(packet);
			break;
		case 51:
			resAsInfo(packet);
			break;
		case 53:
			resBuyGoods(packet);// 购买商城商品
			break;
		case 55:
			resBuyHornor(packet);// 兑换荣誉道具
			break;
		case 57:
			resTiliBuy(packet);// 购买体力
			break;
		case 65:
			resAppendSuc(packet);
			break;
		case 67:
			resAppend(packet);
			break;
		case 69:
			resInlayUse(packet);// 镶嵌花费
			break;
		case 70:
			resRolePart(packet);
			break;
		case 72:
			resAppendOpenLevel(packet);
			break;
		case 80:
			resSellItemList(packet);
			break;
		case 82:
			resSellItemUpdate(packet);
			break;
		case 84:
			resSmithyBuyList(packet);
			break;
		case 98:
			resVipData(packet);
			break;
		case 100:
			resVipReceivePacks(packet);
			break;
		case 102:
			resVipIntros(packet);
			break;
		case 112:
			resGiftBag(packet);
			break;
		case 118:
			resBuyGiftItem(packet);
			break;
		case 129:
			resOpenChestRecrod(packet);
			break;
		case 131:
			resChestGoods(packet);
			break;
		case 137:
			resOpenChest(packet);
			break;
		case 146:
			resItem(packet);// 请求道具
			break;
		case 163:
			resNoticeUnlockPassword(packet);
			break;
		case 165:
			resBagPassword(packet);
			break;
		case 178:
			resWealth(packet);
			break;
		case 180:
			resAutoPushDatas(packet);
			break;
		// 装备强化类型的
		case 235:
			resMeltingSuccessRate(packet);
			break;
		case 237:
			resEquipMelting(packet);
			break;
		case 239:
			resStrengthPro(packet);
			break;
		case 242:
			resStrengthenEquip(packet);
			break;
		case 244:
			resEquipPunch(packet);
			break;
		case 246:
			resEquipInlay(packet);
			break;
		case 248:
			resEquipExtend(packet);
			break;
		case 250:
			resEquipRemove(packet);
			break;
		case 254:
			resItemSimple(packet);
			break;
		case 255:
			resStrengSuccessRate(packet);
			break;
		}

	}


	/**
	 * 请求商店数据
	 * 
	 * @param option
	 *            分类
	 * @param page
	 *            页码
	 */
	public void reqStore(byte option, short page, byte buyType) {
		// Request type 1: the category goes in the option byte, then the page number and buy type
		// in the body.
		Packet packet = new Packet(1);
		packet.setOption(option);
		packet.enter(page);
		packet.enter(buyType);
		send(packet);
	}


	/**
	 * 返回商店数据
	 * 
	 * @param packet
	 */
	private void resStore(Packet packet) {
		// The number of entries comes from the packet id rather than the body; MallList.parse
		// reads that many entries from the body.
		int count = packet.getId();
		MallList mallList = MallList.getInstance();
		// With no MallList instance the body is left unread.
		if (mallList != null) {
			mallList.parse(packet, count);
		}
		// The flag is raised even when no MallList exists, so waiting screens are not left
		// hanging.
		storeEnable = true;
		Debug.i("ItemHandler.reqStoreItems:count = " + count);
	}


	/**
	 * 请求商店购买道具
	 * 
	 * @param vo
	 */
	public void reqBuyItem(BuyItemVo vo) {
		// Request type 26 with option 1; the body is the shop item id from vo.siv, the count and
		// the buy type, in the same order as the short-id overload below.
		Packet packet = new Packet(26);
		packet.setOption((byte) 0x01);
		packet.enter(vo.siv.ID);
		packet.enter(vo.count);
		packet.enter(vo.buyType);
		send(packet);
		// The name lookup goes through vo.siv.getItemBase(), so vo.siv must be set.
		Debug.i("ItemHandler.reqBuyItems:count = " + vo.count + "   name=" + vo.siv.getItemBase().getName());
	}


	/**
	 * 请求商城购买道具
	 * 
	 * @param id
	 * @param count
	 * @param buyType
	 */
	public void reqBuyItem(short id, byte count, byte buyType) {
		// Same wire format as the BuyItemVo overload, for callers that only have the raw id, count
		// and buy type.
		Packet packet = new Packet(26);
		packet.setOption((byte) 0x01);
		packet.enter(id);
		packet.enter(count);
		packet.enter(buyType);
		send(packet);
	}


	/**
	 * 解析购买道具
	 * 
	 * @param packet
	 */
	private void resBuyItem(Packet packet) {

		// The server's message is read whatever the status and is always shown to the player.
		buyItemOption = packet.getOption();
		buyItemError = packet.decodeString();
		Debug.i("Itemhandler.buyItemOption=" + buyItemOption);
		MessageManager.getInstance().addMessageItem(new MessageItemString(buyItemError));
		buyItemEnable = true;
	}


	/**
	 * 请求出售道具
	 * 
	 * @param key
	 * @param type
	 */
	public void reqSaleItem(short key, short type) {
		// Request type 28 with option 1; the body is the item key then the type.
		Packet packet = new Packet(28);
		packet.setOption((byte) 0x01);
		packet.enter(key);
		packet.enter(type);
		send(packet);
	}


	/**
	 * 解析出售道具
	 * 
	 * @param packet
	 */
	private void resSaleItem(Packet packet) {
		saleItemOption = packet.getOption();
		saleItemError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(saleItemError));
		saleItemEnable = true;
	}


	/**
	 * 请求赠送道具
	 * 
	 * @param id
	 * @param vo
	 */
	public void reqHandselItem(int id, BuyItemVo vo) {
		// Cleared before sending so a screen waiting on the flag ignores any earlier reply.
		handselItemEnable = false;
		Packet packet = new Packet(12);
		packet.setOption((byte) 0x01);
		// The recipient id is written first; the rest of the body matches reqBuyItem: item id,
		// count, buy type.
		packet.enter(id);
		packet.enter(vo.siv.ID);
		packet.enter(vo.count);
		packet.enter(vo.buyType);
		send(packet);
		Debug.i("Itemhandler.reqHandselItem=" + id);
	}


	/**
	 * 解析赠送道具
	 * 
	 * @param packet
	 */
	private void resHandselItem(Packet packet) {
		handselItemOption = packet.getOption();
		handselItemError = packet.decodeString();
		Debug.i("Itemhandler.handselItemError=" + handselItemError);
		// Unlike most messages here, this one is built with an explicit second argument of 3000L.
		MessageManager.getInstance().addMessageItem(new MessageItemString(handselItemError, 3000L));
		handselItemEnable = true;
	}


	/**
	 * 请求装备
	 * 
	 * @param itemkey
	 *            背包道具key
	 * @param equipKey
	 */
	public void reqEquipItem(short itemkey, short equipKey) {
		Debug.i("ItemHandler.请求装备  itemkey=" + itemkey + "  equipKey=" + equipKey);
		Packet packet = new Packet(18);

		// The bag item is marked as in use until resEquipItem clears the mark; getByKey is called
		// twice because the item may be absent.
		if (BagItems.getInstance().getByKey(itemkey) != null) {
			BagItems.getInstance().getByKey(itemkey).setBeingUse(true);
		}
		// The slot key travels in the option byte, so it is narrowed to a byte; values outside
		// -128..127 would wrap.
		packet.setOption((byte) equipKey);
		packet.enter(itemkey);
		send(packet);
	}


	public short useItemKey;
	public short equipItemKey;

	public String equipItemsError;
	public byte equipItemsOption;


	/**
	 * 解析装备结果
	 */
	private void resEquipItem(Packet packet) {
		equipItemsOption = packet.getOption();
		// The reply body starts with the bag key and then the slot key, and both are read before
		// the status is checked because both branches need them.
		useItemKey = packet.decodeShort();
		equipItemKey = packet.decodeShort();

		// The in-use mark set by reqEquipItem is cleared whether or not equipping succeeded.
		if (BagItems.getInstance().getByKey(useItemKey) != null) {
			BagItems.getInstance().getByKey(useItemKey).setBeingUse(false);
		}

		if (equipItemsOption == 0) {

			// Only on status 0 is the slot remembered as the last equipped one, narrowed to a
			// byte.
			EquipedItems.getInstance().setLastEquipKey((byte) equipItemKey);
			Debug.i("ItemHandler.装备 成功  useItemKey=" + useItemKey + "  equipItemKey=" + equipItemKey);
		} else {
			// An error string follows in the body only when the status is non-zero.
			equipItemsError = packet.decodeString();
			Debug.i("ItemHandler.装备类型   equipItemsError=" + equipItemsError);
			MessageManager.getInstance().addMessageItem(new MessageItemString(equipItemsError));
		}

		// Raised on both success and failure; callers must inspect equipItemsOption to tell them
		// apart.
		equipItemEnable = true;

	}


	/**
	 * 请求扩充背包
	 */
	public void reqExpansionBags() {
		// Request type 162 has an empty body; the reply arrives as type 36 and is handled by
		// resBagUnlock.
		Packet packet = new Packet(162);
		send(packet);
		expansionBagsEnable = false;
		Debug.i("Itemhandler.  扩充背包");
	}


	/**
	 * 解析扩充背包
	 * 
	 * @param packet
	 */
	public void resBagUnlock(Packet packet) {
		// The option byte carries the new number of unlocked bag cells, stored both here and in
		// BagItems before checkFull recomputes whether the bag is full.
		expansionSize = packet.getOption();
		BagItems.unlockSize = (byte) expansionSize;
		BagItems.getInstance().checkFull();
		Debug.i("ItemHandler.背包格子解锁  size=" + expansionSize);
		// Closes the waiting indicator a caller may have opened for the expansion.
		WaitingShow.cancel();
		expansionBagsEnable = true;

	}


	/**
	 * 请求整理背包
	 */
	public void reqCleanBags() {
		Packet packet = new Packet(224);
		send(packet);
	}


	/**
	 * 请求所有道具
	 */
	public void reqItem() {
		Packet packet = new Packet(145);
		Debug.d("0x91");
		send(packet);
	}


	/**
	 * 解析所有道具
	 * 
	 * @param packet
	 */
	public void resItem(Packet packet) {
		// Kept false while the array is being filled so readers never see a half-built list.
		hasItems = false;
		byte count = packet.getOption();
		// The option byte is the item count, so at most 127 items fit in one reply; a count of 0
		// yields an empty array.
		itemsArray = new ItemsArray(count, true);
		Debug.d("==count" + count);
		// Each ItemValue constructor consumes its own fields from the packet, so the items must be
		// read in order.
		for (int i = 0; i < count; i++) {
			Debug.d("==" + i);
			itemsArray.append(new ItemValue(packet));
		}
		hasItems = true;
	}


	/**
	 * 请求背包道具
	 */
	public void reqBagItems() {
		Packet packet = new Packet(5);
		send(packet);
	}


	/**
	 * 返回背包所有道具
	 * 
	 * @param packet
	 */
	private void resBagItems(Packet packet) {
		// The item count comes from the option byte and the unlocked cell count from the packet
		// id.
		byte size = packet.getOption();
		BagItems.unlockSize = (byte) packet.getId();
		// An existing BagItems instance is reused through resume; only on first load is a new one
		// made with 80 cells.
		if (BagItems.getInstance() != null) {
			BagItems.getInstance().resume();
		} else {
			BagItems.init((short) 80);
		}
		Debug.i("ItemHandler.背包格子解锁  size=" + BagItems.unlockSize);
		for (int i = 0; i < size; i++) {
			ItemValue iv = new ItemValue(packet);
			// Items are stored by their own key, so two items with the same key leave only the
			// later one.
			BagItems.getInstance().appendByKey(iv.getKey(), iv);
		}
		// bagUpdate runs once after all items are added rather than once per item.
		BagItems.getInstance().bagUpdate();
		Debug.i("ItemHandler.resBagItems:size = " + size);
		bagItemsEnable = true;
	}


	/**
	 * 更新道具数量
	 */
	private void resBagUpdate(Packet packet) {
		// The packet id is the item key, the option selects the container and the body holds the
		// new count.
		short key = (short) packet.getId();
		byte updateType = packet.getOption();
		short count = packet.decodeShort();

		// Type 0 is the bag: a count of 0 or less removes the item; otherwise the item must
		// already be in the bag, since getByKey's result is used without a null check.
		if (updateType == 0) {
			if (count <= 0) {
				BagItems.getInstance().remove(key);
			} else {
				BagItems.getInstance().getByKey(key).setCount(count);
			}
			BagItems.getInstance().bagUpdate();
		} else if (updateType == 1) {
			// Type 1 is the equipped set: only a count of exactly 0 removes; any other count,
			// negatives included, is written to the existing item.
			if (count == 0) {
				EquipedItems.getInstance().remove(key);
			} else {
				EquipedItems.getInstance().getByKey(key).setCount(count);
			}
			EquipedItems.getInstance().equipUpdate();
		} else if (updateType == 2)
		// 部位背包道具
		{

			// Type 2 is the part inventory, created with 160 cells if it does not yet exist so the
			// update has a target.
			PartItems pis = PartItems.getInstance();
			if (PartItems.getInstance() == null) {
				PartItems.init((short) 160);
				pis = PartItems.getInstance();
			}

			// As with the bag, a count of 0 or less removes the part item; otherwise it must
			// already be present.
			if (count <= 0) {
				pis.remove(key);
			} else {

				pis.getByKey(key).setCount(count);
			}
			PartItems.getInstance().partUpdate();
		}
	
		Debug.i("ItemHandler.resBagUpdate count = " + count + "   itemKey=" + key);
	}


	/**
	 * 解析部位背包道具
	 * 
	 * @param packet
	 */
	private void resRolePart(Packet packet) {
		// Unlike the bag reply, the item count here is the first body byte, while the packet id
		// still gives the unlocked cell count.
		byte size = packet.decodeByte();
		PartItems.unlockSize = (byte) packet.getId();
		if (PartItems.getInstance() != null) {
			PartItems.getInstance().resume();
		} else {
			PartItems.init((short) 160);
		}
		Debug.i("ItemHandler.部位格子解锁  size=" + PartItems.unlockSize);
		// Full means every unlocked cell is filled and the 160-cell limit is not yet reached: 40
		// unlocked cells with 40 items gives true, while 160 unlocked cells always gives false.
		PartItems.isFull = PartItems.unlockSize <= size && PartItems.unlockSize < 160;
		for (int i = 0; i < size; i++) {
			ItemValue iv = new ItemValue(packet);
			// Each part item in the reply is followed by a byte giving its maximum stack count,
			// which must be read before the next item begins.
			iv.getItemBase().setMaxCount(packet.decodeByte());
			Debug.i("ItemHandler.resPartItems:key  = " + iv.getKey());
			PartItems.getInstance().appendByKey(iv.getKey(), iv);
		}
		PartItems.getInstance().partUpdate();
		Debug.i("ItemHandler.resPartItems:size = " + size);
	}


	/**
	 * 返回所有的装备道具
	 * 
	 * @param packet
	 */
	private void resEquipItems(Packet packet) {
		// The equipped set is re-created with 10 slots before the status check, so it is reset
		// even when the reply reports failure and no items follow.
		EquipedItems.init((short) 10);
		if (packet.getOption() != 0) {
			return;
		}
		EquipedItems bags = EquipedItems.getInstance();
		byte size = packet.decodeByte();
		Debug.i("ItemHandler.resEquipItems:size = " + size);
		
		for (int i = 0; i < size; i++) {
			ItemValue iv = new ItemValue(packet);
			iv.setEquiped(true);
			// The server's key is replaced by the slot key derived from the item itself, so each
			// item lands in its slot.
			iv.setKey(EquipedItems.getEquipKey(iv));
			bags.appendByKey(iv.getKey(), iv);
		}
		EquipedItems.getInstance().equipUpdate();

	}


	/**
	 * 请求已装备的道具
	 */
	public void reqEquipItems() {
		Packet packet = new Packet(8);
		send(packet);
	}


	/**
	 * 请求卸载已装备
	 * 
	 * @param type
	 *            装备类型
	 * @param keys
	 */
	public void reqUnloadEquioItems(byte type, short keys) {
		// Request type 16: the equipment type goes in the option byte and the key in the body.
		Packet packet = new Packet(16);
		Debug.i("ItemHandler.卸载的装备类型=" + type);
		packet.setOption(type);
		packet.enter(keys);

		send(packet);
		// Shows the waiting indicator after sending; resUnloadEquioItems closes it.
		WaitingShow.show();
	}


	/**
	 * 解析卸载装备
	 */
	public void resUnloadEquioItems(Packet packet) {
		// 0 : 成功 1 : 失败
		WaitingShow.cancel();
		// The status is in the option byte and the affected slot key in the packet id.
		byte bag = packet.getOption();
		short key = (short) packet.getId();
		if (bag == 0) {
			// On success the slot is emptied by giving it a null item.
			EquipedItems.getInstance().changeEquip(key, null);
		} else {
			// On failure the body holds the message to show, and the slot stays unchanged.
			String error = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(error));
		}
	}


	/**
	 * 更新背包数据
	 */
	private void resUpdateBagItems(Packet packet) {
		// The option byte is the item count and the first body byte selects the container: 0 bag,
		// 1 equipped, 2 part.
		byte size = packet.getOption();
		byte type = packet.decodeByte();

		Debug.i("ItemHandler.resUpdateBagItems:type = " + type);

		// Each target container is created on demand (80 bag cells, 10 equipped slots, 160 part
		// cells) so an update can arrive before the full list.
		if (type == 0) {
			BagItems itemList = BagItems.getInstance();

			if (BagItems.getInstance() == null) {
				BagItems.init((short) 80);
				itemList = BagItems.getInstance();
			}
			for (int i = 0; i < size; i++) {
				ItemValue iv = new ItemValue(packet);
				Debug.i("ItemHandler.resUpdateBagItems:key = " + iv.getKey());
				// replaceByKey puts the new item under its key in place of the old entry with that
				// key.
				itemList.replaceByKey(iv.getKey(), iv);
			}
			BagItems.getInstance().bagUpdate();
		} else if (type == 1) {
			EquipedItems itemList = EquipedItems.getInstance();
			if (itemList == null) {
				EquipedItems.init((short) 10);
				itemList = EquipedItems.getInstance();
			}
			for (int i = 0; i < size; i++) {
				ItemValue iv = new ItemValue(packet);
				iv.setEquiped(true);
				// Equipped items are marked and placed by their derived slot key, the same rule
				// resEquipItems uses.
				itemList.changeEquip(EquipedItems.getEquipKey(iv), iv);
			}
			EquipedItems.getInstance().equipUpdate();
		} else if (type == 2) {
			PartItems pis = PartItems.getInstance();
			if (PartItems.getInstance() == null) {
				PartItems.init((short) 160);
				pis = PartItems.getInstance();
			}
			for (int i = 0; i < size; i++) {
				ItemValue iv = new ItemValue(packet);
				// As in resRolePart, each part item is followed by its maximum stack byte.
				iv.getItemBase().setMaxCount(packet.decodeByte());
				Debug.i("ItemHandler.resUpdatePartItems:key = " + iv.getKey());
				pis.replaceByKey(iv.getKey(), iv);
			}
			PartItems.getInstance().partUpdate();
		}
		Debug.i("ItemHandler.resUpdateBagItems:size = " + size);
		// The bag flag is raised for every container type, not only for bag updates.
		bagItemsEnable = true;
	}


	/**
	 * 请求使用道具
	 * 
	 * @param key
	 * @param option
	 */
	public void reqUseItem(short key, byte option) {
		// Request type 3 with the item key and then the option byte in the body rather than in the
		// packet option.
		Packet packet = new Packet(3);
		// The item is marked in use until resUseItem clears the mark.
		if (BagItems.getInstance().getByKey(key) != null) {
			BagItems.getInstance().getByKey(key).setBeingUse(true);
		}
		packet.enter(key);
		packet.enter(option);
		send(packet);
		Debug.i("ItemHandler.reqUseItem");
	}


	/**
	 * 解析使用结果
	 * 
	 * @param packet
	 */
	private void resUseItem(Packet packet) {
		// The whole packet is kept because the battle tasks created below read further fields from
		// it.
		useItemPacket = packet;
		// The first body short is the key of the used item, read before the status is examined.
		useItemKey = packet.decodeShort();
		Debug.i("ItemHandler.resUseItem option = " + packet.getOption());
		Debug.i("ItemHandler.resUseItem useItemKey = " + useItemKey);

		ItemValue iv = BagItems.getInstance().getByKey(useItemKey);
		if (iv != null) {
			iv.setBeingUse(false);
		}

		// Status 0 needs nothing beyond clearing the in-use mark.
		if (packet.getOption() == 0) {

			return;
		} else if (packet.getOption() == 1) {
			// Status 1 plays the item's effect; when the packet id names a fighter other than the
			// hero, an attack sequence is queued first.
			if (packet.getId() != HeroRole.getInstance().getID()) {

				RoleAttackTask attack = new RoleAttackTask();
				// The prepare task is given the attack task and queued ahead of it, so preparation
				// runs before the attack.
				PrepareAttackTask task = new PrepareAttackTask(packet, attack, (byte) 1);
				Tasks.getInstance().add(task);
				Tasks.getInstance().add(attack);
			}
			// The effect task is queued for every status-1 reply, after any attack tasks.
			UseItemEffectTask effect = new UseItemEffectTask(packet.getId(), packet);
			Tasks.getInstance().add(effect);
		} else if (packet.getOption() == 2) {
			Debug.e("ItemHandler.resUseItem error");
			WaitingShow.cancel();
			// Status 2 carries an error string; the waiting indicator is closed before it is
			// shown.
			MessageManager.getInstance().addMessageItem(new MessageItemString(packet.decodeString()));
		}

	}


	/**
	 * 请求道具续费
	 * 
	 * @param key
	 * @param option
	 */
	public void reqItemRenwals(short key, byte option) {
		// Request type 34: the pay type goes in the option byte and the item key in the body.
		WaitingShow.show();
		Packet packet = new Packet(34);
		packet.setOption(option);
		packet.enter(key);
		// Remembered for resItemRenwals, which finds the item by this key; a second renewal sent
		// before the reply would overwrite it.
		itemKey = key;
		itemRenewalsEnable = false;
		send(packet);
		Debug.i("物品续费：key =" + key + "   payType=" + option);
	}


	public boolean itemRenewalsEnable;
	public byte itemRenewalsOption;


	/**
	 * 道具续费解析
	 * 
	 * @param packet
	 */
	public void resItemRenwals(Packet packet) {
		WaitingShow.cancel();
		itemRenewalsOption = packet.getOption();
		if (itemRenewalsOption == 0) {
			// On success a pay-type byte follows and decides the rest of the body.
			byte payType = packet.decodeByte();
			// Pay type 2 drops the item's time limit and carries no further field; any other pay
			// type is followed by an int stored as the item's remaining time.
			if (payType == 2) {
				BagItems.getInstance().getByKey(itemKey).getItemBase().setTimeLimit(false);
			} else {
				int time = packet.decodeInt();
				BagItems.getInstance().getByKey(itemKey).setTimeRemain(time);
				Debug.i("物品续费 time=" + time);
			}
			// The success message comes from local resources rather than from the packet.
			MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.net_item1)));
		} else if (itemRenewalsOption == 1) {

			String str = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(str));
		}
		// Raised for every status, including values other than 0 and 1 that carry no body.
		itemRenewalsEnable = true;
		Debug.i("物品续费 option=" + itemRenewalsOption);
	}


	/**
	 * 请求物品自动续费所需要的元宝
	 * 
	 * @param key
	 */
	public void reqItemRenwalsPrice(int key) {
		// Request type 10 with the key as an int, although other requests send item keys as
		// shorts.
		WaitingShow.show();
		Packet packet = new Packet(10);
		packet.enter(key);
		itemRenewalsPriceEnable = false;
		send(packet);
	}


	/**
	 * 物品自动续费解析
	 * 
	 * @param packet
	 */
	public void resItemRenwalsPrice(Packet packet) {
		itemRenewalsPriceOption = packet.getOption();
		if (itemRenewalsPriceOption == 0) {
			// The first body byte gives the row count; with a count of 2 the body then holds byte,
			// int, byte, int, filling prices[0] and prices[1].
			prices = new int[packet.decodeByte()][2];
			for (int i = 0; i < prices.length; i++) {
				prices[i][0] = packet.decodeByte();
				prices[i][1] = packet.decodeInt();
			}
		} else if (itemRenewalsPriceOption == 1) {
			String str = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(str));
		}
		Debug.i("ItemHandler:  resItemRenwalsPrice   option==" + itemRenewalsPriceOption);
		itemRenewalsPriceEnable = true;
	}


	/**
	 * 请求镶嵌花费
	 */
	public void reqInlayUse() {
		// Cleared before sending so resInlayUse's values are seen as fresh only once it sets the
		// flag again.
		inlayGoldEnable = false;
		// The type is set through setType rather than the constructor argument.
		Packet packet = new Packet();
		packet.setType(68);
		send(packet);

		Debug.i("ItemHandler. 请求镶嵌花费");
	}


	/**
	 * 解析镶嵌花费
	 * 
	 * @param packet
	 */
	private void resInlayUse(Packet packet) {
		// The body is two ints: the inlay cost first, then the shield cost.
		inlayGoldUse = packet.decodeInt();
		shieldCost = packet.decodeInt();
		inlayGoldEnable = true;
		Debug.i("ItemHandler. 请求镶嵌花费  inlayGoldUse=" + inlayGoldUse);
	}


	/**
	 * 请求替换道具key
	 * 
	 * @param oldKey
	 * @param newKey
	 */
	public void reqReplaceItemKey(short oldKey, short newKey) {
		// Request type 30 with the old key followed by the new key; no reply handler in parse sets
		// replaceItemKeyEnable.
		Packet packet = new Packet(30);
		packet.enter(oldKey);
		packet.enter(newKey);
		send(packet);

	}


	/**
	 * 请求宝箱掉落物品
	 * 
	 * @param id
	 */

	public void reqChestGoods(int id) {
		// Request type 130 with the chest id as an int.
		Packet packet = new Packet();
		packet.setType(130);
		packet.enter(id);
		send(packet);
		Debug.i("ItemHandler.宝箱将要开启的物品 id=" + id);
	}


	/**
	 * 解析宝箱掉落物品
	 * 
	 * @param packet
	 */
	private void resChestGoods(Packet packet) {

	}


	/**
	 * 请求开启宝箱
	 * 
	 * @param option
	 * @param id
	 */
	public void reqOpenChest(byte option, int id) {
		// Cleared before sending so getItems is read only after the reply to this request.
		openChestEnable = false;
		Packet packet = new Packet();
		packet.setType(136);
		packet.setOption(option);
		packet.enter(id);
		send(packet);
		Debug.i("ItemHandler. 开启宝箱  type=" + option + "  id=" + id);
	}


	/**
	 * 解析开启宝箱
	 * 
	 * @param packet
	 */
	private void resOpenChest(Packet packet) {
		// The reply body is a short count followed by that many items; a count of 0 leaves
		// getItems empty rather than null.
		short count = packet.decodeShort();
		getItems = new ItemValue[count];

		for (int i = 0; i < count; i++) {
			ItemValue iv = new ItemValue(packet);
			getItems[i] = iv;
		}
		Debug.i("ItemHandler.开启宝箱获得  count=" + count);
		openChestEnable = true;
	}


	/**
	 * 请求宝箱记录
	 */
	public void reqOpenChestRecord() {
		Packet packet = new Packet();
		packet.setType(128);
		send(packet);
		Debug.i("ItemHandler.请求开启宝箱记录");
	}


	/**
	 * 解析宝箱记录
	 * 
	 * @param packet
	 */
	private void resOpenChestRecrod(Packet packet) {

	}


	/**
	 * 请求已所有物品
	 * 
	 * @param id
	 */

	public void reqGoodsList(int id) {
		// Request type 48 with the id as its only field.
		Packet packet = new Packet(48);
		packet.enter(id);
		send(packet);
	}


	/**
	 * 解析已所有物品
	 * 
	 * @param packet
	 */

	private void resGoodsList(Packet packet) {
		// The reply opens with three ints: total pages, current page and the number of cells that
		// follow.
		maxPages = packet.decodeInt();
		currPage = packet.decodeInt();
		currCount = packet.decodeInt();

		// Cells are appended to goodsLists without clearing it first.
		for (int i = 0; i < currCount; i++) {
			ASCellData ac = new ASCellData(packet);
			goodsLists.add(ac);
		}
		goodsInfoEnable = true;
	}


	public void reqBuyGoods(short id) {
		// Request type 52 with the goods id and then the literal 1, presumably the quantity.
		Packet packet = new Packet(52);
		packet.enter(id);
		packet.enter(1);
		send(packet);
	}


	/**
	 * 请求购买体力
	 */
	public void reqTiliBuy() {
		// Request type 56 with an empty body; the waiting indicator stays up until resTiliBuy.
		Packet packet = new Packet();
		packet.setType(56);
		send(packet);
		WaitingShow.show();
	}


	/**
	 * 解析购买商城商品
	 * 
	 * @param packet
	 */

	private void resBuyGoods(Packet packet) {
		// A message string is read in both branches, and only on status 0 do two ints follow to
		// refresh the hero's integral and gold.
		buyGoodsOption = packet.getOption();
		if (buyGoodsOption == 0) {
			buyGoodsStr = packet.decodeString();
			HeroData.getInstance().integral = packet.decodeInt();
			HeroData.getInstance().gold = packet.decodeInt();
		} else {

			buyGoodsStr = packet.decodeString();
		}
		buyGoodsEnable = true;

	}


	/**
	 * 请求荣誉兑换
	 */

	public void reqBuyHornor(int option) {
		// Request type 54 with the option written into the body as an int, not into the packet
		// option.
		Packet packet = new Packet(54);
		packet.enter(option);
		send(packet);
	}


	/**
	 * 解析荣誉兑换
	 * 
	 * @param packet
	 */

	private void resBuyHornor(Packet packet) {
		// Here the message comes before the status-dependent fields, unlike resBuyGoods, where it
		// is read inside each branch.
		buyHornorOption = packet.getOption();
		buyHornorStr = packet.decodeString();
		if (buyHornorOption == 0) {
			HeroData.getInstance().integral = packet.decodeInt();

			HeroData.getInstance().gold = packet.decodeInt();
		}
		buyHornorEnable = true;
	}


	/**
	 * 解析体力购买
	 * 
	 * @param packet
	 */

	private void resTiliBuy(Packet packet) {
		// The flag is raised before the body is read; on status 0 two shorts update the hero's
		// stamina purchase price and value.
		tiliBuyEnabel = true;
		tiliOption = packet.getOption();
		tiliMsg = packet.decodeString();
		WaitingShow.cancel();
		if (tiliOption == 0) {
			HeroData.getInstance().tiliBuyPrice = packet.decodeShort();
			HeroData.getInstance().tiliBuyValue = packet.decodeShort();
		}
		MessageManager.getInstance().addMessageItem(new MessageItemString(tiliMsg));
	}


	/**
	 * 清理数据
	 */
	public void clean() {
		// Resets the gift option bytes, the auto push state and the accumulated goods list; other
		// cached results are left as they are.
		giftBagOpiton = 0;
		giftBagOpitonTemp = 0;
		isCanAwardAutoPushExp = false;
		pushDatas.clear();
		goodsLists.clear();

	}


	/**
	 * 解析充值
	 * 
	 * @param p
	 */
	private void resCharge(Packet p) {
		// Stores the charge status and message without showing the message.
		chargeOption = p.getOption();
		chargeStr = p.decodeString();
		chargeEnable = true;
	}


	/**
	 * 请求vip数据
	 */
	public void reqVipData() {
		// Request type 97; the flag is cleared after sending, so a reply already handled stays
		// invisible to the waiting screen.
		Packet packet = new Packet();
		packet.setType(97);
		send(packet);
		vipDataEnable = false;
		Debug.i("ItemHandler. 请求VIP数据");
	}


	/**
	 * 解析VIP数据
	 * 
	 * @param packet
	 */
	private void resVipData(Packet packet) {
		vipDataOption = packet.getOption();
		if (vipDataOption == 0) {
			// VipData parses the rest of the packet itself, and only on status 0.
			VipData.getInstance().initData(packet);

		}
		Debug.i("ItemHandler. 解析VIP数据vipDataOption==" + vipDataOption);
		vipDataEnable = true;

	}


	/**
	 * 请求领取VIP礼包
	 */
	public void reqVipReceivePacks() {
		Packet packet = new Packet();
		packet.setType(99);
		send(packet);
		WaitingShow.show();
		vipReceivePacksEnable = false;
	}


	/**
	 * 解析领取VIP礼包
	 * 
	 * @param packet
	 */
	private void resVipReceivePacks(Packet packet) {
		// The message is shown for every status, and the VIP pack state is updated from the
		// remaining body only on status 0.
		vipReceivePacksEnable = true;
		vipReceivePacksOption = packet.getOption();
		String info = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(info));
		if (vipReceivePacksOption == 0) {
			VipData.getInstance().updateVipPacks(packet);
		}
		WaitingShow.cancel();
	}


	/**
	 * 请求vip介绍
	 */
	public void reqVipIntros() {
		Packet packet = new Packet(101);
		send(packet);
	}


	/**
	 * 解析VIP介绍
	 * 
	 * @param packet
	 */
	private void resVipIntros(Packet packet) {
		// The whole body is handed to a static VipData parser with no status check.
		VipData.parseVipIntros(packet);

	}


	/**
	 * 请求竞技场排行信息
	 */
	public void reqAsInfo() {
		Packet packet = new Packet(50);
		send(packet);
	}


	/**
	 * 解析竞技场排行信息
	 * 
	 * @param packet
	 */
	private void resAsInfo(Packet packet) {
		// The body is three ints in a fixed order: wins, kills, then win scale.
		winCount = packet.decodeInt();
		killCount = packet.decodeInt();
		winScale = packet.decodeInt();
		asInfoEnable = true;

	}


	// 冒险有礼

	/**
	 * 请求购买礼包物品
	 * 
	 * @param id
	 */
	public void reqBuyGiftItem(short id) {
		// Request type 117 with the gift item id and a literal byte 1.
		WaitingShow.show();
		Packet packet = new Packet(117);
		packet.enter(id);
		packet.enter((byte) 1);
		send(packet);
	}


	/**
	 * 解析购买礼包
	 * 
	 * @param packet
	 */
	private void resBuyGiftItem(Packet packet) {

		giftBuyOption = packet.getOption();
		giftBuyError = packet.decodeString();
		Debug.i("Itemhandler.resBuyGiftItem=" + giftBuyOption);
		giftBuyEnable = true;
		MessageManager.getInstance().addMessageItem(new MessageItemString(giftBuyError));
		// Also raises buyItemEnable, so screens waiting on an ordinary purchase react to a gift
		// purchase too.
		buyItemEnable = true;
	}


	/**
	 * 请求我的礼包
	 */
	public void reqGetGiftBag() {
		Packet packet = new Packet(113);
		send(packet);
		WaitingShow.show();

	}


	/**
	 * 解析我的礼包
	 * 
	 * @param packet
	 */
	private void resGiftBag(Packet packet) {
		// The packet id holds the remaining gift time and the option byte the gift to be received.
		giftBagLastTime = packet.getId();
		Debug.w("礼包剩余时间: " + giftBagLastTime);
		giftBagOpiton = packet.getOption();
		Debug.w("将要收取礼包: " + giftBagOpiton);
		giftBagBeginTime = System.currentTimeMillis();
		giftBagEnable = true;
		WaitingShow.cancel();
	}


	/**
	 * 请求礼包信息
	 */

	public void reqGiftInfo() {
		Packet packet = new Packet(115);
		send(packet);
		WaitingShow.show();

	}


	/**
	 * 解析礼包信息
	 * 
	 * @param packet
	 */
	private void resGiftInfo(Packet packet) {
		// The option byte is the item count here; a negative or zero value leaves the list empty.
		giftList = new ArrayList<ItemValue>();
		giftInfoOption = packet.getOption();
		for (int i = 0; i < giftInfoOption; i++) {
			giftList.add(new ItemValue(packet));
		}
		giftInfoEnable = true;
		WaitingShow.cancel();
	}


	/**
	 * 请求进入合成
	 * 
	 * @param count
	 * @param isEquiped
	 * @param keys
	 * @param option
	 */

	public void reqEquipMelting(byte count, boolean[] isEquiped, short[] keys, byte option) {
		// Request type 236: the option byte carries the mode, and the body holds a count followed
		// by one pair of equipped flag and key per item.
		Packet packet = new Packet(236);
		packet.setOption(option);
		packet.enter(count);
		// Both arrays need at least count entries, since the loop indexes them up to count - 1.
		for (int i = 0; i < count; i++) {
			packet.enter(isEquiped[i]);
			packet.enter(keys[i]);
		}
		send(packet);
		Debug.i("ItemHandler.reqEquipMelting.count=" + count + " option=" + option);
	}


	/**
	 * 解析进入合成
	 * 
	 * @param packet
	 */
	private void resEquipMelting(Packet packet) {
		equipMeltingOption = packet.getOption();

		if (equipMeltingOption == 0) {
			// On success the body holds the resulting item and then its bind flag, which is copied
			// onto the item's base.
			meltingItem = new ItemValue(packet);
			boolean b = packet.decodeBoolean();
			meltingItem.getItemBase().setBind(b);
		} else {
			// Cleared on failure so screens never show a stale result item.
			meltingItem = null;
		}
		// A message string ends the body in both branches and is always shown.
		equipMeltingError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipMeltingError));
		equipMeltingEnable = true;
	}


	/**
	 * 请求装备换装
	 * 
	 * @param iv1
	 * @param iv2
	 * @param isSuper
	 */
	public void reqEquipChange(ItemValue iv1, ItemValue iv2, boolean isSuper) {
		Packet packet = new Packet(247);
		packet.enter(iv1.getKey());
		packet.enter(iv1.isEquiped());
		packet.enter(iv2.getKey());
		packet.enter(iv2.isEquiped());
		packet.enter(isSuper);
		send(packet);
	}


	/**
	 * 解析装备更换
	 * 
	 * @param packet
	 */
	private void resEquipChange(Packet packet) {
		equipChangeOption = packet.getOption();
		equipChangeError = packet.decodeString();
		equipChangeEnable = true;
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipChangeError));

	}


	/**
	 * 请求检测装备更换费用
	 */
	public void reqEquipChangeCost() {
		Packet packet = new Packet(32);
		send(packet);
		Debug.i("ItemHandler.reqEquipChangeCost");
	}


	/**
	 * 解析检测换装费用
	 * 
	 * @param packet
	 */
	private void resEquipChangeCost(Packet packet) {
		equipChangeCostOption = packet.getOption();

		if (equipChangeCostOption == 0) {
			costGold = packet.decodeInt();

			costCoin = packet.decodeInt();
		}
		Debug.i("ItemHandler.resEquipChangeCost:costGold = " + costGold + "  costCoin=" + costCoin + "  equipChangeCostOption=" + equipChangeCostOption);

		equipChangeCostEnable = true;
	}


	/**
	 * 请求扩展装备费用
	 */
	public void reqEquipExtendCost(ItemValue iv1, ItemValue iv2) {
		// Request type 32 with two items, each written as its equipped flag followed by its key.
		Packet packet = new Packet(32);
		packet.enter(iv1.isEquiped());
		packet.enter(iv1.getKey());
		packet.enter(iv2.isEquiped());
		packet.enter(iv2.getKey());
		send(packet);
	}


	/**
	 * 解析扩展装备费用
	 * 
	 * @param packet
	 */
	private void resEquipExtendCost(Packet packet) {
		equipExtendCostOption = packet.getOption();

		// On success the body holds the gold cost, coin cost, gold level byte and coin level byte,
		// in that order.
		if (equipExtendCostOption == 0) {
			equipExtendCostGold = packet.decodeInt();
			equipExtendCostCoin = packet.decodeInt();
			equipExtendGoldLevel = packet.decodeByte();
			equipExtendCoinLevel = packet.decodeByte();
		} else if (equipExtendCostOption == 1) {
			// Only status 1 carries an error string; any other non-zero status leaves the previous
			// values in place.
			equipExtendCostError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(equipExtendCostError));
		}
		equipExtendCostEnable = true;
	}


	/**
	 * 扩展装备属性
	 */
	public void reqEquipExtend(ItemValue iv1, ItemValue iv2, boolean isSuper) {
		// Request type 247 with each item as equipped flag then key, followed by the isSuper flag.
		Packet packet = new Packet(247);
		packet.enter(iv1.isEquiped());
		packet.enter(iv1.getKey());
		packet.enter(iv2.isEquiped());
		packet.enter(iv2.getKey());
		packet.enter(isSuper);
		send(packet);
	}


	/**
	 * 解析扩展装备属性
	 * 
	 * @param packet
	 */
	private void resEquipExtend(Packet packet) {
		// Reads the status and message; the message is always shown.
		equipExtendOption = packet.getOption();
		equipExtendError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipExtendError));

		equipExtendEnable = true;
	}


	/**
	 * 请求镶嵌道具
	 * 
	 * @param iv
	 * @param key
	 * @param index
	 *            槽位
	 */
	public void reqEquipInlay(ItemValue iv, short key, int index) {
		// Request type 245: target item as equipped flag and key, the key of the item to inlay,
		// then the slot index narrowed to a byte.
		Packet packet = new Packet(245);
		packet.enter(iv.isEquiped());
		packet.enter(iv.getKey());
		packet.enter(key);
		packet.enter((byte) index);
		send(packet);
	}


	/**
	 * 请求镶嵌盾符
	 */
	public void reqShieldInlay(ItemValue iv, short key, byte index) {
		Packet packet = new Packet(245);
		packet.enter(iv.isEquiped());
		packet.enter(iv.getKey());
		packet.enter(key);
		// Same layout as reqEquipInlay with a literal byte 2 inserted before the slot index.
		packet.enter((byte) 2);
		packet.enter(index);
		send(packet);
	}


	/**
	 * 解析装备镶嵌
	 * 
	 * @param packet
	 */
	private void resEquipInlay(Packet packet) {
		equipInlayOption = packet.getOption();
		equipInlayError = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipInlayError));
		equipInlayEnable = true;
	}


	/**
	 * 请求拆除镶嵌盾符
	 * 
	 * @param itemValue
	 * @param index
	 */
	public void reqEquipRemove(ItemValue itemValue, int index) {
		// Request type 249 without an option: item equipped flag, key and slot index as a byte.
		Packet packet = new Packet(249);

		packet.enter(itemValue.isEquiped());
		packet.enter(itemValue.getKey());
		packet.enter((byte) index);
		send(packet);
	}


	/**
	 * 请求拆除镶嵌盾符
	 * 
	 * @param itemValue
	 * @param index
	 * @param option
	 */
	public void reqEquipRemove(ItemValue itemValue, byte index, byte option) {
		Packet packet = new Packet(249);
		packet.setOption(option);
		packet.enter(itemValue.isEquiped());
		packet.enter(itemValue.getKey());
		// Like the hole-data overload but with a literal byte 2 in the place of the seal-hole
		// field.
		packet.enter((byte) 2);
		packet.enter(index);
		send(packet);
	}


	/**
	 * 请求拆除镶嵌装备
	 */
	public void reqEquipRemove(ItemValue iv, InlayData.HoleData hd, byte option) {
		Packet packet = new Packet(249);
		packet.setOption(option);
		packet.enter(iv.isEquiped());
		packet.enter(iv.getKey());
		// The hole's seal flag and index come from the HoleData, in place of a literal type byte.
		packet.enter(hd.isSealHole);
		packet.enter(hd.index);
		send(packet);
		Debug.i("ItemHandler  isEquip=" + iv.isEquiped() + " iv.key=" + iv.getKey() + "  type=" + option + ", hd.isSealhole=" + hd.isSealHole + "  hd.index=" + hd.index);
	}


	/**
	 * 解析拆除装备
	 * 
	 * @param packet
	 */
	private void resEquipRemove(Packet packet) {
		equipRemoveOption = packet.getOption();
		equipRemoveError = packet.decodeString();
		equipRemoveEnable = true;
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipRemoveError));

	}


	/**
	 * 请求开孔
	 */
	public void reqEquipPunch(ItemValue iv, short key, byte option) {
		// Request type 243; the option is sent both in the packet option byte and again at the end
		// of the body.
		Packet packet = new Packet(243);
		packet.setOption(option);
		packet.enter(iv.isEquiped());
		packet.enter(iv.getKey());
		packet.enter(key);
		packet.enter(option);
		send(packet);
		Debug.i("ItemHandler.reqEquipPunch.count" + key);
	}


	/**
	 * 解析砸孔
	 * 
	 * @param packet
	 */
	private void resEquipPunch(Packet packet) {
		// Reads the status and message; the message is always shown.
		equipPunchOption = packet.getOption();
		equipPunchError = packet.decodeString();
		equipPunchEnable = true;
		MessageManager.getInstance().addMessageItem(new MessageItemString(equipPunchError));

	}


	/**
	 * 请求附魔属性
	 * 
	 * @param is
	 * @param key
	 * @param isAppend
	 */
	public void reqAppend(boolean is, short[] key, boolean isAppend) {
		// Body fields are written before the type is chosen, so the same body goes out as type 66
		// when isAppend is true and as type 64 otherwise.
		Packet packet = new Packet();
		packet.enter(is);
		// Every key in the array is sent with no count prefix, so the receiver must know how many
		// to expect.
		for (int i = 0; i < key.length; i++) {
			packet.enter(key[i]);
		}
		if (isAppend) {
			packet.setType(66);
		} else {
			packet.setType(64);
		}
		send(packet);
		Debug.i("ItemHandler. 请求附魔：isAppend=" + isAppend);
	}


	/**
	 * 解析附魔数据结果
	 * 
	 * @param packet
	 */
	private void resAppend(Packet packet) {
		appendOption = packet.getOption();
		appendError = packet.decodeString();
		appendEnable = true;
		MessageManager.getInstance().addMessageItem(new MessageItemString(appendError));
		Debug.i("ItemHandler. 请求附魔" + appendError);
	}


	/**
	 * 解析附魔成功率
	 * 
	 * @param packet
	 */
	private void resAppendSuc(Packet packet) {
		// Type 64 asks for rates; its reply is type 65 and handled here, while type 66 replies
		// come back as 67 to resAppend.
		appendSucOption = packet.getOption();
		if (appendSucOption == 0) {
			// Four rates are read into the shared SmithyFunction.sucRates array, each converted by
			// getRate, followed by the gold cost.
			SmithyFunction.sucRates[0] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[1] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[2] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[3] = getRate(packet.decodeInt());
			appendGold = packet.decodeInt();
			Debug.i("ItemHandler.resAppendSuccessRate.SmithyFunction.sucRates\n" + SmithyFunction.sucRates[0] + "\n" + SmithyFunction.sucRates[1] + "\n"
					+ SmithyFunction.sucRates[2] + "\n" + SmithyFunction.sucRates[3] + "\n" + appendGold);

		} else {
			// On failure the shared rates and the gold cost are reset so the screen does not show
			// old numbers.
			SmithyFunction.cleanSucRates();
			appendGold = 0;
			appendSucError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(appendSucError));
		}

		appendSucEnable = true;
	}


	/**
	 * 解析附魔开启等级
	 * 
	 * @param packet
	 */
	private void resAppendOpenLevel(Packet packet) {
		// The option byte gives how many open levels follow; each is a short stored at the next
		// index of PartItems.openLevel.
		byte option = packet.getOption();
		for (int i = 0; i < option; i++) {
			PartItems.openLevel[i] = packet.decodeShort();
		}
	}


	/**
	 * 解析装备强化
	 * 
	 * @param packet
	 */
	private void resStrengthenEquip(Packet packet) {
		equipStrengthOption = packet.getOption();
		equipStrengthError = packet.decodeString();
		equipStrengthEnable = true;

		MessageManager.getInstance().addMessageItem(new MessageItemString(equipStrengthError));

	}


	/**
	 * 打造祝福下一阶段的成功率
	 * 
	 * @param is
	 *            是否已装备
	 * @param key
	 */
	public void reqStrengthPro(boolean is, short key) {
		// Request type 238 with the equipped flag and the item key.
		Packet packet = new Packet(238);
		packet.enter(is);
		packet.enter(key);
		send(packet);
		Debug.i("ItemHandler.reqStrengthPro.key=" + key + "  isEquiped=" + is);
	}


	/**
	 * 解析打造祝福
	 * 
	 * @param packet
	 */
	private void resStrengthPro(Packet packet) {
		// The current and next percentages and the cost are read for every status, with no branch.
		equipStrengthProOption = packet.getOption();// 返回的类型
		currentPro = packet.decodeInt();// 当前百分比
		nextPro = packet.decodeInt();// 下一阶段百分比
		strPay = packet.decodeInt();// 金钱
		Debug.i("ItemHandler.resStrengthPro.currentPro=" + currentPro + "  nextPro=" + nextPro + "   strPay=" + strPay);
		equipStrengthProEnable = true;
	}


	/**
	 * 装备强化成功率查询
	 * 
	 * @param option
	 *            准备进入强化的神兵类型
	 */
	public void reqStrengthSuccessRate(int option) {
		// Request type 240 with the kind narrowed into the option byte.
		Packet packet = new Packet(240);
		packet.setOption((byte) option);
		send(packet);
	}


	/**
	 * 解析强化成功率
	 */
	private void resStrengSuccessRate(Packet packet) {
		strengthSuccessRateOption = packet.getOption();

		// On success the same four shared rate slots as the enchant reply are overwritten, so
		// whichever reply came last wins.
		if (strengthSuccessRateOption == 0) {
			SmithyFunction.sucRates[0] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[1] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[2] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[3] = getRate(packet.decodeInt());
			strengthGold = packet.decodeInt();
			Debug.i("ItemHandler.resStrengthSuccessRate.SmithyFunction.sucRates\n" + SmithyFunction.sucRates[0] + "\n" + SmithyFunction.sucRates[1] + "\n"
					+ SmithyFunction.sucRates[2] + "\n" + SmithyFunction.sucRates[3] + "\n" + strengthGold);

		} else {
			strengthSuccessRateError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(strengthSuccessRateError));
		}
		strengthSuccessRateEnable = true;
	}


	/**
	 * 解析装备合成成功率
	 */
	private void resMeltingSuccessRate(Packet packet) {
		meltingSuccessRateOption = packet.getOption();
		if (meltingSuccessRateOption == 0) {
			// The melting reply fills only the first two rate slots; slots 2 and 3 keep whatever
			// an earlier reply left.
			SmithyFunction.sucRates[0] = getRate(packet.decodeInt());
			SmithyFunction.sucRates[1] = getRate(packet.decodeInt());

			meltingUseGold = packet.decodeInt();
			// The result item and its bind flag follow the gold cost, in the same form as the
			// melting result.
			meltingItem = new ItemValue(packet);
			boolean b = packet.decodeBoolean();
			meltingItem.getItemBase().setBind(b);
		} else {
			// Failure clears the result item and shows the error string.
			meltingItem = null;
			meltingSuccessRateError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(meltingSuccessRateError));
		}
		meltingSuccessRateEnable = true;
	}


	/**
	 * Converts a server value in hundredths to a float: 7550 becomes 75.5 and 100 becomes 1.0.
	 */
	private float getRate(int value) {
		return value / 100f;
	}


	/**
	 * 解析购买来的物品拆分新物品
	 * 
	 * @param packet
	 */
	public void resItemSimple(Packet packet) {
		// ItemSimple reads the entire body itself, with no status byte checked here.
		ItemSimple.getInstance().parse(packet);
		Debug.i("ItemHandler. 所需道具结构解析完毕");

	}


	/**
	 * 请求神兵购买列表
	 * 
	 * @param option
	 */
	public void reqSmithyBuyList(int option) {
		// Request type 83 with the list kind narrowed into the option byte.
		Packet packet = new Packet(83);
		packet.setOption((byte) option);
		Debug.d("0x53");
		send(packet);
	}


	/**
	 * 解析神兵购买列表
	 * 
	 * @param packet
	 */
	private void resSmithyBuyList(Packet packet) {
		// The first body byte is the count handed to SmithyBuyList along with the packet.
		byte count = packet.decodeByte();
		SmithyBuyList.getInstance().parse(packet, count);
		Debug.i("ItemHandler.resSmithyBuyList:count = " + count);
		smithyBuyListEnable = true;
	}


	/**
	 * 从出售列表购买
	 * 
	 * @param index
	 * @param id
	 */
	public void reqBuyFromSellItemList(byte index, int id) {
		// Request type 81 with the list index as a byte and the id as an int.
		Packet packet = new Packet();
		packet.setType(81);
		packet.enter(index);
		packet.enter(id);
		send(packet);
		Debug.i("ItemHandler reqBuyFromSellItemList  index=" + index + "  id=" + id);
	}


	/**
	 * 解析出售列表
	 * 
	 * @param packet
	 */
	private void resSellItemList(Packet packet) {
		// Items are added to SellItemList without clearing it first, so repeated replies append.
		byte count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			SellItemList.getInstance().add(new ItemValue(packet));
		}
		saleItemRecordEnable = true;
		Debug.i("ItemHandler resSellItemList  count=" + count);
	}


	/**
	 * 解析出售列表更新 0：添加 1：移除
	 * 
	 * @param packet
	 */
	private void resSellItemUpdate(Packet packet) {
		// Option 0 inserts the item that follows at the given index and option 1 removes the entry
		// at that index; the index byte is read in either case.
		saleItemRecordUpdateOption = packet.getOption();
		byte index = packet.decodeByte();
		if (saleItemRecordUpdateOption == 0) {
			SellItemList.getInstance().add(index, new ItemValue(packet));
		} else if (saleItemRecordUpdateOption == 1) {
			SellItemList.getInstance().remove(index);
		}
		saleItemRecordUpdateEnable = true;
		Debug.i("ItemHandler resSellItemUpdate  index=" + index);
	}


	// ---------------背包密码--------------------------------

	/**
	 * 请求设置背包密码
	 */
	public void reqSetBagPassword(String password, String confirm) {
		// Type 164 serves four password actions told apart by the option byte: 0 set, 1 reset, 2
		// unlock and 3 close, each followed by the strings the action needs.
		Packet packet = new Packet();
		packet.setOption((byte) 0);
		packet.setType(164);
		packet.enter(password);
		packet.enter(confirm);
		send(packet);
		WaitingShow.show();
	}


	/**
	 * 请求重设背包密码
	 */
	public void reqResetBagPassword(String oldPassword, String newPassword, String confirm) {
		// Option 1 sends the old password, the new password and its confirmation, in that order.
		Packet packet = new Packet();
		packet.setOption((byte) 1);
		packet.setType(164);
		packet.enter(oldPassword);
		packet.enter(newPassword);
		packet.enter(confirm);
		send(packet);
		WaitingShow.show();
	}


	/**
	 * 请求解锁背包密码
	 */
	public void reqUnlockBagPassword(String password) {
		// Option 2 sends only the current password.
		Packet packet = new Packet();
		packet.setOption((byte) 2);
		packet.setType(164);
		packet.enter(password);
		send(packet);
		WaitingShow.show();
	}


	/**
	 * 请求关闭背包密码
	 */
	public void reqCloseBagPassword(String password) {
		// Option 3 sends only the current password.
		Packet packet = new Packet();
		packet.setOption((byte) 3);
		packet.setType(164);
		packet.enter(password);
		send(packet);
		WaitingShow.show();
	}


	/**
	 * 解析背包密码结果
	 * 
	 * @param packet
	 */
	private void resBagPassword(Packet packet) {
		bagPasswordOption = packet.getOption();
		// The reply echoes the action type as a body byte after the status.
		bagPasswordType = packet.decodeByte();
		String msg = packet.decodeString();
		// A close action (type 3) shows its message with 3L as the second argument; every other
		// action uses the default form.
		if (bagPasswordType == 3) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(msg, 3L));
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItemString(msg));
		}
		bagPasswordEnable = true;
		Debug.i("resBagPassword  bagPasswordOption=" + bagPasswordOption + "  bagPasswordType=" + bagPasswordType + "  msg=" + msg);
	}


	private void resNoticeUnlockPassword(Packet packet) {
		GameController.getInstance();
	}


	// --------------囤货 道具----------

	public void reqWealth(byte option) {
		// Request type 177 with the action in the option byte; the waiting indicator stays up
		// until resWealth.
		Packet packet = new Packet(177);
		packet.setOption(option);
		send(packet);
		WaitingShow.show();
	}


	private void resWealth(Packet packet) {
		wealthOption = packet.getOption();
		if (wealthOption == 0) {
			// On success a zero count means an error string comes next, before the gold and copper
			// ints; a non-zero count goes straight to them.
			wealthCount = packet.decodeInt();
			if (wealthCount == 0) {
				wealthError = packet.decodeString();
			}
			wealthGold = packet.decodeInt();
			wealthCopper = packet.decodeInt();
		} else if (wealthOption == 1) {
			// Only status 1 shows an error; the waiting indicator closes and the flag is raised
			// for every status.
			wealthError = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(wealthError));
		}
		WaitingShow.cancel();
		wealthEnable = true;
	}


	// --------------自动换星----------

	public void reqAutoPushDatas(byte option) {
		// Request type 179 with the action in the option byte.
		Packet packet = new Packet(179);
		packet.setOption(option);
		send(packet);
	}


	private void resAutoPushDatas(Packet packet) {
		autoPushOption = packet.getOption();
		if (autoPushOption == 0) {
			pushDatas.clear();
			// The count byte is followed by that many records, each a VIP level byte, an exp int
			// and a push time short.
			byte count = packet.decodeByte();
			for (int i = 0; i < count; i++) {
				AutoPushVo vo = new AutoPushVo();
				vo.vipLevel = packet.decodeByte();
				vo.curExp = packet.decodeInt();
				// maxExp starts equal to the received exp, so each record begins with current and
				// maximum equal.
				vo.maxExp = vo.curExp;
				vo.pushTime = packet.decodeShort();
				pushDatas.add(vo);
			}
			// After the records come the total exp int and the award flag boolean.
			totalPushExp = packet.decodeInt();
			Debug.i("ItemHandler  resAutoPushDatas  totalPushExp=", totalPushExp);
			isCanAwardAutoPushExp = packet.decodeBoolean();
		} else {
			// Any non-zero status carries only a message, and the previous pushDatas are kept.
			autoPushString = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(autoPushString));
		}
		autoPushEnable = true;
	}

}
