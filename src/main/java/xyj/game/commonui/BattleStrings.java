/*
 * Holds integer ids for battle texts as public static int fields, grouped by the topic their names
 * give: menus and tips, actions and weather, map types, skills, weather tasks, rounds, damage,
 * death actions and forty-five guide steps. The fields are not final, so they are not compile-time
 * constants and could be reassigned at run time. Ids inside a group mostly run consecutively, but
 * declaration order does not always match id order, so read each field rather than computing it
 * from a neighbour.
 */
package xyj.game.commonui;

public class BattleStrings {
	
	/**
	 * Menu entries 1 to 3 are 2131230729 to 2131230731, and the tips carry straight on from
	 * 2131230732.
	 */
	public static int android_id_battle_menu1 = 2131230729;
	public static int android_id_battle_menu2 = 2131230730;
	public static int android_id_battle_menu3 = 2131230731;
	public static int android_id_battle_tip2 = 2131230732;
	public static int android_id_battle_tip3 = 2131230733;
	public static int android_id_battle_tip4 = 2131230734;
	public static int android_id_battle_tip5 = 2131230735;
		
	/**
	 * lastwind (2131230736) comes just before actionegg (2131230737) in value, even though it is
	 * declared after actionflower.
	 */
	public static int android_id_battle_actionegg = 2131230737;
	public static int android_id_battle_actionflower = 2131230738;
	public static int android_id_battle_lastwind = 2131230736;
	/**
	 * The weather ids run 2131230741 to 2131230749 in declaration order, and blackholetask
	 * (2131230750) directly precedes mannatask (2131230751).
	 */
	public static int android_id_battle_weather_thunder = 2131230741;
	public static int android_id_battle_weather_mirror = 2131230742;
	public static int android_id_battle_weather_fire = 2131230743;
	public static int android_id_battle_battle_weather_moon = 2131230744;
	public static int android_id_battle_weather_eclipse = 2131230745;
	public static int android_id_battle_weather_meteorite = 2131230746;
	public static int android_id_battle_weather_manna = 2131230747;
	public static int android_id_battle_weather_typhoon = 2131230748;
	public static int android_id_battle_weather_hole = 2131230749;
	public static int android_id_battle_blackholetask = 2131230750;
	
	/**
	 * Map types 1 to 4 are 2131230760 to 2131230763, so maptypeN equals 2131230759 + N.
	 */
	public static int android_id_battle_maptype1 = 2131230760;
	public static int android_id_battle_maptype2 = 2131230761;
	public static int android_id_battle_maptype3 = 2131230762;
	public static int android_id_battle_maptype4 = 2131230763;
	
	/**
	 * youuseskill (2131230783) follows skill5. powerattack1 and 2 take 2131230739 and 2131230740,
	 * between actionflower and the thunder weather id. getskill and getskill_nuqi are 2131230880
	 * and 2131230881, right after guide45.
	 */
	public static int android_id_battle_youuseskill = 2131230783;
	public static int android_id_battle_powerattack1 = 2131230739;
	public static int android_id_battle_powerattack2 = 2131230740;
	public static int android_id_battle_getskill = 2131230880;
	public static int android_id_battle_getskill_nuqi = 2131230881;

	/**
	 * The task ids are not in declaration order. By the last three digits they are manna 751,
	 * meteorite 752, fire 753, mirror 754, thunder 755, moon 756, eclipse 757 and typhoon 758,
	 * while eclipsetip is 777.
	 */
	public static int android_id_battle_eclipsetip = 2131230777;
	public static int android_id_battle_mirrortask = 2131230754;
	public static int android_id_battle_thundertask = 2131230755;
	public static int android_id_battle_moontask = 2131230756;
	public static int android_id_battle_meteoritetask = 2131230752;
	public static int android_id_battle_firetask = 2131230753;
	public static int android_id_battle_eclipsetask = 2131230757;
	public static int android_id_battle_typhoontask = 2131230758;
	public static int android_id_battle_mannatask = 2131230751;

	/**
	 * doubleshot (2131230759) ends the task run. skill1 to skill5 are 2131230778 to 2131230782, so
	 * skillN equals 2131230777 + N.
	 */
	public static int android_id_battle_doubleshot = 2131230759;
	public static int android_id_battle_skill1 = 2131230778;
	public static int android_id_battle_skill2 = 2131230779;
	public static int android_id_battle_skill3 = 2131230780;
	public static int android_id_battle_skill4 = 2131230781;
	public static int android_id_battle_skill5 = 2131230782;
	
	/**
	 * round, lib, gameresult and skipround take 2131230764 to 2131230767. useskill1 to 3 continue
	 * at 2131230768 to 2131230770, and youraction is 2131230771.
	 */
	public static int android_id_battle_round = 2131230764;
	public static int android_id_battle_lib = 2131230765;
	public static int android_id_battle_gameresult = 2131230766;
	public static int android_id_battle_skipround = 2131230767;
	
