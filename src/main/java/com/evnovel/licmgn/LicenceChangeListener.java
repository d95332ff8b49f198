/*
 * Callback run by LicManager, with itself as source, after a new licence key is accepted.
 */
package com.evnovel.licmgn;

public interface LicenceChangeListener
{
	public void changeLicence(LicManager source);
}
