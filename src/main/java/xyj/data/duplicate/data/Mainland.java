package xyj.data.duplicate.data;

import com.solderen.xdw.R;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.array.DupArray;
import xyj.resource.ImagesUtil;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;

/**
 * 副本陆地数据
 */
public class Mainland {
	/** 陆地图标-小 */
	public static final byte ICON_SMALL = 1;
	/** 陆地图标-大 */
	public static final byte ICON_BIG = 2;
	/** 陆地图标- 房间内，和房间列表的 */
	public static final byte ICON_ROOM_LIST = 3;
	
	/** 不显示难度 */
	public static final byte DIF_NULL	= 0;
	public static final byte DIF_1		= 1;
	public static final byte DIF_2		= 2;
	public static final byte DIF_3		= 3;
	public static final byte DIF_4		= 4;
	
	/** 陆地id */
	public byte           id;
	/** 陆地名称 */
	public String         name;
	/** 解锁 */
	public boolean        unlock;
	/** 解锁等级 */
	public short          unlockLevel;
	/** 陆地包括的副本名称 简介*/
	public String[]       dupDifIntro;
	/** 地图包含副本难度个数*/
	public byte           dupDifCount;
	/** 小图片id */
  	public int imgId;
  	/** 图标名称 */
  	public String iconName;
  	
	/** 副本 */
	public DupArray       dupArray;
	
	/** 开启的难度 */
	public byte unlockMaxDif;

	/** 图片索引 */
	public int imgTitleIndex;
	
	/**
	 * Download icon slots filled by loadIcon and released by destroyIcon; getDownloadIcon builds
	 * only the first three, so the fourth stays null.
	 */
	public DownloadImage[] dis = new DownloadImage[4];
	
	/** 默认地图 */
	public Image imgDefault;
	/**
	 * Position in the land list, as opposed to the server id.
	 */
	public int index;
	
	public Mainland(int index){
		this.index = index;
	}
	
	public static Mainland createDefault(){
		Mainland defaultMain = new Mainland(0);
		String[] names = Strings.getStringArray(R.array.dup_name);
		// Id -1 and an empty dungeon array make lookups by difficulty or pass on this land return
		// null.
		defaultMain.id = -1;
		defaultMain.iconName = "default";
		defaultMain.name = names[0];
		defaultMain.dupArray = new DupArray(0);
 		defaultMain.imgDefault = ImagesUtil.createImage("images/battle/dup_default_icon.png");
		return defaultMain;
	} 
	
	public void destroyIcon(){
		for(int i=0;i<dis.length;i++){
			if(dis[i] != null){
				dis[i].destroy();
				dis[i] = null;
			}
		}
	}
	
	public DownloadImage getDownloadIcon(int index){
		DownloadImage icon = null;
		String fileName = null;
		// Indexes past dis are logged and give null; index 3 matches no case and also gives null.
		if(index>=dis.length){
			Debug.e(this," get download icon index > length  index="+index);
		}else{
			switch(index){
			case 0:
				// File names are iconName plus a suffix, e.g. iconName land1 gives
				// land1_battle.png.
				fileName = iconName+"_battle.png";	
				icon = new DownloadImage(true, (byte) 18, fileName);
				break;
			case 1:
				fileName = iconName+"_list.png";	
				icon = new DownloadImage(true, (byte) 18, fileName);
				break;
			case 2:
				fileName = iconName+"_select.png";	
				icon = new DownloadImage(true, (byte) 18, fileName);
				break;
			}
		}
		return icon;
  	}
	
	public void loadIcon(){
		for(int i=0;i<dis.length;i++){
			dis[i] = getDownloadIcon(i);
		}			
	}

	/** 根据副本难度查找副本 */
	public DuplicateData getDup(int dupDif) {
		// Returns the first dungeon whose difficulty matches, or null when this land has none for
		// it.
		for(DuplicateData dup : dupArray.getDupDatas()) {
			if(dup.dupDif == dupDif) {
				return dup;
			}
		}
		return null;
	}
	
	/** 根据关卡ID查找副本 */
	public DuplicateData getDupByPass(int passId) {
		for(DuplicateData dup : dupArray.getDupDatas()) {
			PassData pass = dup.getPass(passId); 
			if(pass != null) {
				return dup;
			}
		} 
		return null;
	}

	public String getIconName(byte type){
		String name = "";
		switch(type){
		case ICON_BIG:
			name =  iconName+"_b";
			break;
		case ICON_SMALL:
			name =  iconName+"_s";
			break;
		case ICON_ROOM_LIST:
			name =  iconName+"_r";
			break;
		// Unknown types get the room-list suffix, so getIconName(0) equals
		// getIconName(ICON_ROOM_LIST).
		default:
			name =  iconName+"_r";
		}
		return name;
	}

	/** 根据关卡id，副本去查询关卡数据 */
	public PassData getPass(int passId) {
		for(DuplicateData dup : dupArray.getDupDatas()) {
			PassData pass = dup.getPass(passId); 
			if(pass != null) {
				return pass;
			}
		} 
		return null;
	} 

	public void parse(Packet p) {
		id = p.decodeByte();
		iconName = p.decodeString();
		name  = p.decodeString();
		//获得解锁等级
		unlockLevel = p.decodeShort();
		// Unlock always starts false here; parsePass or openPass set it later.
		unlock = false;
		dupDifCount = p.decodeByte();
		dupArray = new DupArray(dupDifCount);
		for (int i = 0; i < dupDifCount; i++) {
			// Dungeons receive this land's list position, not its id, and it passes on to each
			// pass's music lookup.
			DuplicateData dup = new DuplicateData(index);
			dup.parse(p);
			dupArray.setDupData(i, dup);
		}		
	}
	
}
