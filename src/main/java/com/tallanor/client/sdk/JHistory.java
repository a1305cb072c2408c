/*
 * One recorded time span, built from the parallel start and end arrays given to OnNvrHistoryList.
 */
package com.tallanor.client.sdk;

import java.util.ArrayList;

public class JHistory {
	private int iStartTime;
	public int getStartTime(){return iStartTime;}
	
	private int iEndTime;
	public int getEndTime(){return iEndTime;}
	
	/**
	 * Pairs the entries by index, over the length of the start array. For example, {10,50} and
	 * {20,60} give the spans (10,20) and (50,60). An end array that is shorter throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ArrayList<JHistory> ParseJHistory(int[] iStartTimeArray, int[] iEndTimeArray){
		ArrayList<JHistory> history = new ArrayList<JHistory>();
		for(int i=0; i<iStartTimeArray.length; i++)
		{
			JHistory his_record = new JHistory();
			his_record.iStartTime = iStartTimeArray[i];
			his_record.iEndTime = iEndTimeArray[i];
			history.add(his_record);
		}
		return history;
	}
}
