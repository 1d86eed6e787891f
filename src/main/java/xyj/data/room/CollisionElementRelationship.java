/*
 * Decodes a count-prefixed list of collision pairs from a packet into elementIds. Each row holds
 * the two colliding element IDs, which may belong to natural elements, players or monsters.
 */
package xyj.data.room;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

public class CollisionElementRelationship {
	/*
	UCHAR:               relationship_num;//关系数
	USHORT:              game_element_id1;//碰撞雷区1 可能是自然元素ID，也可能是玩家或者怪物
	USHORT:              game_element_id2;//碰撞雷区2 可能是自然元素ID，也可能是玩家或者怪物
	*/
     public short[][] elementIds;
     public CollisionElementRelationship(Packet packet){
    	 byte counts = packet.getOption();
    	 elementIds = new short[counts][];
    	 for(int i = 0 ; i < counts ; i++){
    		 elementIds[i] = new short[2];
    		 // Each pair is read as two consecutive shorts: id1 goes in slot 0 and id2 in slot 1.
    		 elementIds[i][0] = packet.decodeShort();
    		 elementIds[i][1] = packet.decodeShort();
    	 }
    	 Debug.e("CollisionElementRelationship  parse  count=" + counts);
     }
}
