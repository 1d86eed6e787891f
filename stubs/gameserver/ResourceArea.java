/*
 * Stand-in for the game's server (see GameServer): the resource files that clients download on
 * demand, and the resource version pushed to them (handler 0, LoginHandler). The server starts
 * with no files: a download of a file it lacks comes back empty.
 */
package gameserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.qq.engine.net.Packet;

public class ResourceArea extends Area {

	/** The files the server has, by name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private GameServer.Connection lastConnection;
	private Packet lastRequest;

	ResourceArea(GameServer server) {
		super(server, 0);
	}

	/**
	 * Adds an animation: name.ani2, of six actions (as many as a hero has) that show one frame,
	 * drawn from the image name.png (32x32) through its atlas name.json.
	 */
	public void addAnimation(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", bytes);
		files.put(name + ".png", bytes.toByteArray());
		files.put(name + ".json", ("{\"" + name + ".png\":[0,0,32,32]}").getBytes(StandardCharsets.UTF_8));
		bytes.reset();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1); // images
		out.writeUTF(name + ".png");
		out.writeShort(1); // modules: image, x, y, w, h
		out.writeByte(0);
		for (int v : new int[] { 0, 0, 32, 32 }) {
			out.writeShort(v);
		}
		out.writeShort(1); // frames of one module: module, x, y, turn, scale x, y (tenths), angle
		out.writeShort(1);
		for (int v : new int[] { 0, 0, 0, 0, 10, 10, 0 }) {
			out.writeShort(v);
		}
		out.writeShort(6); // actions: frame 0
		for (int i = 0; i < 6; i++) {
			out.writeShort(1);
			out.writeShort(0);
		}
		files.put(name + ".ani2", bytes.toByteArray());
	}

	/**
	 * Tells the client that last downloaded a file that the resources are now at that version and
	 * that its stored files of those groups are out of date.
	 */
	public synchronized void pushVersionUpdate(short version, byte... groups) {
		Packet r = reply(10, 0);
		r.enter(version);
		r.enter(groups.length);
		for (byte g : groups) {
			r.enter(g);
		}
		r.enter(0); // single files
		lastConnection.send(lastRequest, r);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 209) {
			return false;
		}
		lastConnection = c;
		lastRequest = p;
		p.decodeByte();
		byte count = p.decodeByte();
		Packet r = reply(210, p.getOption());
		r.enter((int) count);
		for (int i = 0; i < count; i++) {
			p.decodeByte(); // the group the client stores the file in
			byte[] file = files.getOrDefault(p.decodeString(), new byte[0]);
			r.enter(file.length);
			r.enter(file);
		}
		c.send(p, r);
		return true;
	}
}
