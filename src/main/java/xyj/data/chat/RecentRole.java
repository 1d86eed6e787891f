/*
 * Holds one recent chat contact, identified only by its user name, with value equality on that
 * name.
 */
package xyj.data.chat;

/**
 * 最近联系人数据
 */
public class RecentRole
{
	public String		name	= "";	// 用户名

	public RecentRole(String name)
	{
		this.name = name;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two names are equal by value when both are set, and equal when both are null; a single
		// null name never matches.
		if (this == o)
		{
			return true;
		} else if (null == o)
		{
			return false;
		} else if (o instanceof RecentRole)
		{
			RecentRole role = (RecentRole) o;
			if (null != role.name && null != name)
			{
				return role.name.equals(name);
			} else if (role.name == this.name)
			{
				return true;
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}
	}

}
