package com.tallanor.client.sdk;

import android.view.Surface;

/**
 * One shared parameter holder for every control and config call. Which fields are read depends on
 * that call's type code, and unused fields are ignored. All fields are public and mutable.
 */
public class JAYSDKParam {
	public String strPara1;
	public String strPara2;
	public int iPara1;
	public int iPara2;
	public byte[] data_pata;
	
	public Surface sf;

	/**
	 * Commands placed in iPara1 for CameraChannel_Control_PTZ.
	 */
	public class Control_PTZ {
		public static final int MOVE_UP = 1;
		public static final int MOVE_DOWN = 2;
		public static final int MOVE_LEFT = 3;
		public static final int MOVE_RIGHT = 4;
		public static final int ZOOM_IN = 5;
		public static final int ZOOM_OUT = 6;
		public static final int STOP = 7;
		public static final int OPEN_AUDIO = 8;		// this is not support at present
		public static final int CLOSE_AUDIO = 9;	// this is not support at present
		public static final int RESET = 10;				// this is not support at present
		public static final int REBOOT = 11;
	}

	// used in iPara1
	public class SeekAndPlay {
		public static final int AUTO_SEEK	= 1;
		public static final int DRAG_SEEK	= 2;
	}
}
