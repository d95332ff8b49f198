package com.evnovel.mex.application;

import com.evnovel.applet.polynom.ParameterPool;

import java.util.Properties;
import java.util.ResourceBundle;

/**
 * ModuleParameterPool provides the functionality to recieve and set values
 * used by MEX internally.
 * 
 * @see com.evnovel.applet.polynom.ParameterPool
 */

public class ModuleParameterPool implements ParameterPool {
	/**
	 * Bundle holding the module's descriptive keys and the "[MEX]" entries.
	 */
	ResourceBundle	rb;
	Properties		vals;
	String			baseKey;
	
	/**
	 * ModuleParameterPool instantiates a ParameterPool using the local module
	 * informations provided by 'rb' and 'vals' an a globally defined base key.
	 * The selection is threaded as follows: if a descriptive key can be found in the resource 
	 * bundle, the key is taken for a lookup in the resource bundle. Otherwise a lookup in the properties is done.
	 * Furthermore: if the key starts with "[MEX]" the look up is done exclusively in the MEX resource bundle.
	 * 
	 * @param rb	the resource bundle containing a module's properties and messages
	 * @param vals	properties containing the value configuration for this module
	 * @param baseKey	the keys of 'rb' are defined within a base key from point of view of a MEX act, eg [BASE_KEY].parameter=value
	 */
	public ModuleParameterPool(ResourceBundle rb, Properties vals, String baseKey) {
		this.rb= rb;
		this.vals = vals;
		this.baseKey = baseKey;
	}
	
	/**
	 * 
	 * @see com.evnovel.applet.polynom.ParameterPool#getParameter(java.lang.String)
	 */
	@Override
	public String getParameter(String name) {
		// "[MEX]" keys skip both baseKey and vals; e.g. "[MEX]X" looks up "X" in rb.
		if(name.startsWith("[MEX]"))
			return rb.getString(name.substring("[MEX]".length()));
		// A baseKey entry in rb wins over a value stored under the same name in vals.
		if(rb.containsKey(baseKey + "." + name))
			return rb.getString(baseKey + "." + name);
		// Returns null if neither rb nor vals has the name.
		return vals.getProperty(name);
	}
	
	/**
	 * Stores 'val' under 'name' in the module's value properties.
	 */
	public void setParameter(String name, String val) {
		// Writes only to vals, so a name that also exists as a baseKey entry in rb stays hidden
		// behind the bundle value.
		vals.setProperty(name, val);
	}
}
