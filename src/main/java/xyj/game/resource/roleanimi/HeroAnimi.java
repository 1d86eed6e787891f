/*
 * Hero animation assembled from layered equipment animations drawn over one actor's current action
 * and frame. The constructor creates the actor through setFlag, then requests slots 3, 0, 2, 1 and
 * 4 through requestUpdatePos. That queues a HeroAnimiPosUpdate for each changed key, and the
 * update calls back into updatePos to install the new actor. doing latches downloaded once
 * isDownloaded passes. Until then draw shows a loading image instead of the layers.
 */
package xyj.game.resource.roleanimi;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.utils.Debug;

import xyj.data.role.EquipData;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;
import xyj.service.DoingManager;

/**
 * 角色动画基本数据 
 *
 */
public class HeroAnimi extends FighterAnimi {

	/**
	 * Slots used here: 0 and 2 are body layers, 1 is the weapon, 3 is the fashion layer drawn
	 * instead of 0 and 2, and 4 is the pet.
	 */
	protected AnimiActor[] animis = new AnimiActor[6]; 
	
	/**
	 * Set to true once a slot's update has finished or has been skipped; isDownloaded checks slots
	 * 0 to 4.
	 */
	protected boolean[] downloadeds = new boolean[6];
	
	private boolean downloaded;
	
	public byte gender;
	
	private Image imgLoading;
	
	protected boolean throwOrFire; // true为火焰，false为暗器
	
	public EquipData equip;
	
	/**
	 * Keys last recorded per slot. checkBeforeUpdate compares against these to decide whether a
	 * slot needs fetching.
	 */
	private EquipData loadEquip;
	
	public HeroAnimi(byte gender,byte flag, EquipData equip, boolean throwOrFire) {
		this.gender = gender;
		this.flag = -1;
		this.throwOrFire = throwOrFire;
		this.equip = equip;
		loadEquip = new EquipData();
		imgLoading = ImagesUtil.createImage("images/role/role_loading_bg_2.png");
		
		// Preset keys for slots 0 and 2 are the first values those slots are compared against.
		loadEquip.setEquipKey((byte) 0, "yifu");
		loadEquip.setEquipKey((byte) 2, "maozi");
		// Called before the slot requests so the actor exists; since flag was just reset to -1,
		// any real flag is applied.
		setFlag(flag);
		
		requestUpdatePos((byte) 3);
		requestUpdatePos((byte) 0);
		requestUpdatePos((byte) 2);
		requestUpdatePos((byte) 1);
		requestUpdatePos((byte) 4);
		
		Debug.d("HeroAnimi...." + equip.keys[2]);
	}
	
	/**
	 * 检查是否需要更新
	 * @param type
	 * @return
	 */
	private boolean checkBeforeUpdate(byte type) {
		// A new key is always recorded, but a download is requested only for layers that will be
		// drawn. If fashion can show, changes to slots 0 and 2 are skipped; otherwise changes to
		// slot 3 are skipped. For example, with fashion allowed, a changed slot 3 gives true and a
		// changed slot 0 gives false.
		boolean update = false;
		String key = equip.getEquipKey(type, gender);
		if(!key.equals(loadEquip.getEquipKey(type, gender))) {
			loadEquip.setEquipKey(type, key);
			if(equip.isCanShowFashion() ? (type == 0 || type == 2) : type == 3) {
				update = false;
			} else {
				update = true;
			}
		}
		return update;
	}

	private void drawHero(Graphics g, AnimiActor player, int dx, int dy, byte orientation, int angle, int alpha, int act, int frame) {
	    // weaponFront is a bitmask indexed by the mapped action. For example, walking maps to
	    // action 3, so bit 3 decides whether the weapon is drawn after the body (set) or before it
	    // (clear).
	    boolean isWeaponFront = (equip.weaponFront >> getRealAction(flag) & 1) != 0;
	    if(!isWeaponFront && animis[1] != null) {
	        int action = act;
	        if(action == 5){ //动作5的武器使用动作4的帧
	            action = 4;
	        }
	        animis[1].drawFrame(g, action, frame, dx, dy, orientation == 0, angle, alpha);
	    }
        if(equip.drawFashionDress && animis[3] != null) {
            animis[3].setScale(player.getScale());
            animis[3].drawFrame(g, act, frame, dx, dy, orientation == 0, angle, alpha);
        } else {
            if(animis[0] != null) {
                animis[0].setScale(player.getScale());
                animis[0].drawFrame(g, act, frame, dx, dy, orientation == 0, angle, alpha);
            }
            if(animis[2] != null) {
                animis[2].setScale(player.getScale());
                animis[2].drawFrame(g, act, frame, dx, dy, orientation == 0, angle, alpha);
            }
        }
        if(isWeaponFront && animis[1] != null) {
            animis[1].drawFrame(g, act, frame, dx, dy, orientation == 0, angle, alpha);
        }

        drawPet(g,dx,dy,orientation,angle);
	}

    @Override
	public void draw(Graphics g, AnimiActor player, int dx, int dy, byte orientation, int angle, int alpha) {
		// The whole hero is drawn 4 pixels higher than the given position.
		dy -= 4;
		int act = player.getCurrentActionIndex();
	    int frame = player.getCurrentFrame();
	    
	    if(downloaded) {
            drawHero(g, player, dx, dy, orientation, angle, alpha, act, frame);
	    }else {
			// The loading image is rotated about the draw point so it follows the fighter's angle.
			g.push();
			g.rotate(angle, dx, dy);
			g.drawImage(imgLoading, dx, dy+10, 68);
			g.pop();
		}
	}
	
