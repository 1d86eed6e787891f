/*
 * Decodes auction responses and sends auction requests within one packet type family. Every
 * request shows the WaitingShow overlay, and every handled response cancels it. Buy, sell and
 * cancel responses always read and display the server's text, while the list response shows text
 * only on error. A list response with option 0 is passed, still undecoded, to auctionControl,
 * which must be set beforehand or the data is skipped. Each response also stores its option and
 * raises an Enable flag for polling.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import xyj.data.item.ItemValue;
import xyj.game.square.auction.AuctionControl;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class AuctionHandler extends Handler {

	public AuctionControl auctionControl;
	public boolean auctionBuyListEnable;
	public byte auctionBuyListOption;
	public String auctionBuyListError;
	public boolean auctionBuyEnable;
	public byte auctionBuyOption;
	public String auctionBuyError;
	public boolean auctionStartSellEnable;
	public byte auctionStartSellOption;
	public String auctionStartSellError;
	public boolean auctionCancelSellEnable;
	public byte auctionCancelSellOption;
	public String auctionCancelSellError;

	public AuctionHandler(int type) {
		super(type);
	}

	/**
	 * Option 0 hands the packet to auctionControl, and option 1 reads an error text and shows it.
	 * Any other option reads nothing but still cancels the overlay and sets the flag.
	 */
	private void resAuctionBuyList(Packet res) {
		auctionBuyListOption = res.getOption();
		
		if (auctionBuyListOption == 0) {
			if (auctionControl != null) {
				auctionControl.updateList(res);
			}
			
		} else if (auctionBuyListOption == 1) {
			auctionBuyListError = res.decodeString();
		}
		WaitingShow.cancel();
		if (auctionBuyListOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(auctionBuyListError));
		}
		
		auctionBuyListEnable = true;
	}

	/**
	 * The text is read and shown whatever the option, so both outcomes go through this same path.
	 */
	private void resBuy(Packet res) {
		auctionBuyOption = res.getOption();
		auctionBuyError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(auctionBuyError));
		WaitingShow.cancel();
		auctionBuyEnable = true;
	}

	private void resCancelSell(Packet res) {
		auctionCancelSellOption = res.getOption();
		auctionCancelSellError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(auctionCancelSellError));
		WaitingShow.cancel();
		auctionCancelSellEnable = true;
	}

	private void resStartSell(Packet res) {
		auctionStartSellOption = res.getOption();
		auctionStartSellError = res.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItemString(auctionStartSellError));
		WaitingShow.cancel();
		auctionStartSellEnable = true;
	}

	@Override
	public void parse(Packet res) {
		// Compares the type byte as an unsigned value.
		switch (res.getType() & 0xff) {
		case 2:
			resAuctionBuyList(res);
			break;
		case 16:
			resBuy(res);
			break;
		case 4:
			resStartSell(res);
			break;
		case 18:
			resCancelSell(res);
			break;
		}
	}

	/**
	 * Fields are written in this order and must match the order in which the server reads them.
	 */
	public void reqAuctionBuyList(byte suitKey, byte orderType, int grade,
			byte pageSta, byte pageCount) {
		Packet req = new Packet(1);
		req.enter(suitKey);
		req.enter(orderType);
		req.enter(grade);
		req.enter(pageSta);
		req.enter(pageCount);
		send(req);
		WaitingShow.show();
	}

	public void reqAuctionSellList(int grade, byte pageSta, byte pageCount) {
		Packet req = new Packet(5);
		req.enter(grade);
		req.enter(pageSta);
		req.enter(pageCount);
		send(req);
		WaitingShow.show();
	}

	/**
	 * Besides the auction id, the listing filter and the page are sent again.
	 */
	public void reqBuy(int auctionID, byte suitKey, byte orderType, int grade,
			byte pageSta, byte pageCount) {
		Packet req = new Packet(9);
		req.enter(auctionID);
		req.enter(suitKey);
		req.enter(orderType);
		req.enter(grade);
		req.enter(pageSta);
		req.enter(pageCount);
		send(req);
		WaitingShow.show();
		Debug.i("AuctionHandler.reqBuy. auctionID="+auctionID);
	}

	public void reqCancelSell(int auctionID, int sell, byte suitKey,
			byte orderType) {
		Packet req = new Packet(17);
		req.enter(auctionID);
		req.enter(sell);
		req.enter(suitKey);
		req.enter(orderType);
		send(req);
		WaitingShow.show();
		Debug.i("AuctionHandler.reqCancelSell. auctionID="+auctionID);
	}

	public void reqStartSell(ItemValue item, byte day, int price, byte pageSta,
			byte pageCount) {
		Packet req = new Packet(3);
		req.enter(item.getKey());
		// The count is narrowed to a short, so counts above 32767 wrap.
		req.enter((short) item.getCount());
		req.enter(item.getBuyPrice());
		req.enter(day);
		req.enter(price);
		req.enter(pageSta);
		req.enter(pageCount);
		send(req);
		WaitingShow.show();
	}

}
