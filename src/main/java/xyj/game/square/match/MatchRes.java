/*
 * Holds the images and UI packers for the match screens. The constructor eagerly loads the box
 * backgrounds, the main ui/match packer, the background and the wedding-party packer. Every other
 * packer loads on the first call to its ueRes_ method, which also fills the related public image
 * fields. Those fields stay null until that method has run. Three of the accessors share the token
 * images through createTokens, which loads them only once.
 */
package xyj.game.square.match;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.game.square.chat.battle.BattleChatRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class MatchRes extends CommonRes {
	/**
	 * Folder prefix for the loose match images and the token packer.
	 */
	private final String PATH_IMAGES = "images/match/";

	/**
	 * Null until createTokens runs. Indices 0–2 hold token images and 3–5 hold rose images.
	 */
	public Image imgTokens[];
	public Image imgJoyWedding;
	public Image imgYuyue;
	public Image imgBox04;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgRemarry;
	public Image imgBox05;
	public Image imgXitang;
	public Image imgNormal1;
	public Image imgSelect1;
	public Image imgNormal2;
	public Image imgSelect2;
	public Image imgGuestItem;
	public Image imgBox10;
	public UEImagePacker ueRes;
	public Image imgLoveEachOther;
	public Image imgBg;
	public BattleChatRes chatRes;
	/**
	 * Each private packer stays null until its accessor first runs; later calls return the same
	 * instance.
	 */
	private UEImagePacker ueRes_breakWith;
	private UEImagePacker ueRes_attachedTo;
	private UEImagePacker ueRes_weddingParty;
	private UEImagePacker ueRes_weddingPartyLayer;
	private UEImagePacker ueRes_weddingLoveEachOther;
	private UEImagePacker ueRes_weddingPartying;
	private ImagePacker chatPacker;

	public MatchRes(GLImageLoaderManager loader) {
		super(loader);
		imgBox04 = Boxes.createBoxesImage(loader, "game_bg_04.png");
		imgBox02 = Boxes.createBoxesImage(loader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader, "game_bg_03.png");
		imgBox05 = Boxes.createBoxesImage(loader, "game_bg_05.png");
		imgBox10 = Boxes.createBoxesImage(loader, "game_bg_10.png");

		this.ueRes = UEImagePacker.create(loader, "ui/match");
		imgLoveEachOther = ueRes.getImage("match_btn_love_01.png");
		imgBg = ImagesUtil.createImage(loader, PATH_IMAGES + "match_bg.jpg");
		// Loaded up front, so imgJoyWedding, imgYuyue, the selection frames and the tokens are set
		// as soon as construction finishes.
		ueRes_weddingParty();
	}

	/**
	 * The null check lets the three accessors that need tokens call this freely without reloading.
	 */
	private void createTokens() {
		if (imgTokens == null) {
			imgTokens = new Image[6];
			ImagePacker ip = ImagesUtil.createImagePacker(loaderManager,
					PATH_IMAGES + "match_token");
			imgTokens[0] = ip.getImage("token_1.png");
			imgTokens[1] = ip.getImage("token_2.png");
			imgTokens[2] = ip.getImage("token_3.png");
			imgTokens[3] = ip.getImage("rose_1.png");
			imgTokens[4] = ip.getImage("rose_2.png");
			imgTokens[5] = ip.getImage("rose_3.png");
		}
	}

	/**
	 * chatPacker is set only by ueRes_weddingPartying, so that method must have run before this
	 * one.
	 */
	public Button getChatButton(int pic) {
		return ButtonSprite.create(chatPacker.getImage("bchat_btn_open_01.png"),
				chatPacker.getImage("bchat_btn_open_02.png"), pic);
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	/**
	 * Also fills imgNormal1 and imgSelect1 and makes sure the tokens exist.
	 */
	public UEImagePacker ueRes_attachedTo() {
		if (ueRes_attachedTo == null) {
			ueRes_attachedTo = UEImagePacker.create(loaderManager,
					"ui/match_propose");
			imgNormal1 = ueRes_attachedTo.getImage("match_btn_role_01.png");
			imgSelect1 = ueRes_attachedTo.getImage("match_btn_role_02.png");
			createTokens();
		}
		return ueRes_attachedTo;
	}

	/**
	 * BreakWithView calls this before reading imgRemarry, because the image is only set here.
	 */
	public UEImagePacker ueRes_breakWith() {
		if (ueRes_breakWith == null) {
			ueRes_breakWith = UEImagePacker.create(loaderManager,
					"ui/match_cut");
			imgRemarry = ueRes_breakWith.getImage("match_btn_cexiao_01.png");
		}
		return ueRes_breakWith;
	}

	public UEImagePacker ueRes_weddingLoveEachOther() {
		if (ueRes_weddingLoveEachOther == null) {
			ueRes_weddingLoveEachOther = UEImagePacker.create(loaderManager,
					"ui/match_loving");
			createTokens();
		}
		return ueRes_weddingLoveEachOther;
	}

	public UEImagePacker ueRes_weddingParty() {
		if (ueRes_weddingParty == null) {
			ueRes_weddingParty = UEImagePacker.create(loaderManager,
					"ui/match_order");
			imgJoyWedding = ueRes_weddingParty
					.getImage("match_btn_canjia_01.png");
			imgYuyue = ueRes_weddingParty.getImage("match_icon_yuyue.png");
			imgNormal2 = ueRes_weddingParty.getImage("match_xuanzekuang_01.png");
			imgSelect2 = ueRes_weddingParty.getImage("match_xuanzekuang_02.png");
			createTokens();
		}
		return ueRes_weddingParty;
	}

	/**
	 * Fills imgGuestItem on first call.
	 */
	public UEImagePacker ueRes_weddingPartyLayer() {
		if (ueRes_weddingPartyLayer == null) {
			ueRes_weddingPartyLayer = UEImagePacker.create(loaderManager,
					"ui/match_binke");
			imgGuestItem = ueRes_weddingPartyLayer
					.getImage("match_box_binke.png");
		}
		return ueRes_weddingPartyLayer;
	}

	/**
	 * The first call also loads imgXitang, the battle-chat packer used by getChatButton, and
	 * chatRes.
	 */
	public UEImagePacker ueRes_weddingPartying() {
		if (ueRes_weddingPartying == null) {
			ueRes_weddingPartying = UEImagePacker.create(loaderManager,
					"ui/match_reception");
			imgXitang = ImagesUtil.createImage(loaderManager, PATH_IMAGES
					+ "tx_ui_xitang.png");
			String jsonPath = "images/battle_chat/battle_chat";
			this.chatPacker = ImagesUtil.createImagePacker(loaderManager,
					jsonPath);
			this.chatRes = new BattleChatRes(loaderManager);
		}
		return ueRes_weddingPartying;
	}
}
