/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.welnevan.hg.eventbus;

/**
 *9块9
 *
 */
public class RefreshJiuKuaiJiu {
	
	public RefreshJiuKuaiJiu () {
		super();
	}
	
}
