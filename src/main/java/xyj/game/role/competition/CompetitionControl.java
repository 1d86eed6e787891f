/*
 * Maps an activity ID to a competition screen: 10001 builds CompetitionKnockoutView and 10002
 * builds Competition32KOView. Any other ID, ACTIVITY_ID_NULL included, falls through the switch
 * and returns null, so callers must check the result.
 */
package xyj.game.role.competition;

import xyj.game.role.competition.ko32.Competition32KOView;
import xyj.window.Activity;

public class CompetitionControl {
    public static final int ACTIVITY_ID_NULL = 0;
    public static final int ACTIVITY_ID_WORLDBOSS = 10000 + 1;
    public static final int ACTIVITY_ID_COMPETSTORM = 10000 + 2;

    public static Activity createCompetitionView(int activityID) {
        Activity layer = null;
        switch (activityID) {
            case ACTIVITY_ID_WORLDBOSS: {
                layer = CompetitionKnockoutView.create_2();
            }
            break;
            case ACTIVITY_ID_COMPETSTORM: {
                layer = Competition32KOView.create_2();
            }
            break;
        }
        return layer;
    }
}
