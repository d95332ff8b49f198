/*
 * Subtracts each later operand from the first and renders the calculation as formula markup.
 * setValues caches the result: a TFraction when every operand is one, otherwise a rounded double.
 * calc returns that cached result. toOOString reads the same operands, result and fOnly flag, so
 * it must follow a successful setValues. With showDetails, a fraction difference becomes a
 * multi-row derivation that ends in the reduced result.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class Sub2 extends Function {
	String 				unit;
	String 				resultMsg;
	ToDoubleValue[]		values;
	int					pSub;
	int  				pResult;
	ToDoubleValue		result;
	boolean				fOnly;
	boolean				showDetails;
	String 				strComonDenominator;
	String 				strCancelDown;
					
	public Sub2(ParameterPool pp, String unit, String resultMsg, Vector precision, boolean showDetails) {
		this( unit, resultMsg, precision, showDetails,
				pp.getParameter("LABEL_COMMON_DENOMINATOR"),
				pp.getParameter("LABEL_CANCEL_DOWN"));
		
	}	
	
	/**
	 * Null labels fall back to English text. Precision element 0 sets the digits for operands and
	 * element 1 the rounding for the result; each is -1 when missing. The result starts at 0.0 so
	 * calc works before setValues.
	 */
	public Sub2(String unit, String resultMsg, Vector precision, boolean showDetails, String strLabel1, String strLabel2) {
		if(strLabel1 != null)
			strComonDenominator = toOOStr(strLabel1);
		else
			strComonDenominator = "common denominator";
		if(strLabel2 != null)
			strCancelDown = toOOStr(strLabel2);
		else
			strCancelDown = "cancel down";
		
		this.unit = toOOStr(unit);
		this.resultMsg = toOOStr(resultMsg);
		this.showDetails = showDetails;
		if( precision.size() > 0 )
			pSub = ((Integer)precision.elementAt(0)).intValue();
		else
			pSub = -1;
		if( 1 < precision.size() )
			pResult = ((Integer)precision.elementAt(1)).intValue();
		else
			pResult = -1;
		result = new DoubleValue(0.0);
	}
	
	public ToDoubleValue calc() {
		return result;
	}
	
	/**
	 * Fewer than two operands leave nothing to subtract, so the result resets to zero and false is
	 * returned.
	 */
	public boolean setValues(ToDoubleValue[] vs) {
		if( vs.length < 2 ) {
			result = new DoubleValue(0.0);
			return false;
		}
		
		values = new ToDoubleValue[ vs.length ];
		System.arraycopy( vs, 0, values, 0, vs.length );
		
		fOnly = true;
		for(int i=0; i < values.length; i++) {
			fOnly = fOnly && ( values[i] instanceof TFraction );
		}
		if( fOnly ) {
			TFraction r = (TFraction)values[0];
			
			// Subtraction runs left to right: 3/4, 1/4, 1/8 gives (3/4 - 1/4) - 1/8 = 3/8.
			for(int i=1; i < values.length; i++) {
				r = r.arithmetic('-', (TFraction)values[i]);
			}
			
			result = r;
			return true;
		} else {
			double r = values[0].doubleValue();
			
			for(int i=1; i < values.length; i++) {
				r = r - values[i].doubleValue(); 
			}
			
			result = new DoubleValue( MathUtil.round(r, pResult) );		
			return true;
		}
		
	}

	public String toOOString() {
		String str = "";
		
		if( fOnly ) {
			boolean		fcd = true;
			long		cd = ((TFraction)values[0]).getDenominator();
			long[]		ds = new long[ values.length ];
			
			for(int i=0; i < values.length; i++) {
				ds[i] = ((TFraction)values[i]).getDenominator();
				fcd = fcd && ( cd == ds[i] );
			}
			// fcd now means the denominators are not all equal, so the terms must be rescaled.
			fcd = !fcd;
			
			long d = MathUtil.lcm( ds );
			
			// && binds tighter than ||. Unequal denominators always show details; equal ones show
			// them only when the lcm differs from the result's denominator and the result is
			// non-zero.
			if( showDetails && (fcd ||	(d != ((TFraction)result).getDenominator()) && result.doubleValue() != 0.0 ) ) {
				boolean		br;
				String		sep;
				
				// organization of result
				str += " matrix { {} # alignl{ ";
				sep = "";
				for(int i=0; i < values.length; i++) {
					// Negative operands after the first are bracketed so the minus signs stay
					// readable.
					br = ( ((TFraction)values[i]).doubleValue() < 0.0 ) && (i > 0);
					
					str += sep + (br ? "left( " : "") +
							((TFraction)values[i]).toOOMath() +
							(br ? " right)" : "");

					sep = " - ";
				}
				
				// organization of denominators
				String	strTemp = "";
				TFraction f;
				long		n,s;
				TFraction	f2;
				sep = "" ;
				f = (TFraction)values[ 0 ];
				// s starts at twice the first scaled numerator because the loop subtracts every
				// term, the first included, which leaves n0 - n1 - ... For 1/2 - 1/3: d = 6, n0 =
				// 3, s = 6 - 3 - 2 = 1.
				n = f.getNumerator() * ( d / f.getDenominator() );
				s = 2L * n;
				for(int i=0; i < values.length; i++) {
					f = (TFraction)values[ i ];
					n = f.getNumerator() * ( d / f.getDenominator() );
					s -= n;
					f2 = new TFraction(n,d);
					
					br = ( f2.doubleValue() < 0.0 ) && (i > 0);
					strTemp += sep + (br ? "left( " : "") +	f2.toOOMath() +	(br ? " right)" : "");
					
					sep = " - ";
				}

				if(fcd) {
					str += " } # alignl {" +
							"left lline ~ nitalic { " + strComonDenominator + ": } " +
							d + " right none" +
							"} " +
							"## {}={} " +
							"# alignl{ " +
							strTemp +
							" } " +
							"# {";
				} else {
					str += " } # {";
				}
				
				// organization of remainders
				if( s != ((TFraction)result).getNumerator() ) 
					str += " } ## {}={} " +
							"# alignl{ " +
							new TFraction(s,d).toOOMath() +
							" } " +
							"# alignl{ " +
							"left lline ~ nitalic { " + strCancelDown + " } " +
							"(" + (d / ((TFraction)result).getDenominator() ) + ") " +
							"right none " ;
				
				// Before this row comes an optional row with the unreduced s/d and the cancel
				// factor d / result denominator; it appears whenever s differs from the reduced
				// numerator. This row shows the final result.
				str += " } ## {}={} " +
						"# alignl{ "	+ 
						((TFraction)result).toOOMath();
				
				// organization of message
				if( resultMsg.length() > 0 ) 
					str += " } # alignl{ " +
							"nitalic{ " + toOOStr(resultMsg) + " } ";
				else
					str += " } # { ";
					
				str += " }} ";
				
			} else {
				String sep = "";
				for(int i=0; i < values.length; i++) {
					str += sep + ((TFraction)values[i]).toOOMath();
					sep = " - ";
				}
				str += " `=` " + ((TFraction)result).toOOMath();

				if( resultMsg.length() > 0 ) 
					str += " ~ nitalic{ " + toOOStr(resultMsg) + " } ";
			}
				
		} else {
			// Decimal operands use pSub digits and the result uses pResult digits.
			String sep = "";
			for(int i=0; i < values.length; i++) {
				str += sep + formatValue(values[i].doubleValue(), pSub);
				sep = " - ";
			}
			
			str += " `=` " + formatValue(result.doubleValue(), pResult);

			if( resultMsg.length() > 0 )
				str += " ~ nitalic{ " + toOOStr(resultMsg) + " } ";
			
		}
		return str;
	}

	public String getOpClass() { return "A"; }	

}
