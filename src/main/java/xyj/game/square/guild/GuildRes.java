/*
 * Loads and caches the images the guild screens draw with. The constructor loads six box
 * backgrounds at once, while each ueRes_* getter builds its UI packer on the first call and also
 * fills the image fields that screen needs. The button getters read those fields, so
 * getButtonItem1, 2 and 4 depend on ueRes_guild having run, and getButtonItem3 on
 * ueRes_guild_apply or ueRes_guild_list. Until then the fields are null.
 */
package xyj.game.square.guild;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;

import loader.GLImageLoaderManager;

import xyj.game.commonui.CommonRes;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.UEImagePacker;

public class GuildRes extends CommonRes {
	/**
	 * Prefix for the image packers loaded in ueRes_guild and initGuildItem.
	 */
	private final String PATH_IMAGES="images/guild/";
	
	/**
	 * The six box images are loaded eagerly because views such as GuildQiuqianView use them while
	 * building their widgets.
	 */
	public GuildRes(GLImageLoaderManager loaderManager) {
		super(loaderManager);
		imgBox01=Boxes.createBoxesImage(loaderManager, "game_bg_01.png");
		imgBox02=Boxes.createBoxesImage(loaderManager, "game_bg_02.png");
		imgBox03=Boxes.createBoxesImage(loaderManager, "game_bg_03.png");
		imgBox04=Boxes.createBoxesImage(loaderManager, "game_bg_04.png");
		imgBox05=Boxes.createBoxesImage(loaderManager, "game_bg_05.png");
		imgBox11=Boxes.createBoxesImage(loaderManager, "game_bg_bar_01.png");
	}

	private UEImagePacker ueRes_guild;
	/**
	 * The null check makes the loading below happen once. Later calls return the cached packer
	 * without reloading the member, event, skill or tip images.
	 */
	public UEImagePacker ueRes_guild(){
		if(ueRes_guild==null){
			ueRes_guild=UEImagePacker.create(loaderManager, "ui/guild");
			
			member = ImagesUtil.createImagePacker(loaderManager, 
					PATH_IMAGES+"guild_btn");
			this.normalImage1 = this.member.getImage("guild_btn_chengyuan_01.png");
			this.selectedImage1 = this.member.getImage("guild_btn_chengyuan_02.png");
			
			event = ImagesUtil.createImagePacker(loaderManager, 
					PATH_IMAGES+"guild_event");
			this.iconFenglu = this.event.getImage("guild_icon_fenglu.png");
			this.iconQiuqian = this.event.getImage("guild_icon_qiuqian.png");
			this.normalImage4 = this.event.getImage("guild_event_btn_up.png");
			this.selectedImage4 = this.event.getImage("guild_event_btn_over.png");
			
			this.textActivity=this.event.getImage("guild_event_title.png");
			
			skill = ImagesUtil.createImagePacker(loaderManager, 
					PATH_IMAGES+"guild_skill");
			this.textConstellation=this.skill.getImage("guild_skill_title.png");
			constellationBg=skill.getImage("guild_btn_pattern.png");			
			imgLine=skill.getImage("guild_line1.png");
			
			this.normalImage2 = this.skill.getImage("guild_btn2_01.png");
			this.selectedImage2 = this.skill.getImage("guild_btn2_02.png");
			// Eight option buttons, stored in pairs: the even index holds the _01 image and the
			// next odd index holds the _02 image.
			imgGuildOpt=new Image[16];
			ImagePacker imgPkg = ImagesUtil.createImagePacker(loaderManager, 
					PATH_IMAGES+"guild_tip");
			imgGuildOpt[0]=imgPkg.getImage("guild_btn_chakan_01.png");
			imgGuildOpt[1]=imgPkg.getImage("guild_btn_chakan_02.png");
			imgGuildOpt[2]=imgPkg.getImage("guild_btn_haoyou_01.png");
			imgGuildOpt[3]=imgPkg.getImage("guild_btn_haoyou_02.png");
			imgGuildOpt[4]=imgPkg.getImage("guild_btn_siliao_01.png");
			imgGuildOpt[5]=imgPkg.getImage("guild_btn_siliao_02.png");
			imgGuildOpt[6]=imgPkg.getImage("guild_btn_tisheng_01.png");
			imgGuildOpt[7]=imgPkg.getImage("guild_btn_tisheng_02.png");
			imgGuildOpt[8]=imgPkg.getImage("guild_btn_jiangdi_01.png");
			imgGuildOpt[9]=imgPkg.getImage("guild_btn_jiangdi_02.png");
			imgGuildOpt[10]=imgPkg.getImage("guild_btn_tichu_01.png");
			imgGuildOpt[11]=imgPkg.getImage("guild_btn_tichu_02.png");
			imgGuildOpt[12]=imgPkg.getImage("guild_btn_tuichu_01.png");
			imgGuildOpt[13]=imgPkg.getImage("guild_btn_tuichu_02.png");
			imgGuildOpt[14]=imgPkg.getImage("guild_btn_yijiao_01.png");
			imgGuildOpt[15]=imgPkg.getImage("guild_btn_yijiao_02.png");	
		}
		return ueRes_guild;
	}
	
