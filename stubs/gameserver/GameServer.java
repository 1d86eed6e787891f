/*
 * Stand-in for the game's server, which is not rebuilt: a loopback TCP server that speaks the
 * engine's Packet frames and answers each request that the client's jobs send with the reply
 * that the handler's parse method reads, built from the request and a small in-memory state.
 * Each Area answers some requests of one handler, with the state of its part of the game.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.qq.engine.net.Packet;

public class GameServer {

	private static GameServer instance;

	private final ServerSocket server;
	private final HashMap<Integer, List<Area>> areas = new HashMap<Integer, List<Area>>();
	/**
	 * Every request is kept for as long as the server runs, for a test to read through received
	 * and lastRequest. Nothing trims the list.
	 */
	private final List<Packet> received = new ArrayList<Packet>();
	private final List<Connection> connections = new ArrayList<Connection>();

	/** One client connection; replies go back on it. */
	public class Connection {
		private final Socket socket;
		private final DataOutputStream out;
		/** The hero that the client logged in as on this connection, 0 before. */
		int heroId;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		/** Sends a packet to this client, stamped with the handler id of the request. */
		public synchronized void send(Packet request, Packet reply) {
			reply.setHandlerId(request.getHandlerId());
			try {
				Packet.write(out, reply, heroId);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private GameServer(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		register(new LoginArea(this));
		register(new RoleArea(this));
		register(new ResourceArea(this));
		register(new AvatarArea(this));
		register(new LoginNoticeArea(this));
		register(new GuildArea(this));
		register(new ChatArea(this));
		register(new FriendArea(this));
		register(new PhraseArea(this));
		register(new PetArea(this));
		register(new PayArea(this));
		register(new AvatarUploadArea(this));
		register(new TaskArea(this));
		register(new RankArea(this));
		register(new BagArea(this));
		register(new VipArea(this));
		register(new SkillArea(this));
		register(new SignRecordArea(this));
		register(new AwardArea(this));
		register(new MailboxArea(this));
		register(new DungeonArea(this));
		register(new FirstPayArea(this));
		register(new SquareArea(this));
		register(new RoomArea(this));
		register(new BattleArea(this));
		register(new SignArea(this));
		register(new CdkArea(this));
		register(new OnlineGiftArea(this));
		register(new TowerArea(this));
		register(new WeddingArea(this));
		register(new ChallengeArea(this));
		register(new LevelupArea(this));
		register(new StaminaArea(this));
		register(new NoticeArea(this));
		register(new PlayerListArea(this));
		register(new CompetitionArea(this));
		register(new ActivityArea(this));
		register(new ProfileArea(this));
		register(new CharmArea(this));
		register(new ArenaRankArea(this));
		register(new MailArea(this));
		register(new InviteArea(this));
		register(new EquipArea(this));
		register(new BagSlotArea(this));
		register(new SellArea(this));
		register(new VipLevelArea(this));
		register(new VipGiftArea(this));
		register(new WealthArea(this));
		register(new SkillStudyArea(this));
		register(new SkillTalentArea(this));
		register(new TaskAwardArea(this));
		register(new LeaderboardArea(this));
		register(new FriendSearchArea(this));
		register(new SmithyArea(this));
		register(new MallArea(this));
		register(new AuctionArea(this));
		register(new LotteryArea(this));
		Thread t = new Thread(this::accept, "game-server");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the server on the loopback address at that port, or gives the one running. */
	public static synchronized GameServer start(int port) throws IOException {
		// A second start with another port gives the server that is already running, on its first
		// port.
		if (instance == null) {
			instance = new GameServer(port);
		}
		return instance;
	}

	public static GameServer getInstance() {
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			try {
				instance.server.close();
			} catch (IOException e) {
			}
			for (Connection c : instance.connections) {
				c.close();
			}
			instance = null;
		}
	}

	void register(Area area) {
		areas.computeIfAbsent(area.handlerId, k -> new ArrayList<Area>()).add(area);
	}

	/** The area of that class, for a test to set up the server's state. */
	public <T extends Area> T area(Class<T> type) {
		for (List<Area> list : areas.values()) {
			for (Area a : list) {
				if (type.isInstance(a)) {
					return type.cast(a);
				}
			}
		}
		return null;
	}

	/** The loopback address as the int that the server list carries. */
	int hostAsInt() {
		byte[] b = server.getInetAddress().getAddress();
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	int port() {
		return server.getLocalPort();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Packet> received() {
		return new ArrayList<Packet>(received);
	}

	/** The last request of that handler and type, or null. Its body is read from the start. */
	public synchronized Packet lastRequest(int handlerId, int type) {
		for (int i = received.size() - 1; i >= 0; i--) {
			Packet p = received.get(i);
			if (p.getHandlerId() == handlerId && p.getType() == type) {
				Packet copy = new Packet(type);
				copy.setHandlerId(handlerId);
				copy.setOption(p.getOption());
				copy.setBody(p.getTrimBody());
				return copy;
			}
		}
		return null;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Connection c = new Connection(server.accept());
				synchronized (this) {
					connections.add(c);
				}
				Thread t = new Thread(() -> serve(c), "game-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Connection c) {
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			while (true) {
				Packet p = Packet.read(in);
				byte[] body = p.getTrimBody();
				synchronized (this) {
					Packet copy = new Packet(p.getType());
					copy.setHandlerId(p.getHandlerId());
					copy.setOption(p.getOption());
					copy.setBody(body);
					received.add(copy);
				}
				// Areas that share a handler id are tried in the order they were registered, until
				// one answers. A request that none answers gets no reply at all.
				for (Area area : areas.getOrDefault(p.getHandlerId(), new ArrayList<Area>())) {
					p.setBody(body);
					if (area.request(c, p)) {
						break;
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// An exception thrown by an area's request ends the connection without a reply, the
			// same as a closed socket does.
			c.close();
		}
	}
}
