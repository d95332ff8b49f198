package com.evnovel.mex.utils;

/**
 * Holds a template string whose "<???>" markers are filled positionally by toString(Object[]).
 */
public class TokenString {
	
	public final String PLACEHOLDER = "<???>";
	String tokenStr;
	
	public TokenString(String sourceString){
		this.tokenStr = sourceString;
	}
	
	// Replaces each placeholder in order with the matching replacement value;
	// placeholders beyond the supplied values are left untouched.
	public String toString(Object[] replacement){
		String strHead = "";
		String strWorking = this.tokenStr;
		int index = strWorking.indexOf(PLACEHOLDER); 
		for(int i=0; i<replacement.length && index>=0; i++, index= strWorking.indexOf(PLACEHOLDER)){
			strHead += strWorking.substring(0, index) + replacement[i];
			// Cutting past each consumed placeholder means a replacement value containing "<???>"
			// is never itself replaced. Example: "a<???>b" with {"<???>"} gives "a<???>b".
			strWorking = strWorking.substring(index + PLACEHOLDER.length());
		}
		strHead += strWorking;
		
		return strHead;
		
	}
}
