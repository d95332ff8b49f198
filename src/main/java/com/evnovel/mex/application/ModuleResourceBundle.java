package com.evnovel.mex.application;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * ModuleResourceBundle provides access to the resources of a module whose
 * keys are defined within a base key, eg [BASE_KEY].parameter=value.
 */
 
public class ModuleResourceBundle extends ResourceBundle {
	ResourceBundle rb;
	String baseKey; 
	
	/**
	 * ModuleResourceBundle instantiates a ResourceBundle using the informations of 
	 * 'rb' and 'baseKey'.
	 * 
	 * @param rb	the resource bundle containing a module's properties and messages
	 * @param baseKey	the keys of 'rb' are defined within a base key from point of view of a MEX act, eg [BASE_KEY].parameter=value
	 */
	public ModuleResourceBundle(ResourceBundle rb, String baseKey) {
		this.rb = rb;
		// The dot is added once here; callers pass the base key without it, e.g. "B" gives keys
		// like "B.x".
		this.baseKey = baseKey + ".";
	}
	
	/**
	 * Gets the localized value to key 'key'. and inserts the strings defined in 'vals'
	 * into each occurrence of "<???>" in the localized string
	 * 
	 * @return	the localized string with the inserted values
	 */
	public String getString(String key, String[] vals) {
		// Same placeholder filling as MexResourceBundle.getString(String, String[]); vals must not
		// be null once the string has a "<???>".
		int i, j, k;
		String val = getString(key);
		
		if(val != null) {
			k = 0;
			j = 0;
			while((i = val.indexOf("<???>", k)) >= 0 && j < vals.length) {
				val = val.substring(0, i) + vals[j] + val.substring(i+5);
				// The search restarts past the inserted value, so placeholder text inside a value
				// is never expanded.
				k = i + vals[j++].length();
			}			
		}
		
		return val;
	}
	
	/**
	 * Returns all keys of the key enumeration prepends by the base key.
	 * 
	 * @see java.util.ResourceBundle#getKeys()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Enumeration getKeys() {
		// Every key of rb gets the prefix, even keys that already carry it or that only make sense
		// as "[MEX]" keys.
		Enumeration ks = rb.getKeys();
		KeyEnum eks = new KeyEnum();
	
		while(ks.hasMoreElements()) 
			eks.addKey(baseKey + ks.nextElement());
		
		return eks;
	}
	
	/**
	 * If 'key' does not start with "[MEX]" the key is concatenated from the base key
	 * and the parameter. If 'key' starts with "[MEX]" the prefix is removed and the rest
	 * is taken directly as key. The value found for this key in the underlying resource
	 * bundle is returned; if none exists, the looked-up key itself is returned.
	 */
	@Override
	protected Object handleGetObject(String key) {
		String k = key, sk;
		boolean mk = false;
		
		if(key.startsWith("[MEX]")) {
			mk = true;	
			k = key.substring("[MEX]".length());
		}
		
		// Example: with baseKey "B." the key "x" becomes "B.x", while "[MEX]x" becomes plain "x".
		sk = (mk ? "" : baseKey) + k;
		
		// A missing key returns the composed key, so ResourceBundle.getString never throws for
		// this bundle.
		return rb.containsKey(sk) ? rb.getObject(sk) : sk;
	}
	
	/**
	 * Snapshot enumeration over the keys collected in getKeys().
	 */
	class KeyEnum implements Enumeration {
		Vector keys = new Vector();
		int	   index = 0;
		
		protected KeyEnum() { }
		
		protected void addKey(String key) {
			keys.addElement(key);
		}
		
		/**
		 * 
		 * @see java.util.Enumeration#hasMoreElements()
		 */
		@Override
		public boolean hasMoreElements() {
			if(index < keys.size())
				return true;
			return false;
		}

		/**
		 * 
		 * @see java.util.Enumeration#nextElement()
		 */
		@Override
		public Object nextElement() {
			// Throws ArrayIndexOutOfBoundsException past the end, not NoSuchElementException.
			return keys.elementAt(index++);
		}
		
	}
}
