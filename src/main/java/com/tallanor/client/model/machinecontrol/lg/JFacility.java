/*
 * Holds one facility reply in two parts: an index and value pair set by LGControl.ParseFacility,
 * and a list of JFacilityInfo entries, each with an index and x, y and z strings, set by
 * LGControl.ParseFacilityList.
 */
package com.tallanor.client.model.machinecontrol.lg;

import java.util.ArrayList;

public class JFacility
{
	/**
	 * Non-static inner class, so each entry needs an enclosing JFacility; LGControl creates
	 * entries with mFacility.new JFacilityInfo().
	 */
	public class JFacilityInfo
	{
		private String strInfoIndex;
		private String strX;
		private String strY;
		private String strZ;
		
		public String getInfoIndex()
		{
			return strInfoIndex;
		}
		public String getX()
		{
			return strX;
		}
		public String getY()
		{
			return strY;
		}
		public String getZ()
		{
			return strZ;
		}
		public void setInfoIndex(String str)
		{
			this.strInfoIndex = str;
		}
		public void setX(String str)
		{
			this.strX = str;
		}
		public void setY(String str)
		{
			this.strY = str;
		}
		public void setZ(String str)
		{
			this.strZ = str;
		}
	}
	
	private String strIndex;
	private String strValue;
	/**
	 * Replaced as a whole by setListValue and null until a list reply has been parsed.
	 */
	private ArrayList<JFacilityInfo> listValue;
	
	public String getIndex()
	{
		return strIndex;
	}
	public ArrayList<JFacilityInfo> getListValue()
	{
		return listValue;
	}
	public String getValue()
	{
		return strValue;
	}
	public void setIndex(String str)
	{
		this.strIndex = str;
	}
	public void setListValue(ArrayList<JFacilityInfo> list)
	{
		this.listValue = list;
	}
	public void setValue(String str)
	{
		this.strValue = str;
	}
}
