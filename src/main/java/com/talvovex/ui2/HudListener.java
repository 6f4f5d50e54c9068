/*
 * Receives HUD events: joystick release, joystick side changes, and five panel-button actions.
 */
package com.talvovex.ui2;

public interface HudListener  {
	void onJoystickReleased();	
	void onJoystickSideChanged(boolean right);	
	void onResumeClicked();
	void onResetClicked();
	void onMenuClicked();
	void onNextClicked();
	void onReviveClicked();	
}
