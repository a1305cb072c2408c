package com.tallanor.client.model.machinecontrol;

import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.machinecontrol.lg.LGControl;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * Control the machine through "json"
 * 		First, the cmd and value construct json string;
 * 		Second, call clientModel send json string to target device ;
 * 		third, be wait. when the recv thread received data from target dev,
 * 			called MachineControl parse json string, invoke function @ParseMachineControl to parse
 * 		Forth, clientModel can get the parse value through getter, eg. getRotate()
 *
 * use:
 *            MachineControl.getInstance().QueryRotate();	// send query rotate value json
 * 			  JRotate rotate = MachineControl.getInstance().getRotate();
 *
 * 			  MachineControl.getInstance().SetRotate(turn_h,turn_v);	// send set rotate value json
 * */
public class MachineControl {

	/**
	 * Both values go into the head of every request built by CreatJsonHead.
	 */
	private static final int OEM_ID = 100;
	private static final String VERSION = "1.0.0.1";
	private static final String TAG = "__MachineControl";
	/**
	 * Compile-time switch; when false, both print helpers return at once.
	 */
	protected static final boolean OpenLog = true;

	/**
	 * Request Controls
	 */
	public static final String CMD_Query_Rotate = "50001";
	public static final String CMD_Set_Rotate = "50002";
	public static final String CMD_Set_Reboot = "50011";
	public static final String CMD_Set_Reset = "50021";

	/**
	 * Response	Controls
	 */
	public static final String CMD_Parse_Rotate = "60001";


	/**
	 *
	 * Switch On\Off
	 * */
	public static final String Control_Switch_On = "1";
	public static final String Control_Switch_Off = "0";

	private String strOEMId;
	private String strVersion;
	private String strControl;

	private JRotate mRotate;
	/**
	 * Single shared instance, so each parse overwrites the control and rotate values that every
	 * caller reads.
	 */
	private static final MachineControl mMachineControl = new MachineControl();

	public static MachineControl getInstance() {
		return mMachineControl;
	}

	// Common settings
	/**
	* @brief As entry, Parse Machine Control json string
	* */
	public boolean ParseMachineControl(byte[] data, int len){
		boolean ret = false;
		// A len larger than the array would make the copy below throw, so it is rejected with
		// error 5015.
		if(data == null || data.length < len){
			ClientModel.getClientModel().refreshLastError(5015, "Parse json error");
			return ret;
		}
		// Only the first len bytes are parsed, so trailing buffer content is not read as part of
		// the JSON.
		byte[] buf = new byte[len];
		Arrays.fill(buf, (byte) 0x00);
		System.arraycopy(data, 0, buf, 0, len);

		// The head must be parsed first, because the control value it stores picks the branch
		// below.
		ret = ParseJsonHead(buf);

		if(!ret){
			return ret;
		}

		switch (getControl()) {
			case CMD_Parse_Rotate:
				ret = ParseRotate(buf);
				break;

			default:
				// Any control other than CMD_Parse_Rotate goes to LGControl with the original data
				// and len. Its result is returned without recording error 5015 here.
				return LGControl.getInstance().ParseLGControl(data, len);
		}
		if(!ret){
			ClientModel.getClientModel().refreshLastError(5015, "Parse json error");
		}
		return ret;
	}

	/**
	* @brief creat json head
	* */
	public JSONObject CreatJsonHead() throws JSONException{
		// oem_id is put as a number and version as a string. Each request adds its own "control".
		JSONObject jHead = new JSONObject();
		jHead.put("oem_id", OEM_ID);
		jHead.put("version", VERSION);
		return jHead;
	}

	/**
	* @brief Parse json head, extract "oem_id", "version", "control" item
	* */
	public boolean ParseJsonHead(byte[] buf){
		boolean ret = true;
		String str = Transform.Bytes2String(buf) ;
		printParseJson("ParseJsonHead", str);

		// Text is rejected here only when all three keys are absent. One key is enough to reach
		// the parser, which then requires all three.
		if(str.indexOf("oem_id") == -1&&
			str.indexOf("version") == -1 &&
			str.indexOf("control") == -1){

			ClientModel.getClientModel().refreshLastError(5018, "This is not json");
			return false;
		}

		JSONTokener jsonTokener = new JSONTokener(str);
		JSONObject Jobj;
		try {
			Jobj = (JSONObject) jsonTokener.nextValue();
			// getString throws when a key is missing. Fields set before the failing key keep their
			// new values.
			setOEMId(Jobj.getString("oem_id"));
			setVersion(Jobj.getString("version"));
			setControl(Jobj.getString("control"));
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
			ret = false;
			ClientModel.getClientModel().refreshLastError(5015, "Parse json error");
		}
		return ret;
	}

