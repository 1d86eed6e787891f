/*
 * Builds a placeholder match result for an arena number: the two contestants take ids arena*2 and
 * arena*2+1, and the outcome is three finished bouts with the same winner.
 */
package xyj.data.competition;

// 比赛结果
public class CompetitionResult {
	public boolean start = true;
	public ComRole role1;
	public ComRole role2;
	/** 获胜者的ID */
	public int winId;
	public BattleResult[] results;

	public CompetitionResult(int arena) {
		role1 = new ComRole();
		role1.id = arena * 2;
		role1.name = "玩家" + arena * 2;

		role2 = new ComRole();
		role2.id = arena * 2 + 1;
		role2.name = "玩家" + (arena * 2 + 1);

		// An even arena gives the win to the first role and an odd one to the second; arena 3
		// yields ids 6 and 7 with winner 7.
		winId = arena % 2 == 0 ? role1.id : role2.id;
		results = new BattleResult[3];
		results[0] = new BattleResult();
		results[0].winId = winId;
		results[0].over = true;
		results[1] = new BattleResult();
		results[1].winId = winId;
		results[1].over = true;
		results[2] = new BattleResult();
		results[2].winId = winId;
		results[2].over = true;

	}

}