	public static int android_id_battle_youraction = 2131230771;
	
	public static int android_id_battle_useskill1 = 2131230768;
	public static int android_id_battle_useskill2 = 2131230769;
	public static int android_id_battle_useskill3 = 2131230770;
	
	/**
	 * dead, you and himself are 2131230772 to 2131230774, while disable_skills is 2131230800, one
	 * past damage_msg.
	 */
	public static int android_id_battle_dead = 2131230772;
	public static int android_id_battle_disable_skills = 2131230800;
	public static int android_id_battle_you = 2131230773;
	public static int android_id_battle_himself = 2131230774;
	
	public static int android_id_battle_passivetip = 2131230775;
	public static int android_id_battle_passivetip2 = 2131230776;
	
	/**
	 * The attack, damage and crit pairs run 2131230784 to 2131230789. damage_crit (2131230798) and
	 * damage_msg (2131230799) come after the death action ids.
	 */
	public static int android_id_battle_attack1 = 2131230784;
	public static int android_id_battle_attack2 = 2131230785;
	public static int android_id_battle_damage1 = 2131230786;
	public static int android_id_battle_damage2 = 2131230787;
	public static int android_id_battle_damage_msg = 2131230799;
	public static int android_id_battle_crit1 = 2131230788;
	public static int android_id_battle_crit2 = 2131230789;
	public static int android_id_battle_damage_crit = 2131230798;
	
	/**
	 * Death action sets a and b have four ids each: a1 to a4 are 2131230790 to 2131230793, and b1
	 * to b4 are 2131230794 to 2131230797.
	 */
	public static int android_id_battle_deadactiona1 = 2131230790;
	public static int android_id_battle_deadactiona2 = 2131230791;
	public static int android_id_battle_deadactiona3 = 2131230792;
	public static int android_id_battle_deadactiona4 = 2131230793;
	
	public static int android_id_battle_deadactionb1 = 2131230794;
	public static int android_id_battle_deadactionb2 = 2131230795;
	public static int android_id_battle_deadactionb3 = 2131230796;
	public static int android_id_battle_deadactionb4 = 2131230797;
	
	public static int android_id_net_timeout4 = 2131230912;
	
	/**
	 * Guide steps 1 to 45 are consecutive from 2131230835 to 2131230879, so guideN equals
	 * 2131230834 + N; for example, guide10 is 2131230844.
	 */
	public static int android_id_battle_guide1 = 2131230835;
	public static int android_id_battle_guide2 = 2131230836;
	public static int android_id_battle_guide3 = 2131230837;
	public static int android_id_battle_guide4 = 2131230838;
	public static int android_id_battle_guide5 = 2131230839;
	public static int android_id_battle_guide6 = 2131230840;
	public static int android_id_battle_guide7 = 2131230841;
	public static int android_id_battle_guide8 = 2131230842;
	public static int android_id_battle_guide9 = 2131230843;
	public static int android_id_battle_guide10 = 2131230844;
	public static int android_id_battle_guide11 = 2131230845;
	public static int android_id_battle_guide12 = 2131230846;
	public static int android_id_battle_guide13 = 2131230847;
	public static int android_id_battle_guide14 = 2131230848;
	public static int android_id_battle_guide15 = 2131230849;
	public static int android_id_battle_guide16 = 2131230850;
	public static int android_id_battle_guide17 = 2131230851;
	public static int android_id_battle_guide18 = 2131230852;
	public static int android_id_battle_guide19 = 2131230853;
	public static int android_id_battle_guide20 = 2131230854;
	public static int android_id_battle_guide21 = 2131230855;
	public static int android_id_battle_guide22 = 2131230856;
	public static int android_id_battle_guide23 = 2131230857;
	public static int android_id_battle_guide24 = 2131230858;
	public static int android_id_battle_guide25 = 2131230859;
	public static int android_id_battle_guide26 = 2131230860;
	public static int android_id_battle_guide27 = 2131230861;
	public static int android_id_battle_guide28 = 2131230862;
	public static int android_id_battle_guide29 = 2131230863;
	public static int android_id_battle_guide30 = 2131230864;
	public static int android_id_battle_guide31 = 2131230865;
	public static int android_id_battle_guide32 = 2131230866;
	public static int android_id_battle_guide33 = 2131230867;
	public static int android_id_battle_guide34 = 2131230868;
	public static int android_id_battle_guide35 = 2131230869;
	public static int android_id_battle_guide36 = 2131230870;
	public static int android_id_battle_guide37 = 2131230871;
	public static int android_id_battle_guide38 = 2131230872;
	public static int android_id_battle_guide39 = 2131230873;
	public static int android_id_battle_guide40 = 2131230874;
	public static int android_id_battle_guide41 = 2131230875;
	public static int android_id_battle_guide42 = 2131230876;
	public static int android_id_battle_guide43 = 2131230877;
	public static int android_id_battle_guide44 = 2131230878;
	public static int android_id_battle_guide45 = 2131230879;
	
}
