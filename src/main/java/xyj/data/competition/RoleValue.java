/*
 * Reads an id and an integer value, both ints and in that order, from a packet.
 */
package xyj.data.competition;

import com.qq.engine.net.Packet;

public class RoleValue
{
	
    public int		id;
    public int	value;
    
    public RoleValue(Packet packet)
    {
    	id = packet.decodeInt();
        value = packet.decodeInt();
    }
}
