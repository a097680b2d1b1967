/*
 * Single-method callback that AdvertHelper stores through setAdvertListener in its public
 * advertCloseListener field.
 */
package com.evvenix.base;

public interface AdvertCloseListener {

	public void advertFinsh();
}
