package com.tallanor.client.model.machinecontrol;

/*
 * The Base struct of json
 * 		All of json must contain those item,
 * 		"oem_id",
 * 		"version",
 * 		"control",
 * */
public class JsonHead {
	/**
	 * Holds the three head fields; nothing here checks that any of them is set.
	 */
	private String strOEMId;
	private String strVersion;
	private String strControl;

	public String getControl() {
		return strControl;
	}

	public String getOEMId() {
		return strOEMId;
	}

	public String getVersion() {
		return strVersion;
	}

	public void setControl(String strControl) {
		this.strControl = strControl;
	}

	public void setOEMId(String strOEMId) {
		this.strOEMId = strOEMId;
	}

	public void setVersion(String strVersion) {
		this.strVersion = strVersion;
	}

}
