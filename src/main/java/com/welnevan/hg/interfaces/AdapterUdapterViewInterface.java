/*
 * A one-method callback that takes an untyped data object and adapter.
 */
package com.welnevan.hg.interfaces;

public interface AdapterUdapterViewInterface
{
	void updateCurrentViewSurface(Object dataObject,Object customAdapter);
}