	// rotate			begin
    /**
	* @brief Parse rotate json item
	* */
	public boolean ParseRotate(byte[] buf){
		boolean ret = true;
		String str = Transform.Bytes2String(buf);
		printParseJson("ParseRotate", str);

		JSONTokener jsonTokener = new JSONTokener(str);
		JSONObject Jobj;
		// A new JRotate replaces the previous one before parsing, so after a failure getRotate()
		// no longer returns the last good result.
		mRotate = new JRotate();

		try {
			Jobj = (JSONObject) jsonTokener.nextValue();
			mRotate.setTurnHorizontal(Jobj.getString("turn_h"));
			mRotate.setTurnVertical(Jobj.getString("turn_v"));
		} catch (JSONException e) {
			ret = false;
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(5015, "Parse json error");
		}
		return ret;
	}

	/**
	* @brief send query rotate  json
	* */
	public boolean QueryRotate() {

		JSONObject jQueryRotate;
		try {
			jQueryRotate = CreatJsonHead();
			jQueryRotate.put("control", CMD_Query_Rotate);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(5014, "Build json error");
			return false;
		}
		return SendJson("QueryRotate", jQueryRotate.toString());
	}


	/**
     * @brief send set rotate  json
     * */
	public boolean SetRotate( String turn_h, String turn_v) {
		JSONObject jSetRotate;
		try {
			jSetRotate = CreatJsonHead();
			jSetRotate.put("control", CMD_Set_Rotate);
			jSetRotate.put("turn_h", turn_h);
			jSetRotate.put("turn_v", turn_v);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(5014, "Build json error");
			return false;
		}
		return SendJson("SetRotate", jSetRotate.toString());
	}
	// rotate			end


	//	reboot			begin
	/**
     * @brief send Reboot   json, call to reboot the machine
     * */
	public boolean SetReboot(String On_Off) {

		JSONObject jReboot;
		try {
			jReboot = CreatJsonHead();
			jReboot.put("control", CMD_Set_Reboot);
			jReboot.put("switch", On_Off);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(5014, "Build json error");
			return false;
		}
		return SendJson("SetReboot", jReboot.toString());
	}

	// reboot			end

	// reset			begin
	/**
     * @brief send reset   json, call to reset the machine
     * */
	public boolean SetReset(String On_Off){
		JSONObject jReset;
		try {
			jReset = CreatJsonHead();
			jReset.put("control", CMD_Set_Reset);
			jReset.put("switch", On_Off);
		} catch (JSONException e) {
			e.printStackTrace();
			ClientModel.getClientModel().refreshLastError(5014, "Build json error");
			return false;
		}
		return SendJson("SetReset", jReset.toString());
	}
	// reset			end

	/**
     * @brief send the json string to target device by clientModel
     * */
	public boolean SendJson(String json_cmd, String json_str){
		boolean ret = true;
		printJson("SendJson " + json_cmd, json_str);
		// The length is the encoded byte count, which can differ from json_str.length() for
		// non-ASCII text.
		ret = ClientModel.getClientModel().MachineCtrl(json_str.getBytes(),json_str
				.getBytes().length);
		return ret;
	}


	// base tools
	/**
     * @brief base tools, send raw cmd to target device
     * */
	public boolean SendTest(String json_str){
		boolean ret = true;
		ret  = SendJson("SendTest", json_str);
		return ret;
	}


	/**
	 * print parsed json info
	 * */
	public void printParseJson(String fun, String json_str){
		if(!OpenLog){
			return;
		}

		// Only the head parse is logged, so each received message is dumped once even though
		// ParseRotate also calls this.
		if("ParseJsonHead".equals(fun)){
			Log.i(TAG, fun + " Recive Json Len:"+json_str.length() +"String: "+json_str);
			Log.i(TAG, fun + " Recive Json byte[]: "+Transform.Bytes2HexString(" ", json_str.getBytes()));
		}
	}


	/**
	 * print sent json info
	 * */
	protected void printJson(String title, String str){
		if(!OpenLog){
			return;
		}
		Log.i(TAG, title+  " Send Json Len:"+str.length() +"String: "+str);
		Log.i(TAG, title+  " Send Json byte[]: "+Transform.Bytes2HexString(" ", str.getBytes()));
	}

	// getter and setter

	public JRotate getRotate(){
		return mRotate;
	}

	protected void setControl(String strControl) {
		this.strControl = strControl;
	}

	protected void setOEMId(String strOEMId) {
		this.strOEMId = strOEMId;
	}

	protected void setVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public String getControl() {
		return strControl;
	}


	public String getOEMId() {
		return strOEMId;
	}

	public String getVersion() {
		return strVersion;
	}
}
