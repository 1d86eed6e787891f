/*
 * Loads the auction screen's images on construction and arranges the category images into the
 * two-level tree that the category list shows. Each of the five parents takes a pair of images
 * from the first-level array. The second-level array stored under the same position in imgMap
 * gives that parent's children, again two images per child. Each group also holds its parent's
 * expanded flag, which the list view changes. The consignment UI packer is loaded only when first
 * asked for, and item-list buttons are made on demand from two shared images.
 */
package xyj.game.square.auction;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import java.util.ArrayList;
import java.util.HashMap;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class AuctionRes extends CommonRes
{
	// 背景
	public Image	imgBox01;
	public Image	imgBox02;
	public Image	imgBox03;
	public Image	imgBox11;

	// 買领列表項
	private ImagePacker	ipAuctionItemBtn;
	private Image		imgItemListNormal;
	private Image		imgItemListSelect;

	// 拍賣
	public UEImagePacker	ueRes_auction;
	// 买领拍賣
	public UEImagePacker	ueRes_auction_buy;
	// 寄售拍賣
	private UEImagePacker	ueRes_auction_jishou;

	/**
	 * Pairs of first-level images: elements 2k and 2k+1 become parent k's img1 and img2.
	 */
	private Image[]			imgTypes1;	// 一層
	/**
	 * imgTypes20 to imgTypes24 hold the children of parents 0 to 4 through imgMap, one child per
	 * pair.
	 */
	private Image[]			imgTypes20;	// 二層
	private Image[]			imgTypes21;	// 二層
	private Image[]			imgTypes22;	// 二層
	private Image[]			imgTypes23;	// 二層
	private Image[]			imgTypes24;	// 二層

	/**
	 * Maps a parent's position (0 to 4) to its array of child images.
	 */
	private HashMap<Integer, Image[]>	imgMap;

	/**
	 * Built once in the constructor; AuctionExpandableListView reads it and sets Parent.visible.
	 */
	public ArrayList<Group>	groups;

	/**
	 * Used here only to find the item button packer.
	 */
	private final String	PATH_IMAGES	= "images/auction/";

	public AuctionRes( GLImageLoaderManager loaderManger )
	{
		super( loaderManger );

		// 背景
		imgBox01 = Boxes.createBoxesImage( loaderManger, "game_bg_01.png" );
		imgBox02 = Boxes.createBoxesImage( loaderManger, "game_bg_02.png" );
		imgBox03 = Boxes.createBoxesImage( loaderManger, "game_bg_03.png" );
		imgBox11 = Boxes.createBoxesImage( loaderManger, "game_bg_bar_01.png" );

		// 買领列表項
		ipAuctionItemBtn = ImagesUtil.createImagePacker( loaderManger, PATH_IMAGES + "aucion_btn" );
		// Normal and selected images shared by every button from getButtonItem.
		imgItemListNormal = ipAuctionItemBtn.getImage( "auction_btn_item_up.png" );
		imgItemListSelect = ipAuctionItemBtn.getImage( "auction_btn_item_over.png" );

		// 拍賣
		ueRes_auction = UEImagePacker.create( loaderManger, "ui/auction" );
		// 买领拍賣
		ueRes_auction_buy = UEImagePacker.create( loaderManger, "ui/auction_buy" );

		// 一層
		imgTypes1 = new Image[10];
		// In each first-level pair the _01 image comes first and becomes img1.
		imgTypes1[0] = ueRes_auction_buy.getImage( "auction_classify_01_01.png" );
		imgTypes1[1] = ueRes_auction_buy.getImage( "auction_classify_01_02.png" );
		imgTypes1[2] = ueRes_auction_buy.getImage( "auction_classify_02_01.png" );
		imgTypes1[3] = ueRes_auction_buy.getImage( "auction_classify_02_02.png" );
		imgTypes1[4] = ueRes_auction_buy.getImage( "auction_classify_03_01.png" );
		imgTypes1[5] = ueRes_auction_buy.getImage( "auction_classify_03_02.png" );
		imgTypes1[6] = ueRes_auction_buy.getImage( "auction_classify_04_01.png" );
		imgTypes1[7] = ueRes_auction_buy.getImage( "auction_classify_04_02.png" );
		imgTypes1[8] = ueRes_auction_buy.getImage( "auction_classify_05_01.png" );
		imgTypes1[9] = ueRes_auction_buy.getImage( "auction_classify_05_02.png" );

		// 二層
		imgTypes20 = new Image[4];
		// Each second-level pair lists _02 before _01, so a child's img1 is its _02 image.
		imgTypes20[0] = ueRes_auction_buy.getImage( "auction_classify_101_02.png" );
		imgTypes20[1] = ueRes_auction_buy.getImage( "auction_classify_101_01.png" );
		imgTypes20[2] = ueRes_auction_buy.getImage( "auction_classify_102_02.png" );
		imgTypes20[3] = ueRes_auction_buy.getImage( "auction_classify_102_01.png" );

		// 二層
		imgTypes21 = new Image[10];
		imgTypes21[0] = ueRes_auction_buy.getImage( "auction_classify_201_02.png" );
		imgTypes21[1] = ueRes_auction_buy.getImage( "auction_classify_201_01.png" );
		imgTypes21[2] = ueRes_auction_buy.getImage( "auction_classify_202_02.png" );
		imgTypes21[3] = ueRes_auction_buy.getImage( "auction_classify_202_01.png" );
		imgTypes21[4] = ueRes_auction_buy.getImage( "auction_classify_203_02.png" );
		imgTypes21[5] = ueRes_auction_buy.getImage( "auction_classify_203_01.png" );
		imgTypes21[6] = ueRes_auction_buy.getImage( "auction_classify_204_02.png" );
		imgTypes21[7] = ueRes_auction_buy.getImage( "auction_classify_204_01.png" );
		imgTypes21[8] = ueRes_auction_buy.getImage( "auction_classify_205_02.png" );
		imgTypes21[9] = ueRes_auction_buy.getImage( "auction_classify_205_01.png" );

		// 二層
		imgTypes22 = new Image[4];
		imgTypes22[0] = ueRes_auction_buy.getImage( "auction_classify_301_02.png" );
		imgTypes22[1] = ueRes_auction_buy.getImage( "auction_classify_301_01.png" );
		imgTypes22[2] = ueRes_auction_buy.getImage( "auction_classify_302_02.png" );
		imgTypes22[3] = ueRes_auction_buy.getImage( "auction_classify_302_01.png" );

		// 二層
		imgTypes23 = new Image[12];
		imgTypes23[0] = ueRes_auction_buy.getImage( "auction_classify_401_02.png" );
		imgTypes23[1] = ueRes_auction_buy.getImage( "auction_classify_401_01.png" );
		imgTypes23[2] = ueRes_auction_buy.getImage( "auction_classify_402_02.png" );
		imgTypes23[3] = ueRes_auction_buy.getImage( "auction_classify_402_01.png" );
		imgTypes23[4] = ueRes_auction_buy.getImage( "auction_classify_403_02.png" );
		imgTypes23[5] = ueRes_auction_buy.getImage( "auction_classify_403_01.png" );
		imgTypes23[6] = ueRes_auction_buy.getImage( "auction_classify_404_02.png" );
		imgTypes23[7] = ueRes_auction_buy.getImage( "auction_classify_404_01.png" );
		imgTypes23[8] = ueRes_auction_buy.getImage( "auction_classify_405_02.png" );
		imgTypes23[9] = ueRes_auction_buy.getImage( "auction_classify_405_01.png" );
		imgTypes23[10] = ueRes_auction_buy.getImage( "auction_classify_406_02.png" );
		imgTypes23[11] = ueRes_auction_buy.getImage( "auction_classify_406_01.png" );

		// 二層
		imgTypes24 = new Image[4];
		imgTypes24[0] = ueRes_auction_buy.getImage( "auction_classify_501_02.png" );
		imgTypes24[1] = ueRes_auction_buy.getImage( "auction_classify_501_01.png" );
		imgTypes24[2] = ueRes_auction_buy.getImage( "auction_classify_502_02.png" );
		imgTypes24[3] = ueRes_auction_buy.getImage( "auction_classify_502_01.png" );

		// Keys must run from 0 to 4 to match i / 2 in the loop below, or get returns null for that
		// parent.
		imgMap = new HashMap<Integer, Image[]>();
		imgMap.put( 0, imgTypes20 );
		imgMap.put( 1, imgTypes21 );
		imgMap.put( 2, imgTypes22 );
		imgMap.put( 3, imgTypes23 );
		imgMap.put( 4, imgTypes24 );

		groups = new ArrayList<Group>();

		// Steps through imgTypes1 in pairs, so 10 images give 5 groups; i = 4 builds parent 2 from
		// images 4 and 5, with children from imgMap key 2.
		for ( int i = 0; i < imgTypes1.length; i += 2 )
		{
			Group g = new Group();
			Parent p = new Parent();
			p.img1 = imgTypes1[i];
			p.img2 = imgTypes1[i + 1];

			ArrayList<Child> cs = new ArrayList<AuctionRes.Child>();
			// Each child array must have even length, or j + 1 runs past its end; lengths 4, 10,
			// 4, 12 and 4 give 2, 5, 2, 6 and 2 children.
			for ( int j = 0; j < imgMap.get( i / 2 ).length; j += 2 )
			{
				Child c = new Child();
				c.img1 = imgMap.get( i / 2 )[j];
				c.img2 = imgMap.get( i / 2 )[j + 1];
				cs.add( c );
			}

			g.parent = p;
			g.children = cs;
			groups.add( g );
		}

	}

	/**
	 * Each call makes a new button that shares the same two images; the flag goes to ButtonSprite.
	 */
	public ButtonSprite getButtonItem( int flag )
	{
		return ButtonSprite.create( imgItemListNormal, imgItemListSelect, flag );
	}

	/**
	 * Loads the packer on the first call and caches it; loaderManager is inherited from CommonRes.
	 */
	public UEImagePacker ueRes_auction_jishou()
	{
		if ( ueRes_auction_jishou == null )
		{
			ueRes_auction_jishou = UEImagePacker.create( loaderManager, "ui/auction_jishou" );
		}
		return ueRes_auction_jishou;
	}

	/**
	 * One second-level entry; img1 and img2 become the two states of its ButtonSprite.
	 */
	class Child
	{
		public Image	img1;
		public Image	img2;
	}

	class Parent
	{
		public Image	img1;
		public Image	img2;
		/**
		 * True while the parent's children are shown; the list view toggles it and shows img2
		 * while it is true.
		 */
		public boolean	visible;
	}

	/**
	 * One parent with its ordered children; a child's position in children is its childId in the
	 * list view.
	 */
	class Group
	{
		public Parent			parent;
		public ArrayList<Child>	children;
	}
}
