/*
 * Carries one int id, set in the constructor and read only through getEventid.
 */
package com.welnevan.hg.eventbus;

public class RefreshUserCenter {
	
	private int eventid;
	
	public RefreshUserCenter (int id) {
		eventid=id;
	}

	/**
	 * @return the eventid
	 */
	public int getEventid() {
		return eventid;
	}
	
}
