/*
 * Loads the competition popup art and rule text into static fields that all callers share, through
 * a single call to load(loader). Every field stays null until load runs, so load must be called
 * before any of them is read. The UI-editor packer and the box images come straight from the
 * loader. The titles, text labels, frames and button captions are read by file name from one image
 * packer. Each of the three rule strings joins the entries of a string array.
 */
package xyj.game.role.competition;

import com.solderen.xdw.R;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.resource.Strings;
import xyj.window.uieditor.UEImagePacker;

public class CompetitionCommonRes {
	/**
	 * Source packer for every getImage call in load; it is kept in this field after load returns.
	 */
	private static ImagePacker imgRes;
	public static Image imgBox02;
	public static Image imgBox03;
	public static Image imgBox04;
	public static Image imgBoxBar01;
	public static UEImagePacker ueRes;

	public static Image imgTitleBg;
	public static Image imgTitlePattern;
	public static Image imgTitleRule;
	public static Image imgTitleShenjia;
	public static Image imgTitleZhichi;
	public static Image imgTitleXiazhu;
	public static Image imgTitleZhanbao;
	public static Image imgTextZhandouli;
	public static Image imgTextShenglv;
	public static Image imgTextChangci;
	public static Image imgTextZhichixiangqing;
	public static Image imgTextWanjia;
	public static Image imgTextShenjia;
	public static Image imgTextBisai;
	public static Image imgTextXiazhu;
	public static Image imgTextJiangli;
	public static Image imgTextShengli;

	public static Image imgTextChampionTian;
	public static Image imgTextChampionDi;
	public static Image imgDikuang;
	public static Image imgDikuang2;
	public static Image imgDikuang3;
	public static Image imgBtnTextZhichi;
	public static Image imgBtnTextGuangbi;

	public static String strRuleBisai;
	public static String strRuleXiazhu;
	public static String strRuleJiangli;

	public static void load(GLImageLoaderManager loader) {
		ueRes = UEImagePacker.create(loader, "ui/peerless_popup");

		imgBox04 = Boxes.createBoxesImage(loader, "game_bg_04.png");
		imgBox02 = Boxes.createBoxesImage(loader, "game_bg_02.png");
		imgBox03 = Boxes.createBoxesImage(loader, "game_bg_03.png");
		imgBoxBar01 = Boxes.createBoxesImage(loader, "game_bg_bar_01.png");

		// The packer has to exist before the getImage calls below read from it.
		imgRes = ImagesUtil.createImagePacker(loader, "images/peerless/peerless_popup");
		// The title background comes from Boxes, not from the packer just created.
		imgTitleBg = Boxes.createBoxesImage(loader, "game_title_03.png");

		imgTitleRule = imgRes.getImage("peerless_popup_title1.png");
		imgTitleShenjia = imgRes.getImage("peerless_popup_title2.png");
		imgTitleZhichi = imgRes.getImage("peerless_popup_title3.png");
		imgTitleXiazhu = imgRes.getImage("peerless_popup_title4.png");
		imgTitleZhanbao = imgRes.getImage("peerless_popup_title5_.png");

		imgTextZhandouli = imgRes.getImage("peerless_popup_zhandouli.png");
		imgTextShenglv = imgRes.getImage("peerless_popup_shenglv.png");
		imgTextChangci = imgRes.getImage("peerless_popup_changci.png");
		imgTextZhichixiangqing = imgRes.getImage("peerless_popup_xiangqing.png");
		imgTextWanjia = imgRes.getImage("peerless_popup_wanjia.png");
		imgTextShenjia = imgRes.getImage("peerless_popup_shenjia.png");
		imgTextBisai = imgRes.getImage("peerless_popup_bisai.png");
		imgTextXiazhu = imgRes.getImage("peerless_popup_xiazhu.png");
		imgTextJiangli = imgRes.getImage("peerless_popup_jiangli.png");
		imgTextShengli = imgRes.getImage("peerless_popup_icon_shengli.png");
		imgTextChampionTian = imgRes.getImage("peerless_text_champion.png");
		imgTextChampionDi = imgRes.getImage("peerless_text_champion2.png");

		imgDikuang = imgRes.getImage("peerless_popup_dikuang.png");
		imgDikuang2 = imgRes.getImage("peerless_popup_dikuang2.png");
		imgDikuang3 = imgRes.getImage("peerless_popup_dikuang3.png");
		imgBtnTextZhichi = imgRes.getImage("peerless_popup_btn_zhichi_01.png");
		imgBtnTextGuangbi = imgRes.getImage("peerless_popup_btn_close_01.png");

		// 规则
		{
			// Joins the array with "/m" between entries, so {"a","b","c"} becomes "a/mb/mc", and a
			// one-entry array gives that entry unchanged.
			StringBuffer sb = new StringBuffer();
			String[] hintString = Strings.getStringArray(R.array.square_competition_text1);
			for (int i = 0; i < hintString.length; i++) {
				String str = hintString[i];
				// The separator goes before every entry except the first, so the result never
				// starts or ends with "/m".
				if (i > 0) {
					sb.append("/m");
				}
				sb.append(str);
			}
			strRuleBisai = sb.toString();
		}
		{
			// Same join as above, applied to the second rule array.
			StringBuffer sb = new StringBuffer();
			String[] hintString = Strings.getStringArray(R.array.square_competition_text2);
			for (int i = 0; i < hintString.length; i++) {
				String str = hintString[i];
				if (i > 0) {
					sb.append("/m");
				}
				sb.append(str);
			}
			strRuleXiazhu = sb.toString();
		}
		{
			// Same join again, applied to the third rule array.
			StringBuffer sb = new StringBuffer();
			String[] hintString = Strings.getStringArray(R.array.square_competition_text3);
			for (int i = 0; i < hintString.length; i++) {
				String str = hintString[i];
				if (i > 0) {
					sb.append("/m");
				}
				sb.append(str);
			}
			strRuleJiangli = sb.toString();
		}
	}
}
