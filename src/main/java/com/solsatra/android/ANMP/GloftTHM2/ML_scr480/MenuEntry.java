package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class MenuEntry
{
	public int   menuId = 0;  
	private int priority;
	private int commandId;
	private String label;

	public MenuEntry(String label, int id, int priority)
	{
		this.label = label;
		this.commandId = id;
		this.priority = priority;
	}

	public boolean equals(Object o)
	{
		if (o != null && o instanceof MenuEntry)
		{
			MenuEntry me = (MenuEntry) o;
			if (me.commandId == commandId
					&& me.priority == priority
					&& me.label != null 
					&& me.label == label)
				return true;
		}
		return false;
	}
	
	public String getLabel(){
		return label;
	}
}
