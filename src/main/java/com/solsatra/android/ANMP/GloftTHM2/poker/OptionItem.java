/*
 * A menu option with a label, command id and priority, compared by those three values.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class OptionItem
{
	public int   menuId = 0;  
	private int priority;
	private int commandId;
	private String label;

	public OptionItem(String label, int id, int priority)
	{
		this.label = label;
		this.commandId = id;
		this.priority = priority;
	}

	public boolean equals(Object o)
	{
		if (o != null && o instanceof OptionItem)
		{
			OptionItem me = (OptionItem) o;
			// menuId is not compared; an option whose label is null never equals anything, itself
			// included.
			if (me.commandId == commandId
					&& me.priority == priority
					&& me.label != null 
					&& me.label.equals(label))
				return true;
		}
		return false;
	}
	
	public String getLabel(){
		return label;
	}
}
