/*
 * Describes a closed interval of doubles minus a sorted list of excluded points. check tests a
 * value against it, and toString renders it as text.
 */
package com.evnovel.mex.application.modules.ic;

import java.util.Arrays;

/**
 * Interval of allowed values, optionally with single excluded values.
 */
public class ValueSet {
	/** interval start */
	double is;
	/** interval end */
	double ie;
	/** sorted excluded values inside the interval */
	double[] es;
	
	public ValueSet(double start, double end, double[] except) {
		is = start;
		ie = end;
		
		// Exclusions outside [start, end] are dropped by counting first and copying second; for
		// example, start 0, end 10 and except {5, 20} keep only {5}. A null list leaves es null,
		// while a list with no in-range values gives an empty array.
		if(except!=null) {
			int cnt = 0;
			for(int i=0; i<except.length;i++)
				if(is<=except[i] && except[i]<=ie)cnt++;
			es = new double[cnt];
			cnt=0;
			for(int i=0; i<except.length;i++)
				if(is<=except[i] && except[i]<=ie)es[cnt++] = except[i];
			Arrays.sort(es);
		} else es = null;
		
	}
	
	public ValueSet(double start, double end, double except) {
		this(start, end, new double[] {except});
	}
	
	public ValueSet(double start, double end) {
		this(start, end, null);
	}

	public boolean check(double v) {
		boolean r = false;
		// NaN is always rejected. With es {5} on [0, 10], check(5) is false and check(3) is true.
		if(!Double.isNaN(v) && (is<=v || is==Double.NEGATIVE_INFINITY) && 
		   (v<=ie || ie==Double.POSITIVE_INFINITY)) {
			r = true;
			if(es!=null) {
				for(int i=0; i<es.length;i++)r = r&&(es[i]!=v);
			}
		}
		return r;
	}
	
	public String toString() {
		String result = "";
		// An excluded value equal to a bound turns that bracket outward, and the other exclusions
		// follow the first separator; for example, [0, 10] excluding {0, 5} gives "]0.0;10.0], =/=
		// 5.0".
		if(es!=null && es.length>0) {
			if(is==es[0])
				result = "]" + is + ";";
			else if(is!=Double.NEGATIVE_INFINITY)
					result+="[" + is + ";";
				else result+="]oo;"; 
			
			if(ie==es[es.length-1])
				result+=ie+"[";
			else if(ie!=Double.POSITIVE_INFINITY)
					result+=ie+"]";
				else result+="oo[";
			
			String sep = ", =/= ";
			for(int i=0;i<es.length;i++)	
				if(es[i]!=is && es[i]!=ie) {
					result += sep + es[i]; sep = ", ";
				}
			return result;		
		}
		// Infinite bounds print as "]oo;" and "oo[", so start -infinity and end 3 gives
		// "]oo;3.0]".
		if(is!=Double.NEGATIVE_INFINITY)
			result+="[" + is + ";";
		else result+="]oo;";
		if(ie!=Double.POSITIVE_INFINITY)
			result+=ie+"]";
		else result+="oo[";
		return result;
	}
}
