/*
 * A single shared instance of a MachineControl subclass that builds JSON requests to query or set
 * MDT and VOX sensitivity, detection records, the SD card, facilities and alarm dispatch, and
 * sends each through SendJson. Replies take a separate path: ParseLGControl trims the received
 * buffer, reads the header and routes on its control code to a private parser, which stores the
 * result in one of six model fields. The getters then expose those fields. A query only sends, so
 * a getter returns null until a matching reply has been parsed. Build failures record error 5014
 * and parse failures record 5015 on ClientModel.
 */
package com.tallanor.client.model.machinecontrol.lg;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.machinecontrol.MachineControl;
import com.tallanor.client.model.machinecontrol.Transform;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LGControl extends MachineControl
{
//	MDT灵敏度: 查询, 设置, 回复
	public static final String CMD_Query_MDT = "10001";
	public static final String CMD_Set_MDT = "10002";
	public static final String CMD_Parse_MDT = "20001";
//	VOX灵敏度: 查询, 设置, 回复
	public static final String CMD_Query_VOX = "10011";
	public static final String CMD_Set_VOX = "10012";
	public static final String CMD_Parse_VOX = "20011";
//	隐私报警回复
	public static final String CMD_Parse_PrivacyAlarm = "20021";
//	侦测记录: 查询, 回复
	public static final String CMD_Query_DetectionRecord = "10031";
	public static final String CMD_Parse_DetectionRecord = "20031";
//	SD卡: 查询, 操作, 回复
	public static final String CMD_Query_SDCard = "10041";
	public static final String CMD_Set_SDCard = "10042";
	public static final String CMD_Parse_SDCard = "20041";
//	设施: 查询, 设置, 设施列表回复, 设施回复
	public static final String CMD_Query_Facility = "10051";
	public static final String CMD_Set_Facility = "10052";
	public static final String CMD_Parse_FacilityList = "20051";
	public static final String CMD_Parse_Facility = "20052";
//	报警推送: 查询, 设置, 回复
	public static final String CMD_Query_AlarmDispatch = "10061";
	public static final String CMD_Set_AlarmDispatch = "10062";
	public static final String CMD_Parse_AlarmDispatch = "20061";
	
	public static final String Control_Operate_Format = "1000";
	
	public static final String Control_Sensitivity_Low = "10";
	public static final String Control_Sensitivity_Middle = "20";
	public static final String Control_Sensitivity_High = "30";
	
//	1增加,2删除,3执行
	public static final String Control_Facility_Add = "1";
	public static final String Control_Facility_Delete = "2";
	public static final String Control_Facility_Execute = "3";
	
	private static final String TAG = "__LGControl";
	
	/**
	 * Created eagerly when the class loads. ParseLGControl calls getInstance() rather than using
	 * this, so parsed results land on this object whichever instance receives the call.
	 */
	private static final LGControl mLGControl = new LGControl();
	
	/**
	 * Each field is written only by its own parser and stays null until the first reply of that
	 * kind arrives.
	 */
	private JMDT mMDT;
	private JVOX mVOX;
	private JDetectionRecord mDetectionRecord;
	private JSDCard mSDCard;
	private JFacility mFacility;
	private JAlarmDispatch mAlarmDispatch;
	
	/**
	 * Replaces mDetectionRecord with a new object before reading any key. If a key is missing, the
	 * record is left partly filled and the earlier one is gone. Returns false and records error
	 * 5015 on a JSON error.
	 */
	private boolean ParseDetectionRecord(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseDetectionRecord", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		mDetectionRecord = new JDetectionRecord();
        try
		{
			// The reply must be a JSON object; if nextValue yields another type, the cast throws
			// ClassCastException, which this catch does not handle.
			JSONObject json = (JSONObject) jt.nextValue();
			// getString throws JSONException when the key is absent, and the setters that already
			// ran keep their values.
			mDetectionRecord.setStartTime(json.getString("start_time"));
			mDetectionRecord.setEndTime(json.getString("end_time"));
			mDetectionRecord.setValue(json.getString("value"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Unlike the other parsers, keeps an existing mFacility and overwrites only its index and
	 * value, so a facility list parsed earlier survives this reply.
	 */
	private boolean ParseFacility(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseFacility", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		if (mFacility == null)
		{
			mFacility = new JFacility();
		}
        try
		{
			JSONObject json = (JSONObject) jt.nextValue();
			mFacility.setIndex(json.getString("index"));
			mFacility.setValue(json.getString("value"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the whole list before storing it, so a bad entry partway through the "value" array
	 * leaves the previously stored list untouched. The index and value of mFacility are never
	 * changed here. For example, "value":[{"index":"1","x":"2","y":"3","z":"4"}] yields one
	 * JFacilityInfo.
	 */
	private boolean ParseFacilityList(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseFacilityList", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		if (mFacility == null)
		{
			mFacility = new JFacility();
		}
        try
		{
			JSONObject jo = (JSONObject) jt.nextValue();
			JSONArray ja = (JSONArray) jo.getJSONArray("value");
			ArrayList<JFacility.JFacilityInfo> list = new ArrayList<JFacility.JFacilityInfo>();
			for (int i = 0; i < ja.length(); i++)
			{
				JSONObject json = ja.getJSONObject(i);
				// The null check above ensures mFacility exists, which the inner-class creation
				// needs as its enclosing instance.
				JFacility.JFacilityInfo facilityInfo = mFacility.new JFacilityInfo();
				facilityInfo.setInfoIndex(json.getString("index"));
				facilityInfo.setX(json.getString("x"));
				facilityInfo.setY(json.getString("y"));
				facilityInfo.setZ(json.getString("z"));
				list.add(facilityInfo);
			}
			mFacility.setListValue(list);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces mMDT with a new object, then reads the "value" and "switch" keys; a missing
	 * "switch" leaves the new object with only its value set.
	 */
	private boolean ParseMDTSensitivity(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseMDTSensitivity", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		mMDT = new JMDT();
        try
		{
			JSONObject json = (JSONObject) jt.nextValue();
			mMDT.setValue(json.getString("value"));
			mMDT.setSwitchControl(json.getString("switch"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces mSDCard, then reads four keys in order; a missing key stops the reads, leaving the
	 * fields before it set and those after it null.
	 */
	private boolean ParseSDCard(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseSDCard", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		mSDCard = new JSDCard();
        try
		{
			JSONObject json = (JSONObject) jt.nextValue();
			mSDCard.setValue(json.getString("value"));
			mSDCard.setSwitchRecord(json.getString("switch_record"));
			mSDCard.setTotalValue(json.getString("total_v"));
			mSDCard.setFreeValue(json.getString("free_v"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Same steps as ParseMDTSensitivity, with the result stored in mVOX instead.
	 */
	private boolean ParseVOXSensitivity(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseVOXSensitivity", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		mVOX = new JVOX();
        try
		{
			JSONObject json = (JSONObject) jt.nextValue();
			mVOX.setValue(json.getString("value"));
			mVOX.setSwitchControl(json.getString("switch"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	public static LGControl getInstance()
	{
		return mLGControl;
	}
	
	/**
	 * Public, and does not check the control code itself, so a caller can pass a reply straight to
	 * it without going through ParseLGControl.
	 */
	public boolean ParseAlarmDispatch(byte[] buf)
	{
		String strMsg = Transform.Bytes2String(buf);
		printParseJson("ParseAlarmDispatch", strMsg);
		JSONTokener jt = new JSONTokener(strMsg);
		mAlarmDispatch = new JAlarmDispatch();
        try
		{
			JSONObject json = (JSONObject) jt.nextValue();
			mAlarmDispatch.setSwitch(json.getString("switch"));
			mAlarmDispatch.setStartTime(json.getString("start_time"));
			mAlarmDispatch.setEndTime(json.getString("end_time"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5015, "Parse json error");
			return false;
		}
		return true;
	}
	
	/**
	 * Copies the first size bytes of buf into a new array and parses only those. For example, a
	 * 1024-byte receive buffer with size 80 yields an 80-byte message. A null buf, or a size
	 * larger than buf.length, skips straight to error 5015. Returns true only when the header
	 * parses and the routed case succeeds.
	 */
	public boolean ParseLGControl(byte[] buf, int size)
	{
		if(buf != null && buf.length >= size)
		{
			byte[] temp = new byte[size];
			//清零
			Arrays.fill(temp, (byte) 0);
			System.arraycopy(buf, 0, temp, 0, size);
			// A header failure returns false here without this method recording error 5015.
			if(!getInstance().ParseJsonHead(temp))
			{
				return false;
			}
			String strControl = getInstance().getControl();
			// The String switch throws NullPointerException if the control code is null.
			switch (strControl)
			{
			case CMD_Parse_MDT:
				if(getInstance().ParseMDTSensitivity(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_VOX:
				if(getInstance().ParseVOXSensitivity(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_PrivacyAlarm:
				// A privacy alarm carries no fields that are stored, so it counts as handled once
				// the header parses.
				return true;
			case CMD_Parse_DetectionRecord:
				if(getInstance().ParseDetectionRecord(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_SDCard:
				if(getInstance().ParseSDCard(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_FacilityList:
				if(getInstance().ParseFacilityList(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_Facility:
				if(getInstance().ParseFacility(temp))
				{
					return true;
				}
				break;
			case CMD_Parse_AlarmDispatch:
				if(getInstance().ParseAlarmDispatch(temp))
				{
					return true;
				}
				break;
			default:
				break;
			}
		}
		// Reached for an unknown code, a failed parser or a bad buffer. After a failed parser,
		// 5015 is recorded a second time.
		ClientModel.getClientModel().refreshLastError(
				5015, "Parse json error");
		return false;
	}
	
	/**
	 * Sends only the header plus the control code. mAlarmDispatch changes only when a reply with
	 * code 20061 is later parsed.
	 */
	public boolean QueryAlarmDispatch()
	{
		// Stays null only if CreatJsonHead throws, and that path returns before json is used.
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_AlarmDispatch);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QueryAlarmDispatch", strJson);
	}
	/**
	 * The two times are passed through as given, with no format check; a null value would not
	 * become a JSON null, because put with a null value removes the key.
	 */
	public boolean QueryDetectionRecord(String strStartTime, String strEndTime)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_DetectionRecord);
			json.put("start_time", strStartTime);
			json.put("end_time", strEndTime);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QueryDetectionRecord", strJson);
	}
	/**
	 * Sends control 10051; the reply may be a list (20051) or a single facility (20052), and both
	 * update the same mFacility.
	 */
	public boolean QueryFacility()
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_Facility);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QueryFacility", strJson);
	}
	/**
	 * Sends only the control code; the reply is stored through ParseMDTSensitivity.
	 */
	public boolean QueryMDTSensitivity()
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_MDT);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QueryMDTSensitivity", strJson);
	}
	/**
	 * Sends only the control code; the reply, with code 20041, fills a new JSDCard.
	 */
	public boolean QuerySDCard()
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_SDCard);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QuerySDCard", strJson);
	}
	/**
	 * Same steps as QueryMDTSensitivity, with code 10011.
	 */
	public boolean QueryVOXSensitivity()
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Query_VOX);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("QueryVOXSensitivity", strJson);
	}
	
	/**
	 * Uses the same "switch", "start_time" and "end_time" keys that ParseAlarmDispatch reads from
	 * the reply.
	 */
	public boolean SetAlarmDispatch(String strSwitch, String strStartTime, String strEndTime)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Set_AlarmDispatch);
			json.put("switch", strSwitch);
			json.put("start_time", strStartTime);
			json.put("end_time", strEndTime);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("SetAlarmDispatch", strJson);
	}
	/**
	 * Sends one facility's action value and index with its x, y and z, the same fields each
	 * JFacilityInfo stores from a list reply.
	 */
	public boolean SetFacility(String strValue, String strIndex, String x, String y, String z)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Set_Facility);
			json.put("value", strValue);
			json.put("index", strIndex);
			json.put("x", x);
			json.put("y", y);
			json.put("z", z);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("SetFacility", strJson);
	}
	/**
	 * Uses the "value" and "switch" keys that the MDT reply parser reads back.
	 */
	public boolean SetMDTSensitivity(String strValue, String strSwitch)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Set_MDT);
			json.put("value", strValue);
			json.put("switch", strSwitch);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("SetMDTSensitivity", strJson);
	}
	/**
	 * Sends "operate" together with "switch_record", the same key name that ParseSDCard reads from
	 * the reply.
	 */
	public boolean SetSDCard(String strOperate, String strSwitch)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Set_SDCard);
			json.put("operate", strOperate);
			json.put("switch_record", strSwitch);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("SetSDCard", strJson);
	}
	/**
	 * Same layout as SetMDTSensitivity, with code 10012.
	 */
	public boolean SetVOXSensitivity(String strValue, String strSwitch)
	{
		JSONObject json = null;
		try
		{
			json = CreatJsonHead();
			json.put("control", CMD_Set_VOX);
			json.put("value", strValue);
			json.put("switch", strSwitch);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(
					5014, "Build json error");
			return false;
		}
		final String strJson = json.toString();
		return SendJson("SetVOXSensitivity", strJson);
	}
	
	/**
	 * Returns the last parsed object, or null before any reply. After a failed parse it may be a
	 * partly filled new object.
	 */
	public JAlarmDispatch getAlarmDispatch()
	{
		return mAlarmDispatch;
	}
	public JDetectionRecord getDetectionRecord()
	{
		return mDetectionRecord;
	}
	/**
	 * Shared by two reply kinds, so its index and value may come from a different reply than its
	 * list.
	 */
	public JFacility getFacility()
	{
		return mFacility;
	}
	public JMDT getMDT()
	{
		return mMDT;
	}
	public JSDCard getSDCard()
	{
		return mSDCard;
	}
	public JVOX getVOX()
	{
		return mVOX;
	}
}