	protected void drawPet(Graphics g, int dx, int dy, byte orientation, int angle) {
		if(animis[4] != null && petShow){
			// The pet advances one frame on each draw rather than in doing. It sits 70 pixels up
			// and 45 pixels toward the side chosen by orientation.
			animis[4].nextFrame();
			animis[4].draw(g, dx+(orientation == 0 ? 45 : -45), dy-70, orientation == 0, angle);
		}
	}

	public void updatePos(byte equipType, String key,AnimiInfo animiInfo) {
		updatePos(equipType, key, animiInfo, equip.weaponFront, true);
	}
	
	/**
	 * 更新装备位置的时候调用
	 * @param equipType
	 * @param key
	 * @param animiInfo
	 * @param weaponFront 武器方向
	 */
	public void updatePos(byte equipType, String key, AnimiInfo animiInfo, byte weaponFront, boolean fromUpdate) {
		// The key is recorded even when fromUpdate is false; only a true fromUpdate replaces the
		// actor. The slot is marked downloaded in both cases.
		int x=0,y=0;
		loadEquip.keys[equipType] = key;
		if(fromUpdate) {
			// The old slot's info is recycled before it is replaced; a null animiInfo leaves the
			// slot empty, which is how an empty key clears it.
			if(animis[equipType] != null) {
				animis[equipType].getAnimiInfo().recycle();
			}
			
			animis[equipType] = null;
			
			if(animiInfo != null) {
				animiInfo.setCleanByAnimiSprite(false);
				// Body and fashion layers get a (-46, -18) offset; the weapon and pet get none.
				if(equipType == 0 || equipType == 3 || equipType == 2) {
					x = -46;
					y = -18;
				} else {
					x = 0;
					y = 0;
				} 
				animis[equipType] = AnimiActor.create(animiInfo, null, x, y);
			}
		}
		downloadeds[equipType] = true;
		loadEquip.weaponFront = weaponFront;
	}

	@Override
	public void destroy() {
		// The animation infos were installed by updatePos, so they are recycled here.
		for(int j  = 0 ; j < animis.length ; j++){
			if(animis[j] != null){
				animis[j].getAnimiInfo().recycle();
			}
		}
		
		
		if(imgLoading != null) {
			imgLoading.recycle();
			imgLoading = null;
		}
		
		Debug.d("HeroAnimi.destroy");
	}

	@Override
	public void doing() {
		super.doing();
		if(!downloaded) {
			// Once true, the flag is never rechecked.
			downloaded = isDownloaded();
		}
	}

	@Override
	public int getCountdownAttackFrame() {
		// Fire uses attack frame 3, throwing uses frame 5.
		return throwOrFire ? 3 : 5;
	}
	
	@Override
	public int getRealAction(byte action) {
		// A long attack maps to 4 for fire or 5 for throwing; move attack and miss reuse action 0.
		// Dead, close attack and invoke fall through to -1.
		int realAction = -1;
		switch(action) {
		case FLAG_WAIT: // 待机
			realAction = 0; 
			break;
		case FLAG_WAIT1:
			realAction = 1;
			break;
		case FLAG_WALK: // 行走
			realAction = 3;
			break;
		case FLAG_ATTACK_LONG: // 远距离
			realAction = throwOrFire ? 4 : 5;
			break;
		case FLAG_HURT: // 受攻击
			realAction = 2;
			break;
		case FLAG_MOVE_ATTACK:
			realAction = 0;
			break;	
		case FLAG_MISS:
			realAction = 0;
			break;
		}
		return realAction;
	}

	@Override
	public void init() {
	}
	
    @Override
    public boolean isDownloaded() {
        // Slot i passes when it is marked downloaded and has either no actor or an actor whose
        // images are loaded. The first slot that fails ends the check with false.
        boolean state = false;
        for(int i = 0; i < 5; i++) {
            if(downloadeds[i]) {
                if(animis[i] == null || animis[i].getAnimiInfo().imgLoadOk()) {
                    continue;
                }
            }
            return state;
        }
        return state = true;
        
    }
	
	public EquipData getEquip() {
		return equip;
	}

	public void requestUpdatePos(byte equipType) {
		boolean download = checkBeforeUpdate(equipType);
		Debug.i("HeroAnimi requestUpdatePos download=" + download + "  equipType=" + (int) equipType);
		// Skipped slots are marked done at once, so they never block isDownloaded.
		if(download) {
			String key = equip.getEquipKey(equipType, gender);
			Debug.i("HeroAnimi requestUpdatePos key=" + key);
			DoingManager.getInstance().put(new HeroAnimiPosUpdate(this, equipType, key, equip.weaponFront));
		} else {
			downloadeds[equipType] = true;
		}
	}
	
	@Override
	protected void setDuration() {
		player.setDuration(1);
	}
	
	@Override
	public void setFlag(byte flag){
		if(player == null) {
			// The actor is created lazily, the first time setFlag runs, from the male or female
			// hero animation chosen by gender.
			player = HeroAnimiPlayer.create_2(AnimiInfo.create("animi/heroshow/" + (gender == 0 ? "male_h" : "female_h"), null));
		}
		if(this.flag != flag) {
			this.flag = flag;
			int act = getRealAction(flag);
			player.setCurrentAction(act);
			setDuration();
		}
	}
}
