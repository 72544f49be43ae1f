/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.welnevan.hg.eventbus;

public class FinshActivity {

	public FinshActivity() {

	}
}