	/**
	 * Shared by the apply and list getters; the normalImage3 check means only the first of them
	 * loads the packer.
	 */
	private void initGuildItem(){
		if(this.normalImage3==null){
			this.guildItem = ImagesUtil.createImagePacker(loaderManager, 
					PATH_IMAGES+"guild_btn2");
	        this.normalImage3 = this.guildItem.getImage("guild_btn_list_01.png");
	        this.selectedImage3 = this.guildItem.getImage("guild_btn_list_02.png");
        }
	}
	private UEImagePacker ueRes_guild_apply;
	public UEImagePacker ueRes_guild_apply(){
		if(ueRes_guild_apply==null){
			ueRes_guild_apply=UEImagePacker.create(loaderManager, "ui/guild_apply");
			this.initGuildItem();
		}
		return ueRes_guild_apply;
	}
	private UEImagePacker ueRes_guild_list;
	public UEImagePacker ueRes_guild_list(){
		if(ueRes_guild_list==null){
			ueRes_guild_list=UEImagePacker.create(loaderManager, "ui/guild_list");
			this.initGuildItem();			
		}
		return ueRes_guild_list;
	}	
	private UEImagePacker ueRes_guild_build;
	public UEImagePacker ueRes_guild_build(){
		if(ueRes_guild_build==null){
			ueRes_guild_build=UEImagePacker.create(loaderManager, "ui/guild_build");
		}
		return ueRes_guild_build;
	}
	private UEImagePacker ueRes_guild_qiuqian;
	/**
	 * Besides the packer, this fills the lot background and the four lot images that
	 * GuildQiuqianView.getQianSprite maps result codes 1–4 to.
	 */
	public UEImagePacker ueRes_guild_qiuqian(){
		if(ueRes_guild_qiuqian==null){
			ueRes_guild_qiuqian=UEImagePacker.create(loaderManager, "ui/guild_qiuqian");
			
			this.qiuqianBg=ueRes_guild_qiuqian.getImage("guild_qiuqian_biaoqian.png");
			this.qiuqianXia=ueRes_guild_qiuqian.getImage("guild_qiuqian_xiaxia.png");
			this.qiuqianPing=ueRes_guild_qiuqian.getImage("guild_qiuqian_zhongping.png");
			this.qiuqianJi=ueRes_guild_qiuqian.getImage("guild_qiuqian_daji.png");
			this.qiuqianShang=ueRes_guild_qiuqian.getImage("guild_qiuqian_shangji.png");
		}
		return ueRes_guild_qiuqian;
	}
	
	public Image imgBox01;
	public Image imgBox02;
	public Image imgBox03;
	public Image imgBox04;
	public Image imgBox05;
	public Image imgBox11;
	
	private ImagePacker skill;
	private ImagePacker member;
	private ImagePacker event;
	private ImagePacker guildItem;
	
	public Image[] imgGuildOpt;
	
	public Image constellationBg;
	public Image textConstellation;
	
	public Image imgLine;
	
	public Image textActivity;
	
	public Image iconFenglu;
	public Image iconQiuqian;
	
	public  Image qiuqianBg;
	public  Image qiuqianXia;
	public  Image qiuqianPing;
	public  Image qiuqianJi;
	public  Image qiuqianShang;
	
	private Image normalImage1;
	private Image selectedImage1;
	private Image normalImage3;
	private Image selectedImage3;
	private Image normalImage2;
	private Image selectedImage2;
	private Image normalImage4;
	private Image selectedImage4;
	
	/**
	 * Each getter pairs a normal and a selected image into a button with the given key; see the
	 * overview for which loader must run first.
	 */
	public ButtonSprite getButtonItem1(int key){
		return ButtonSprite.create(this.normalImage1, this.selectedImage1,key);
	}
	public ButtonSprite getButtonItem2(int key){
		return ButtonSprite.create(this.normalImage2, this.selectedImage2,key);
	}
	public ButtonSprite getButtonItem3(int key){
		return ButtonSprite.create(this.normalImage3, this.selectedImage3,key);
	}
	public ButtonSprite getButtonItem4(int key){
		return ButtonSprite.create(this.normalImage4, this.selectedImage4,key);
	}
}
