/*
 * Wraps a bundle so a missing key returns the key itself, and getString(key, vals) fills "<???>"
 * placeholders with vals in order.
 */
package com.evnovel.mex.application;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class MexResourceBundle extends ResourceBundle {
	ResourceBundle rb;
	
	public MexResourceBundle(ResourceBundle rb) {
		this.rb = rb;
	}
	
	public String getString(String key, String[] vals) {
		int i, j, k;
		String val = getString(key);
		
		if(val != null) {
			k = 0;
			j = 0;
			while((i = val.indexOf("<???>", k)) >= 0 && j < vals.length) {
				val = val.substring(0, i) + vals[j] + val.substring(i+5);
				// Resuming after the inserted value keeps a value containing "<???>" from being
				// replaced again.
				k = i + vals[j++].length();
			}			
		}
		
		return val;
	}

	@Override
	public Enumeration getKeys() {
		return rb.getKeys();
	}

	@Override
	protected Object handleGetObject(String key) {
		return rb.containsKey(key) ? rb.getObject(key) : key;
	}
}
