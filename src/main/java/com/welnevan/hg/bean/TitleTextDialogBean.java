/*
 * Holds the title, body text and two button labels for a dialog.
 */
package com.welnevan.hg.bean;

public class TitleTextDialogBean {
	public String Title;
	public String BodyText;
	public String LeftButtonText;
	public String RightButtonText;
}
