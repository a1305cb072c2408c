/*
 * Turns byte arrays into text for JSON parsing and logging, either as separator-joined hex pairs
 * or as one char per byte.
 */
package com.tallanor.client.model.machinecontrol;

public class Transform {

	public static String Bytes2HexString(String str, byte... bytes ){
		if(bytes == null){
			return null;
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buf.append(String.format("%02X"+str, bytes[i]));
		}
		return buf.toString();
	}

	public static String Bytes2String(byte[] bytes ){
		if(bytes == null){
			return null;
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// A negative byte such as 0x80 widens to U+FF80, not U+0080.
			buf.append((char)bytes[i]);
		}

		return buf.toString();
	}
}
