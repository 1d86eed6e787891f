/*
 * Stand-in for the game's server (see GameServer): the photos that players uploaded, which other
 * clients download by role and picture index (handler 1, RoleHandler). A photo that no one
 * uploaded comes back empty.
 */
package gameserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.qq.engine.net.Packet;

public class AvatarArea extends Area {

	/** The photos, as PNG bytes, by role id and picture index ("id_index"). */
	public final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();

	AvatarArea(GameServer server) {
		super(server, 1);
	}

	/** Gives the role a photo (64x64) at that picture index, as an upload does. */
	public void addPhoto(int roleId, int index) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", bytes);
		photos.put(roleId + "_" + index, bytes.toByteArray());
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 0xf3) {
			return false;
		}
		byte[] photo = photos.getOrDefault(p.decodeInt() + "_" + p.getOption(), new byte[0]);
		Packet r = reply(0xf4, 0);
		r.enter(photo.length);
		r.enter(photo);
		c.send(p, r);
		return true;
	}
}
