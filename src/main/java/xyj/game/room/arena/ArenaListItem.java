/*
 * A clickable list entry for one arena room. It shows the room id padded to three digits, the
 * room's name and its mode as text, a background image, and one seat icon for each seat. The
 * static factory builds the button from its normal and pressed images and stores the icon images.
 * initRoomInfo must be called next to fill the entry in, and can be called again to refresh it.
 * Rooms whose game has started are tinted grey.
 */
package xyj.game.room.arena;

import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.data.room.RoomInfo;
import xyj.utils.GameUtils;
import xyj.window.control.button.ButtonSprite;

public class ArenaListItem extends ButtonSprite {
	private Image defIcon;
	private Image[] imgIcos;
	
	private Sprite roomGaming;
	private TextLable roomIdLable;
	private TextLable roomNameLable;
	private TextLable roomModeLable;
	private Sprite sp;
	private ArrayList<Sprite> icoSps = new ArrayList<Sprite>();
	/**
	 * imgIcos must hold at least two images: index 0 marks an occupied seat and index 1 a free
	 * one.
	 */
	public static ArenaListItem create(Image[] imgIcos,Image defIcon,Image normalImage,Image pressedImage,int flag){
		ArenaListItem as=new ArenaListItem();
		as.init(Sprite.create(normalImage), Sprite.create(pressedImage), flag);	
		as.imgIcos = imgIcos;
		as.defIcon = defIcon;
		return as;
	}
	/**
	 * Labels are created on the first call only and reused; every call rewrites their text from
	 * the given room, and the background and seat icons of an earlier call are replaced.
	 */
	public void initRoomInfo(RoomInfo ri){
		
		if(roomIdLable == null) {
			roomIdLable =TextLable.create("", GFont.create(25,0xfefdaa));
			roomIdLable.setPosition(40, 30);
			roomNameLable = TextLable.create("", GFont.create(25,0xfce681));
			roomNameLable.setPosition(135, 30);
			roomModeLable =  TextLable.create("", GFont.create(25,0xffffff));
			roomModeLable.setPosition(240, 30);
		}
		roomIdLable.setText(GameUtils.getStringByNumber(ri.id,3));
		roomNameLable.setText(ri.name);
		roomModeLable.setText(RoomInfo.getRoomMode(ri.model));
		
		if (sp != null) {
			sp.removeSelf();
		}
		sp = Sprite.create(defIcon);
		sp.setPosition(size.width/2f, size.height/2f);
		// The z-order of -1 keeps the background behind the labels and icons.
		addChild(sp,-1);
		addChild(roomIdLable);
		addChild(roomNameLable);
		addChild(roomModeLable);
		// Old seat icons are detached before new ones are built, so a room with fewer seats leaves
		// no stale icons behind.
		for (Sprite icoSp : icoSps) {
			icoSp.removeSelf();
		}
		icoSps.clear();
		// For example, with allPCounts 4 and currentPCount 2, seats 0 and 1 use imgIcos[0] and
		// seats 2 and 3 use imgIcos[1], at x = 45, 81, 117 and 153.
		for(int i=0;i<ri.allPCounts;i++){
			Sprite icoSp = Sprite.create(imgIcos[i < ri.currentPCount ? 0 : 1]);
			icoSp.setPosition(45 + i * 36, 108);
			addChild(icoSp);
			icoSps.add(icoSp);
		}

		if (ri.isStartGame) {
			// Half-strength RGB dims the whole entry for a room whose game has started; otherwise
			// the tint is reset to full.
			setColor(new Color(0.5f, 0.5f, 0.5f, 1f));
		} else {
			setColor(new Color(1f, 1f, 1f, 1f));
		}
	}
}
