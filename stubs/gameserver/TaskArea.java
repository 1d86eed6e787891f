/*
 * Stand-in for the game's server (see GameServer): the hero's tasks, which the server pushes to
 * its client: the whole list, and a task done (handler 2, TaskHandler). It answers no request.
 */
package gameserver;

import com.qq.engine.net.Packet;

public class TaskArea extends Area {

	/** A task in the list: its list type (1 main to 6 guild, TaskList.TASK_TYPE_*), id, name, and whether it is done. */
	public static class Task {
		public final byte type;
		public final int id;
		public final String name;
		public final boolean done;

		public Task(int type, int id, String name, boolean done) {
			this.type = (byte) type;
			this.id = id;
			this.name = name;
			this.done = done;
		}
	}

	TaskArea(GameServer server) {
		super(server, 2);
	}

	@Override
	boolean request(GameServer.Connection c, Packet p) {
		return false;
	}

	/** Pushes the hero's whole task list, as TaskList.addTaskList reads it. */
	public boolean pushTasks(int roleId, Task... tasks) {
		Packet r = reply(2, 0);
		r.enter((byte) tasks.length);
		for (Task t : tasks) {
			r.enter(t.type);
			r.enter(t.id);
			r.enter((short) 1); // lowest level
			r.enter(t.name);
			r.enter(true); // already looked at
			r.enter(t.done);
			r.enter((byte) 0); // no quick jump
		}
		return server.area(RoleArea.class).push(roleId, handlerId, r);
	}

	/** Pushes that the hero has done the task of that list type and id. */
	public boolean pushDone(int roleId, int type, int taskId) {
		Packet r = reply(16, 0);
		r.setId(taskId);
		r.enter((byte) type);
		return server.area(RoleArea.class).push(roleId, handlerId, r);
	}
}
