/*
 * Rounds the first input value to the precision in the vector's first element (-1 when the vector
 * is empty) and returns it from calc. It renders no markup and reports an empty operation class.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class ToD  extends Function {
	ToDoubleValue	value;
	int				precission;
	
	public ToD( Vector ps ) {
		precission = (ps.size() > 0 ? ((Integer)ps.elementAt(0)).intValue() : -1);
	}
	
	public ToDoubleValue calc() {
		return value;
	}

	public boolean setValues(ToDoubleValue[] values) {
		if( values.length > 0 ) {
			value = new DoubleValue( MathUtil.round( values[0].doubleValue(), precission ) );
			return true;
		} 
		// No input yields zero and false.
		value = new DoubleValue(0.0);
		return false;
	}

	public String toOOString() {
		return "";
	}

	public String getOpClass() { return ""; }
	
}
