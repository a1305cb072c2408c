/*
 * Stands in for the camera SDK's data class com.tallanor.client.model.machinecontrol.JRotate, the
 * rotate values (turn_h, turn_v) that MachineControl.ParseRotate reads from a device's reply.
 */
package com.tallanor.client.model.machinecontrol;

public class JRotate {
	private String turnHorizontal;
	public void setTurnHorizontal(String turnHorizontal){this.turnHorizontal = turnHorizontal;}

	private String turnVertical;
	public void setTurnVertical(String turnVertical){this.turnVertical = turnVertical;}
}
