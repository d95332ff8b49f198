/*
 * Adds non-negative decimals and renders them as a written column addition: operands right-aligned
 * with unit and label, an underline, then the sum and a message. setValues checks and sums the
 * operands and stores the integer and fraction widths in maxNumOfHighDigits and maxNumOfLowDigits.
 * It also stores the column carries in overFlow. toOOString uses all of these, so it must follow
 * setValues. Carries are drawn only when withOverflow is set and the result is shown.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class Sum1 extends Function {

	String unit;
	String[] items;
	String resultMsg;
	double[] values;
	int[] overFlow;
	double result;
	boolean showDetails;
	int pSum;
	int pResult;
	
	public Sum1(String unit, String[] items, String resultMsg, Vector precision) {
		this(unit, items, resultMsg, precision, false);
	}

	
	public Sum1(String unit, String[] items, String resultMsg, Vector precision, boolean withOverflow) {
		this.unit = toOOStr(unit);
		this.resultMsg = toOOStr(resultMsg);
		// At least two rows are kept; extra rows get empty labels, and setValues demands exactly
		// this many operands.
		values = new double[ Math.max(items.length, 2) ];
		this.items = new String[ values.length ];
		if( precision.size() > 0 )
			pSum = ((Integer)precision.elementAt(0)).intValue();
		else
			pSum = -1;
		
		if( 1 < precision.size() )
			pResult = ((Integer)precision.elementAt(1)).intValue();
		else
			pResult = -1;
		
		int i=0;
		for(; i < items.length; i++) {
			values[i] = 0.0;
			this.items[i] = toOOStr( items[i] );
		}
		for(; i < values.length; i++) {
			values[i] = 0.0;
			this.items[i] = "";
		}
		result = 0.0;
		showDetails = withOverflow;
	}

	
	public ToDoubleValue calc() {
		return new DoubleValue(result);
	}

	
	public boolean setValues(ToDoubleValue[] vs) {
		if( vs.length != values.length ) {
			result = 0.0;
			return false;
		}
		
		boolean	ok = true;
		
		maxNumOfLowDigits = 0;
		maxNumOfHighDigits = 0;
		
		String str;
		int i=0;
		
		for(int m = Math.min(vs.length, values.length); i < m; i++) {
			// Negative values, and values whose string form uses an exponent, cannot be laid out
			// in digit columns, so they count as 0 and the call returns false.
			if( !(vs[i].doubleValue() + "").toLowerCase().contains("e") && (0.0 <= vs[i].doubleValue()) ) {
				values[i] = vs[i].doubleValue();
			} else {
				values[i] = 0.0;
				ok = false;
			} 
			
			str = values[i] + "";
			// A zero fraction is stripped, so 12.0 counts as "12". For "12.5" the low count is
			// length 4 minus dot index 2 = 2, dot included, and the high count is 2.
			if ((str.indexOf('.') >= 0) && (Double.parseDouble(str.substring(str.indexOf('.')+1))==0))
				str = str.substring(0, str.indexOf('.'));
			if(str.indexOf('.') >= 0) maxNumOfLowDigits = Math.max( maxNumOfLowDigits, str.length()-str.indexOf('.') );
			if(str.indexOf('.') >= 0)
				maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.indexOf('.')); 
			else
				maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.length());
		}
		for(; i < values.length; i++) {
			values[i] = 0.0;
		}
		
		result = 0.0;
		for(int j=0; j < values.length; j++) {
			result += values[j];
		}
		// Without a result precision the sum is rounded to the measured low count. The sum is then
		// measured too, since it may have more integer digits than any operand.
		result = MathUtil.round(result, ( pResult < 0 ? maxNumOfLowDigits : pResult ));
		str = result + "";
		if ((str.indexOf('.') >= 0) && (Double.parseDouble(str.substring(str.indexOf('.')+1))==0))
			str = str.substring(0, str.indexOf('.'));
		if(str.indexOf('.') >= 0) maxNumOfLowDigits = Math.max( maxNumOfLowDigits, str.length()-str.indexOf('.') );
		if(str.indexOf('.') >= 0) 
			maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.indexOf('.'));
		else
			maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.length());
		
		overFlow = new int[ maxNumOfHighDigits + maxNumOfLowDigits ];
		
		int[][] matrix = new int[ values.length ][];
		
		for(int j=0; j < values.length; j++) {
			matrix[ j ] = toArray(values[j]);
		}
		
		int o = 0;
		// From the rightmost column leftward, o becomes (previous carry + column sum) / 10 and is
		// stored over the column to its left; digits 8 and 7 give 15, carrying 1. Each toArray row
		// must have overFlow.length digits.
		for(int j=overFlow.length-1; j >= 0; j--) {
			for(int k=0; k < matrix.length; k++)
				o += matrix[k][j];
			o /= 10;
			if(j>0)
				overFlow[ j-1 ] = o;
		}
		
		
		return ok;
	}

	
	public String toOOString() {
		return toOOString(true);
	}


	public String toOOString(boolean withResult) {
		String	str1;
		String	str2;
		String	newline;
		String	str3;
		String str4;
		int[] 	a;
		
		str1 = " alignr{ underline { matrix{ ";
		str2 = " alignl{ matrix{ ";
		newline = "";
		int i=0;
		
		for(; i < values.length-1; i++) {
			str1 +=	newline +
					" {} # alignr{ " + 
					formatValue(values[i], ( pSum < 0 ? maxNumOfLowDigits : pSum )) +
					" } # alignl{ nitalic{ " + unit + " } } ";
			
			str2 +=	newline +	
					" alignl{ nitalic{ " + items[i] + " }} ";
			newline = " ## ";
		}
		boolean of = false;
		
		str1 +=	newline +		
				" alignc{{}+{}} # alignr{ ";
		a = toArray(values[values.length-1]);
		boolean		fp = false;
		int pS = ( pSum < 0 ? maxNumOfLowDigits : pSum );
		// Digits beyond pS are left out. Leading zeros become phantom{0} until the first non-zero
		// digit or the units position, so the columns keep their width.
		for(i=0; i < a.length - Math.max(maxNumOfLowDigits - pS, 0); i++) {
			if(fp || (a[i] > 0) || (maxNumOfHighDigits - 1 <= i)) {
				str1 += " " + a[i];
				fp = true;
			} else {
				str1 += " {phantom{0}} ";
			}
			if(( overFlow[i] > 0 ) && showDetails && withResult) {
				of = true;
				str1 += " csub{ " + overFlow[i] + "} ";
			}
			// The decimal comma follows the units digit unless no fraction digits are shown.
			if((i == maxNumOfHighDigits - 1) && (pS != 0))
				str1 += " , ";
		}
		for(i=0; i < Math.max(pS - maxNumOfLowDigits, 0); i++) {
			str1 += " 0";
		}
		
		str1 +=	" } # alignl{ nitalic{ " + unit + " } } ";

		// Once a carry is drawn, a phantom subscript gives the label row a matching height.
		str2 +=
				newline +
				" alignl{ nitalic{ " + items[items.length-1] +
				(of ? " phantom{0 csub 0}" : "") + " }} ";

		
		str1 +=	" }}} ";
		str2 +=	" }} ";
		
		str3 = " alignr{ ";
		str3 += "matrix{ alignc{} # alignr{ ";
		a = toArray(result);
		i=0;
		for(; i < a.length; i++) {
			if(a[i] == 0)
				str3 += " phantom{0} ";
			else
				break;
		}
		str3 += formatValue(result, ( pResult < 0 ? maxNumOfLowDigits :pResult ) ) + " } # alignl{ nitalic{ " + unit + " }}}} ";
				
		
		str4 = " alignl{ nitalic{ " + resultMsg + " }} ";
		
		return	(withResult ?
				" matrix{ " + str1 + " # " + str2 + " ## " + str3 + " # " + str4 + " } " :
				" matrix{ " + str1 + " # " + str2 + " } ");
		
	}


	public String getOpClass() { return "A"; }
	
}
