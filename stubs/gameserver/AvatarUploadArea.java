/*
 * Stand-in for the game's server (see GameServer): the upload of a role's photo (handler 1,
 * RoleHandler). The photo goes where others download it (AvatarArea) and fills the slot of the
 * role's profile (ProfileArea).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class AvatarUploadArea extends Area {

	AvatarUploadArea(GameServer server) {
		super(server, 1);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 0xf1) {
			return false;
		}
		byte index = p.decodeByte();
		byte[] data = p.decodeBytes(p.decodeInt());
		Packet r;
		if (data.length == 0 || index < 0) {
			r = reply(0xf2, 1);
			r.enter("No picture");
		} else {
			server.area(AvatarArea.class).photos.put(c.heroId + "_" + index, data);
			ProfileArea.Profile profile = server.area(ProfileArea.class).profile(c.heroId);
			if (profile != null && index < profile.photos.length) {
				profile.photos[index] = 1;
			}
			r = reply(0xf2, 0);
			r.enter("Photo uploaded");
			r.enter((int) index);
		}
		c.send(p, r);
		return true;
	}
}
