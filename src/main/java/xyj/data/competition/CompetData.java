/*
 * Keeps the arena state as a lazily created singleton, with two separate brackets for the two
 * contest types (0 and 1). Each bracket is a full binary tree of depth 4: the root is depth 4
 * index 0, and the node at depth d index i has children at depth d-1 with indexes 2i and 2i+1, so
 * the 16 leaves sit at depth 0 with indexes 0 to 15. Lookups walk the tree recursively and pass
 * their result back through shared fields, which setComRole and setComRoleById read directly after
 * calling getBattleNode.
 */
package xyj.data.competition;

public class CompetData {
	/**
	 * Lives until clean drops it; the next getInstance then rebuilds both brackets from scratch.
	 */
	private static CompetData instance;

	/**
	 * 进入竞技场剩余时间
	 */
	public int enterBattleRemainTime;

	/**
	 * 收到进入竞技场剩余时间的时间点
	 */
	public long receiveEnterBattleRemainTimePoint;

	/**
	 * 是否已经在押注
	 */
	public boolean hasXiazhu;

	/** 对阵树的深度 */
	public final int DEPTH = 4;

	/** 人数 */
	private final int COUNT = (int) Math.pow(2, DEPTH);// 16

	/**
	 * 是否能上擂台
	 */
	public boolean canBattle;

	/**
	 * 层数
	 */
	public byte changci;

	/**
	 * 轮数
	 */
	public byte changNum;

	/**
	 * 押注的人物属性id
	 */
	public int xiazhuId;

	/**
	 * Flat lists of contestants per bracket, filled by setComRole at the node index and searched
	 * by id in getComRole.
	 */
	private ComRole comRolesTian[] = new ComRole[COUNT];
	private ComRole comRolesDi[] = new ComRole[COUNT];
	public static CompetData getInstance() {
		if (instance == null) {
			instance = new CompetData();
		}
		return instance;
	}

	public static void clean() {
		instance = null;
	}

	/**
	 * 是否正在战斗场景
	 */
	public boolean isBattleStromScene;

	/**
	 * 是否正在战斗
	 */
	public boolean isFighting;

	// 天
	public BattleNode battleTian = new BattleNode();
	// 地
	public BattleNode battleDi = new BattleNode();
	/**
	 * 切换页签时提示文字
	 */
	public String tip;

	/**
	 * Building both trees here means any depth from 0 to 4 with an index in range already has a
	 * node.
	 */
	private CompetData() {
		createBattleTree(battleTian, DEPTH, 0);
		createBattleTree(battleDi, DEPTH, 0);
	}

	/**
	 * Example: the node at depth 2 index 1 gets children at depth 1 with indexes 2 and 3, and the
	 * recursion stops at depth 0.
	 */
	private void createBattleTree(BattleNode node, int depth, int index) {
		node.index = index;
		node.depth = depth;
		if (depth > 0) {
			depth--;
			node.battleNode1 = new BattleNode();
			node.battleNode2 = new BattleNode();
			createBattleTree(node.battleNode1, depth, index * 2);
			createBattleTree(node.battleNode2, depth, index * 2 + 1);
		}
	}

	/**
	 * 找到的节点
	 */
	private boolean findBattleNode;
	/**
	 * Result slot for searchBattleNode; only meaningful while findBattleNode is true.
	 */
	private BattleNode battleNode;

	/**
	 * Pre-order search that stops descending once a match sets findBattleNode, checking the first
	 * child's subtree before the second's.
	 */
	private void searchBattleNode(BattleNode node, int depth, int index) {
		if (node.depth == depth && node.index == index) {
			findBattleNode = true;
			battleNode = node;
			return;
		}
		if (!findBattleNode) {
			if (node.battleNode1 != null) {
				searchBattleNode(node.battleNode1, depth, index);
			}
		}
		if (!findBattleNode) {
			if (node.battleNode2 != null) {
				searchBattleNode(node.battleNode2, depth, index);
			}
		}
	}

