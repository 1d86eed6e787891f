/*
 * Stand-in for the game's server (see GameServer): the hero's tasks with what the task screen
 * asks of them: each task's details, its copper award once it is done, finishing it at once for
 * gold, and the screen it jumps to; the list is pushed again after each change (handler 2,
 * TaskHandler). TaskArea pushes plain task lists without these.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class TaskAwardArea extends Area {

	/** A task: its list type (1 main ... 6 guild), id and name, and what it gives and costs. */
	public static class Task {
		public final byte type;
		public final int id;
		public final String name;
		public boolean done;
		/** The screen (view flag) that the task's button jumps to, 0 for none. */
		public byte jump;
		public int copper = 100;
		/** The gold that finishing it at once costs, 0 where it cannot be. */
		public short quickGold;

		public Task(int type, int id, String name) {
			this.type = (byte) type;
			this.id = id;
			this.name = name;
		}
	}

	private final HashMap<Integer, ArrayList<Task>> tasks = new HashMap<Integer, ArrayList<Task>>();

	TaskAwardArea(GameServer server) {
		super(server, 2);
	}

	/** Gives the hero the tasks and pushes its whole list. */
	public synchronized void give(int roleId, Task... given) {
		for (Task t : given) {
			list(roleId).add(t);
		}
		push(roleId);
	}

	private ArrayList<Task> list(int roleId) {
		return tasks.computeIfAbsent(roleId, k -> new ArrayList<Task>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 3 && p.getType() != 5 && p.getType() != 18) {
			return false;
		}
		int id = p.decodeInt();
		Task task = null;
		for (Task t : list(c.heroId)) {
			if (t.id == id) {
				task = t;
			}
		}
		RoleArea role = server.area(RoleArea.class);
		RoleArea.Hero h = role.hero(c.heroId);
		Packet r;
		if (p.getType() == 3) {
			r = reply(4, 0);
			enterDetail(r, task != null ? task : new Task(0, id, ""));
			c.send(p, r);
			return true;
		}
		if (p.getType() == 5) {
			r = reply(6, task != null && task.done ? 0 : 1);
			if (r.getOption() == 0) {
				list(c.heroId).remove(task);
				h.copper += task.copper;
			}
			r.enter(r.getOption() == 0 ? "Award: " + task.copper + " copper" : "The task is not done");
		} else {
			String refused = task == null || task.done || task.quickGold <= 0 ? "It cannot be finished at once"
					: h.gold < task.quickGold ? "Not enough gold" : null;
			r = reply(19, refused == null ? 0 : 1);
			if (refused == null) {
				task.done = true;
				h.gold -= task.quickGold;
			}
			r.enter(refused == null ? "" : refused);
		}
		c.send(p, r);
		if (r.getOption() == 0) {
			role.pushProperty(h);
			push(c.heroId);
		}
		return true;
	}

	/** The task's details as TaskVo.setDetailedInfo reads them: one condition and a copper award. */
	private static void enterDetail(Packet r, Task t) {
		r.enter((byte) (t.done ? 1 : 2)); // state: can be handed in, or new
		r.enter((byte) 1);
		r.enter((short) 1);
		r.enter("Do " + t.name);
		r.enter(t.done ? "1/1" : "0/1");
		r.enter(0); // exp
		r.enter(0); // gold
		r.enter(0); // silver
		r.enter(t.copper);
		r.enter(0); // honour
		r.enter(0); // guild contribution
		r.enter((byte) 1); // not expired
		r.enter(false); // no award to choose
		r.enter((byte) 0); // no item award
		r.enter(t.name + ": a task of the loopback server");
		r.enter(t.done ? (short) 0 : t.quickGold);
	}

	/** Pushes the hero's whole task list, as TaskList.addTaskList reads it. */
	private void push(int roleId) {
		Packet r = reply(2, 0);
		r.enter((byte) list(roleId).size());
		for (Task t : list(roleId)) {
			r.enter(t.type);
			r.enter(t.id);
			r.enter((short) 1); // lowest level
			r.enter(t.name);
			r.enter(true); // already looked at
			r.enter(t.done);
			r.enter(t.jump);
			if (t.jump == 32 || t.jump == 37) {
				r.enter((byte) 0); // the mall's menus, or the dungeon's land and difficulty
				r.enter((byte) 0);
			}
		}
		server.area(RoleArea.class).push(roleId, handlerId, r);
	}
}
