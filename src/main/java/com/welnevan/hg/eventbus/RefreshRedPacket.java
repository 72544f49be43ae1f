/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.welnevan.hg.eventbus;

/**
 *红包
 *
 */
public class RefreshRedPacket {
	
	public RefreshRedPacket () {
		super();
	}
	
}