	public BattleNode getBattleNode(BattleNode battleTree, int depth, int index) {
		if (null == battleTree) {
			return null;
		}
		if (depth < 0 || index < 0) {
			return null;
		}
		// The flag must be reset here, or a hit from an earlier search would stop this one at once
		// and return the old node.
		findBattleNode = false;
		searchBattleNode(battleTree, depth, index);
		// Out-of-range pairs, such as depth 0 index 16, match no node and give null.
		return findBattleNode ? battleNode : null;
	}

	/**
	 * Type 0 searches the first list and type 1 the second; any other type, or an id not stored,
	 * gives null.
	 */
	public ComRole getComRole(byte rankType, int id) {
		ComRole[] roles = null;
		if (rankType == 0) {
			roles = this.comRolesTian;
		} else if (rankType == 1) {
			roles = this.comRolesDi;
		}
		if (roles != null) {
			for (int i = 0; i < roles.length; i++) {
				if (roles[i] != null) {
					if (roles[i].id == id) {
						return roles[i];
					}
				}
			}
		}
		return null;
	}

	private int depthNow;
	private boolean findDepthNow;

	/**
	 * Pre-order walk that records the depth of the first node holding a role, checking a node
	 * before its children; a role on the root gives 4, one only on its first child gives 3.
	 */
	private void getDepth(BattleNode node) {
		if (node.role != null) {
			this.depthNow = node.depth;
			findDepthNow = true;
		} else {
			if (!findDepthNow) {
				if (node.battleNode1 != null) {
					getDepth(node.battleNode1);
				}
			}
			if (!findDepthNow) {
				if (node.battleNode2 != null) {
					getDepth(node.battleNode2);
				}
			}
		}
	}

	/**
	 * 获取当前的层次，找不到返回-1
	 * 
	 * @param battleNode
	 */
	public int getDepthNow(BattleNode battleNode) {
		if (null == battleNode)
			return -1;
		// Reset for the same reason as in getBattleNode, so an earlier hit cannot leak into this
		// result.
		findDepthNow = false;
		getDepth(battleNode);
		return findDepthNow ? this.depthNow : -1;
	}

	/**
	 * Places a contestant at a bracket node and also stores it in the flat list at the same index,
	 * so the lists line up with leaf indexes 0 to 15; types other than 0 and 1 change nothing.
	 */
	public void setComRole(ComRole com, int depth, int index, int rankType) {
		BattleNode node = null;
		ComRole[] roles = null;
		if (rankType == 0) {// 天
			node = battleTian;
			roles = comRolesTian;
		} else if (rankType == 1)// 地
		{
			node = battleDi;
			roles = comRolesDi;
		}
		if (node != null) {
			// The return value is ignored; the outcome is read from the shared fields the search
			// just set.
			getBattleNode(node, depth, index);
			if (findBattleNode) {
				battleNode.role = com;
				roles[index] = com;
			}
		}
	}

	/**
	 * Promotes the contestant with the given id, which must already be in the flat list, into the
	 * node, then marks both child bouts ended and flags the child holding that id as the winner.
	 * The node needs depth above zero, since only then does it have children.
	 */
	public void setComRoleById(int id, int depth, int index, int rankType) {
		BattleNode node = null;
		if (rankType == 0) {// 天
			node = battleTian;
		} else if (rankType == 1)// 地
		{
			node = battleDi;
		}
		if (node != null) {
			getBattleNode(node, depth, index);
			if (findBattleNode) {
				// If the id is not in the list the node's role becomes null and the child bouts
				// are left unchanged.
				battleNode.role = getComRole((byte) rankType, id);
				if (battleNode.role != null) {
					System.out.println(depth + "" + index + " : "
							+ battleNode.role.name + " : " + battleNode.role.id);
					// 设置输赢
					battleNode.battleNode1.end = true;
					battleNode.battleNode2.end = true;
					if (battleNode.battleNode1.role != null
							&& battleNode.battleNode1.role.id == battleNode.role.id) {
						battleNode.battleNode1.win = true;
					} else if (battleNode.battleNode2.role != null
							&& battleNode.battleNode2.role.id == battleNode.role.id) {
						battleNode.battleNode2.win = true;
					}
				}
			}

		}
	}
}
