/*
 * Generates random long-division exercises with decimal numbers, using a comma as the decimal
 * separator, and returns each one as an array of text lines. A random divisor and quotient are
 * built from digit strings, and the dividend is their exact product from realMultiplication, so
 * the division always ends. A decimal divisor is made whole by moving its comma, together with the
 * dividend's, and the division is then laid out one brought-down digit at a time. The two
 * generator methods differ only in which rows they emit, and main prints one exercise.
 */
package com.evnovel.applet.arithmetic;

import java.util.Vector;

public class RealDivision {
	
	/**
	 * Builds the same exercise as genRealDivision, but it always writes the first product row and
	 * a dashed row under every product, even when the first quotient digit is 0.
	 */
	public static String[] genRealDivision_( int maxHighDigitsD, int maxLowDigitsD, int maxHighDigitsQ, int maxLowDigitsQ, boolean varDigits, boolean fixSize) {
		int maxHighVal = 0;
		int minHighVal = 0;
		// For n digits this yields maxHighVal as n nines and minHighVal as 10^(n-1), so n=3 gives
		// 999 and 100; with n=0 both stay 0.
		for( int i=0; i<maxHighDigitsD; i++) {
			maxHighVal = maxHighVal*10 + 9;
			if( minHighVal == 0) minHighVal = 1;
			else minHighVal *= 10;
		}
		int maxLowVal = 0;
		int minLowVal = 0;
		// One extra digit is generated so that after the leading digit is stripped at 28, the
		// decimal part has exactly maxLowDigitsD digits and may start with 0; for two decimals
		// lowVal lies in 100..998 and "407" becomes "07".
		for( int i=0; i<maxLowDigitsD+1; i++) {
			maxLowVal = maxLowVal*10 + 9;
			if( minLowVal == 0) minLowVal = 1;
			else minLowVal *= 10;
		}
		// Math.random is below 1 and the cast truncates, so highVal runs from minHighVal to
		// maxHighVal-1, e.g. 1..8 for one digit.
		int highVal = (int)((Math.random()*(maxHighVal-minHighVal))+minHighVal);
		int lowVal = (int)((Math.random()*(maxLowVal-minLowVal))+minLowVal);

		String strHighVal = ""+highVal;
		String strLowVal  = ""+lowVal;
		if( 1 < strLowVal.length()) strLowVal = strLowVal.substring(1);
		
		if( !fixSize) {
			// random*len-1 lies in [-1, len-1) and the cast truncates toward zero, so for "742" a
			// prefix of 1 or 2 digits is kept.
			strHighVal = strHighVal.substring( 0, (int)((Math.random()*strHighVal.length())-1.0)+1);
		}
		
		if( varDigits && !fixSize) {
			// Keeps 1 to len-1 leading decimal digits; a one-digit part stays whole because the
			// random factor (len-1) is then zero.
			strLowVal     = strLowVal.substring( 0, (int)((Math.random()*(strLowVal.length()-1))+1.0));
		}
		
		String strDivisor = strHighVal;
		// With no decimals requested the divisor is a whole number and the generated low part is
		// dropped.
		if( 0 < maxLowDigitsD) {
			strDivisor += ","+strLowVal;
		}

		Double.parseDouble( strDivisor.replace(',' , '.').trim());
		
		
		maxHighVal = 0;
		minHighVal = 0;
		for( int i=0; i<maxHighDigitsQ; i++) {
			maxHighVal = maxHighVal*10 + 9;
			if( minHighVal == 0) minHighVal = 1;
			else minHighVal *= 10;
		}
		maxLowVal = 0;
		minLowVal = 0;
		for( int i=0; i<maxLowDigitsQ+1; i++) {
			maxLowVal = maxLowVal*10 + 9;
			if( minLowVal == 0) minLowVal = 1;
			else minLowVal *= 10;
		}
		highVal = (int)((Math.random()*(maxHighVal-minHighVal))+minHighVal);
		lowVal = (int)((Math.random()*(maxLowVal-minLowVal))+minLowVal);

		strHighVal = ""+highVal;
		strLowVal  = ""+lowVal;
		if( 1 < strLowVal.length()) strLowVal = strLowVal.substring(1);

		if( !fixSize) {
			strHighVal = strHighVal.substring( 0, (int)((Math.random()*strHighVal.length())-1.0)+1);
		}

		if( varDigits && !fixSize) {
			strLowVal     = strLowVal.substring( 0, (int)((Math.random()*(strLowVal.length()-1))+1.0));
		}

		String strQuotient = strHighVal;
		if( 0 < maxLowDigitsQ) {
			strQuotient += ","+strLowVal;
		}
		
		String strDividend = realMultiplication( strDivisor, strQuotient);  // calculates a proper dividend without originating rounding errors from Doubles
		int idx = strDividend.indexOf(',');
		
		String strDividend2 = strDividend;
		String strDivisor2  = strDivisor;
		if( 0 <= strDivisor.indexOf(',')) {   // turn decimal division to integer division (move digits behind the decimal to left side)
			
			// Example: dividend "12,345" and divisor "2,5" give strDividend2 "12" and frac "345";
			// shifting one divisor decimal yields "123" and "45", so the second row reads 123,45 :
			// 25.
			strDividend2 = (0<=idx) ? strDividend.substring( 0, idx) : strDividend;
			String frac  = (0<=idx) ? ((idx<strDividend.length()+1) ? strDividend.substring(strDividend.indexOf(',')+1) : "") : "";
			while( 1<strDivisor.length() && strDivisor.endsWith("0")) strDivisor = strDivisor.substring( 0, strDivisor.length()-1);
			// Trailing divisor zeros were stripped first so that they shift no extra digits;
			// "3,50" shifts one digit, just like "3,5".
			int l = strDivisor.length();
			// Once frac runs out, a 0 is appended for each remaining divisor decimal, so 1,2 :
			// 0,25 becomes 120 : 025.
			for( int i=strDivisor.indexOf(',')+1; i<l; i++) {
				if( frac.length() > 0) {
					strDividend2 += frac.charAt(0);
					frac = frac.substring(1);
				} else strDividend2 += "0";
			}
			// Trailing zeros of frac are removed down to its first character, and a lone "0" is
			// then dropped so no ",0" is appended.
			l = frac.length()-1;
			while( l>0 && frac.charAt(l) == '0') frac = frac.substring( 0, l--);
			if( frac.equals("0")) frac = "";

			if( frac.length() > 0) strDividend2 += ","+frac;			
			strDivisor2  = strDivisor.replaceAll( ",", "");
		}
		
		Vector calc = new Vector();
		// The first row shows the numbers as generated, with the divisor's trailing zeros removed;
		// the second shows the whole-number form with the quotient as answer.
		calc.add(strDividend+" : "+strDivisor+" = ");
		calc.add(strDividend2+" : "+strDivisor2+" = "+strQuotient);
		
		int divLen = strDivisor2.length();
		String indent = "";
		String relInd = " ";
		String fracEnd= "0";
		String subLine= "--";
		// subLine ends up with divLen+1 dashes, and fracEnd right-aligns the closing 0 in divLen
		// columns.
		for( int i=0; i<divLen-1; i++) {
			fracEnd = " "+fracEnd;
			subLine = subLine+"-";
		}
		int div = Integer.parseInt(strDivisor2);
		int f=0,res=0,mul=0,rest=0, resLen=0, mulLen=0;
		String fr="",strRest="", strMul="";

		// The first partial dividend takes divLen characters; a comma among them is removed and
		// the chunk is right-padded with zeros to divLen digits, and a shorter dividend is padded
		// the same way.
		if( strDividend2.length() < divLen) {
			fr = strDividend2;
			if( 0<=fr.indexOf(',')) fr = fr.replaceAll(",", "");
			int l = fr.length();
			for( int i=0; i<divLen-l; i++) fr = fr+"0";
		} else {
			fr = strDividend2.substring( 0, divLen);
			if( 0<=fr.indexOf(',')) fr = fr.replaceAll(",", "");
			int l = fr.length();
			for( int i=0; i<divLen-l; i++) fr = fr+"0";
			strDividend2 = strDividend2.substring( divLen);
		}
		f= Integer.parseInt(fr);
		// Integer division gives the quotient digit; the remainder f-mul is below div, so it fits
		// the divLen width used for strRest.
		res = f/div;
		mul = res*div;
		strMul = mul+"";
		mulLen = strMul.length();
		for( int i=0; i<divLen-mulLen; i++) strMul = " "+strMul;
	
		calc.add(indent+strMul);
		rest = f-mul;
		calc.add(indent+subLine);
		strRest = rest+"";
		resLen = strRest.length();
		for( int i=0; i<divLen-resLen; i++) {
			strRest = " "+strRest;
		}
	
		// Each pass brings down the next dividend digit behind the remainder, or a 0 once the
		// digits run out. It stops when no digits remain and the remainder is 0, which is reached
		// because the dividend is an exact product of divisor and quotient.
		while( strDividend2.length() > 0 || (rest != 0)) {
			fr = strRest;
			if( strDividend2.length() <= 0) {
				fr += "0";
			} else {
				// A comma is skipped; if it is the last character it is replaced by 0 so the pass
				// still brings down a digit.
				if( strDividend2.charAt(0) == ',') {
					if( strDividend2.length()==1) strDividend2 = "0";
					else strDividend2 = strDividend2.substring(1);
				}
				fr += strDividend2.charAt(0);
				strDividend2 = strDividend2.substring(1);
			}
			calc.add(indent+fr);
			f = Integer.parseInt(fr.trim());
			res = f/div;
			mul = res*div;
			strMul = mul+"";
			mulLen = strMul.length();
			// Products here are padded to divLen+1 columns because fr holds the divLen-wide
			// remainder plus one brought-down digit.
			for( int i=0; i<divLen-mulLen+1; i++) {
				strMul = " "+strMul;
			}
			calc.add(indent+strMul);
			rest = f-mul;
			calc.add(indent+subLine);
			strRest = rest+"";
			resLen = strRest.length();
			for( int i=0; i<divLen-resLen; i++) strRest = " "+strRest;
			// Each pass shifts later rows one column right, following the brought-down digit.
			indent = indent+relInd;
		}
		
		// The closing row puts the final remainder 0 under the last column.
		calc.add(indent+fracEnd);
	
		String[] exerc = new String[calc.size()];
		for( int i=0; i<exerc.length; i++) {
			exerc[i] = (String)calc.elementAt(i);
		}
		
		return exerc;
	}
	
	
/**
 * Builds an exercise without dashed rows. Example: divisor "4" and quotient "12,5" give dividend
 * "50,0", and the rows are "50,0 : 4 = ", "50,0 : 4 = 12,5", "4", "10", " 8", " 20", " 20", "  0".
 */
public static String[] genRealDivision( int maxHighDigitsD, int maxLowDigitsD, int maxHighDigitsQ, int maxLowDigitsQ, boolean varDigits, boolean fixSize) {
	int maxHighVal = 0;
	int minHighVal = 0;
	for( int i=0; i<maxHighDigitsD; i++) {
		maxHighVal = maxHighVal*10 + 9;
		if( minHighVal == 0) minHighVal = 1;
		else minHighVal *= 10;
	}
	int maxLowVal = 0;
	int minLowVal = 0;
	for( int i=0; i<maxLowDigitsD+1; i++) {
		maxLowVal = maxLowVal*10 + 9;
		if( minLowVal == 0) minLowVal = 1;
		else minLowVal *= 10;
	}
	int highVal = (int)((Math.random()*(maxHighVal-minHighVal))+minHighVal);
	int lowVal = (int)((Math.random()*(maxLowVal-minLowVal))+minLowVal);

	String strHighVal = ""+highVal;
	String strLowVal  = ""+lowVal;
	if( 1 < strLowVal.length()) strLowVal = strLowVal.substring(1);
	
	if( !fixSize) {
		strHighVal = strHighVal.substring( 0, (int)((Math.random()*strHighVal.length())-1.0)+1);
	}
	
	if( varDigits && !fixSize) {
		strLowVal     = strLowVal.substring( 0, (int)((Math.random()*(strLowVal.length()-1))+1.0));
	}
	
	String strDivisor = strHighVal;
	if( 0 < maxLowDigitsD) {
		strDivisor += ","+strLowVal;
	}
	
	maxHighVal = 0;
	minHighVal = 0;
	for( int i=0; i<maxHighDigitsQ; i++) {
		maxHighVal = maxHighVal*10 + 9;
		if( minHighVal == 0) minHighVal = 1;
		else minHighVal *= 10;
	}
	maxLowVal = 0;
	minLowVal = 0;
	for( int i=0; i<maxLowDigitsQ+1; i++) {
		maxLowVal = maxLowVal*10 + 9;
		if( minLowVal == 0) minLowVal = 1;
		else minLowVal *= 10;
	}
	highVal = (int)((Math.random()*(maxHighVal-minHighVal))+minHighVal);
	lowVal = (int)((Math.random()*(maxLowVal-minLowVal))+minLowVal);

	strHighVal = ""+highVal;
	strLowVal  = ""+lowVal;
	if( 1 < strLowVal.length()) strLowVal = strLowVal.substring(1);

	if( !fixSize) {
		strHighVal = strHighVal.substring( 0, (int)((Math.random()*strHighVal.length())-1.0)+1);
	}

	if( varDigits && !fixSize) {
		strLowVal     = strLowVal.substring( 0, (int)((Math.random()*(strLowVal.length()-1))+1.0));
	}

	String strQuotient = strHighVal;
	if( 0 < maxLowDigitsQ) {
		strQuotient += ","+strLowVal;
	}

	String strDividend = realMultiplication( strDivisor, strQuotient);  // calculates a proper dividend without originating rounding errors from Doubles
	int idx = strDividend.indexOf(',');
	
	String strDividend2 = strDividend;
	String strDivisor2  = strDivisor;
	if( 0 <= strDivisor.indexOf(',')) {   // turn decimal division to integer division (move digits behind the decimal to left side)
		
		strDividend2 = (0<=idx) ? strDividend.substring( 0, idx) : strDividend;
		String frac  = (0<=idx) ? ((idx<strDividend.length()+1) ? strDividend.substring(strDividend.indexOf(',')+1) : "") : "";
		while( 1<strDivisor.length() && strDivisor.endsWith("0")) strDivisor = strDivisor.substring( 0, strDivisor.length()-1);
		int l = strDivisor.length();
		for( int i=strDivisor.indexOf(',')+1; i<l; i++) {
			if( frac.length() > 0) {
				strDividend2 += frac.charAt(0);
				frac = frac.substring(1);
			} else strDividend2 += "0";
		}
		l = frac.length()-1;
		while( l>0 && frac.charAt(l) == '0') frac = frac.substring( 0, l--);
		if( frac.equals("0")) frac = "";

		if( frac.length() > 0) strDividend2 += ","+frac;			
		strDivisor2  = strDivisor.replaceAll( ",", "");
	}
	
	Vector calc = new Vector();
	calc.add(strDividend+" : "+strDivisor+" = ");
	calc.add(strDividend2+" : "+strDivisor2+" = "+strQuotient);
	
	int divLen = strDivisor2.length();
	String indent = "";
	String relInd = " ";
	String fracEnd= "0";
	String subLine= "--";
	for( int i=0; i<divLen-1; i++) {
		fracEnd = " "+fracEnd;
		subLine = subLine+"-";
	}
	int div = Integer.parseInt(strDivisor2);
	int f=0,res=0,mul=0,rest=0, resLen=0, mulLen=0;
	String fr="",strRest="", strMul="";

	if( strDividend2.length() < divLen) {
		fr = strDividend2;
		if( 0<=fr.indexOf(',')) fr = fr.replaceAll(",", "");
		int l = fr.length();
		for( int i=0; i<divLen-l; i++) fr = fr+"0";
	} else {
		fr = strDividend2.substring( 0, divLen);
		if( 0<=fr.indexOf(',')) fr = fr.replaceAll(",", "");
		int l = fr.length();
		for( int i=0; i<divLen-l; i++) fr = fr+"0";
		strDividend2 = strDividend2.substring( divLen);
	}
	f= Integer.parseInt(fr);
	res = f/div;
	mul = res*div;
	strMul = mul+"";
	mulLen = strMul.length();
	for( int i=0; i<divLen-mulLen; i++) strMul = " "+strMul;

	// The first product row is written only when the first quotient digit is nonzero.
	if( mul != 0) calc.add(indent+strMul);
	rest = f-mul;
	
	strRest = rest+"";
	resLen = strRest.length();
	for( int i=0; i<divLen-resLen; i++) {
		strRest = " "+strRest;
	}

	// With a zero first digit, the first pass's row would only repeat the leading dividend digits
	// already shown in the second row, so it is skipped once and later passes print normally.
	boolean ignoreFirstDiv = (mul == 0);
	while( strDividend2.length() > 0 || (rest != 0)) { 
		fr = strRest;
		if( strDividend2.length() <= 0) {
			fr += "0";
		} else {
			if( strDividend2.charAt(0) == ',') {
				if( strDividend2.length()==1) strDividend2 = "0";
				else strDividend2 = strDividend2.substring(1);
			}
			fr += strDividend2.charAt(0);
			strDividend2 = strDividend2.substring(1);
		}
		if( !ignoreFirstDiv) calc.add(indent+fr);   // in case that the initial division yields a first difference digit 0
		ignoreFirstDiv = false;
		f = Integer.parseInt(fr.trim());
		res = f/div;
		mul = res*div;
		strMul = mul+"";
		mulLen = strMul.length();
		for( int i=0; i<divLen-mulLen+1; i++) {
			strMul = " "+strMul;
		}
		// Inside the loop the product row is written even when it is 0.
		calc.add(indent+strMul);
		rest = f-mul;
		
		strRest = rest+"";
		resLen = strRest.length();
		for( int i=0; i<divLen-resLen; i++) strRest = " "+strRest;
		indent = indent+relInd;
	}
	
	calc.add(indent+fracEnd);

	String[] exerc = new String[calc.size()];
	for( int i=0; i<exerc.length; i++) {
		exerc[i] = (String)calc.elementAt(i);
	}
	
	return exerc;
}
	
	
	
	
	
	/**
	 * Multiplies two decimal numbers written with a comma as decimal separator, digit by digit.
	 * @param fac1 first factor
	 * @param fac2 second factor
	 * @return the product, with a comma as decimal separator
	 */
	public static String realMultiplication( String fac1, String fac2) {
		
		// Rows 0 to 2 hold the header and dashes, then one partial product per digit of fac2, then
		// dashes, the sum and an "=" row; "12" * "3" needs 7 rows.
		String[] exerc = new String[(-1<fac2.indexOf(",")) ? fac2.length()-1+6 : fac2.length()+6];

		exerc[0] = fac1+" * "+fac2+" =";
		exerc[1] = fac1+" * "+fac2;
		exerc[2] = "";
		exerc[exerc.length-3] = "";
		exerc[exerc.length-1] = "";
		for( int i=0; i<fac1.length()+fac2.length()+3; i++) {
			exerc[2] += "-";
			exerc[exerc.length-3] += "-";
			exerc[exerc.length-1] += "=";
		}
		
		String space = "";
		// space starts with one blank fewer than the digits of fac2 and loses one per row, so the
		// leftmost digit's product gets the most trailing blanks and is shifted furthest left.
		for( int i=1; i<((-1<fac2.indexOf(',')) ? fac2.length()-1 : fac2.length()); i++) {
			space += " ";
		}
		int carry = 0;
		int decp  = 0;
		for( int i=0; i<fac2.length(); i++) {
			// decp lowers the row index after the comma so the partial-product rows stay
			// contiguous from row 3.
			if( fac2.charAt(i)==',') {
				decp=1;
				continue;
			}
			exerc[i+3-decp] = space;
			if( 0< space.length()) space = space.substring(1);
			// fac1 is walked right to left and each digit product plus carry yields one digit,
			// while the carry moves on to the next digit; a leftover carry is prepended.
			for( int j=fac1.length()-1; j>=0; j--) {
				if( fac1.charAt(j)==',') continue;
				int f1 = Integer.parseInt(""+fac1.charAt(j));
				int f2 = Integer.parseInt(""+fac2.charAt(i));
				int r =  (f1*f2)+carry;
				carry=0;
				if(9<r) {carry=r/10; if( 9<carry) throw new IndexOutOfBoundsException("too big carry"); r=r%10;}
				exerc[i+3-decp] = r+exerc[i+3-decp];
			}
			if( carry > 0) {
				exerc[i+3-decp] = carry+exerc[i+3-decp];
			}
			carry = 0;
			// Rows are right-aligned to the dash width so that column j means the same place value
			// in every row.
			while( exerc[i+3-decp].length() < exerc[2].length()) {
				exerc[i+3-decp] = " "+exerc[i+3-decp];
			}
		}

		
		String sol = "";
		carry = 0;
		// Each column of the partial rows is summed with blanks skipped, producing one digit per
		// column, so "12" * "3" sums to "000036" over the six columns.
		for( int j=exerc[2].length()-1; j>=0; j--) { // add up the partial products column by column
			int sum = carry;
			carry = 0;
			for( int i=0; i<((-1<fac2.indexOf(',')) ? fac2.length()-1 : fac2.length()); i++) {
				int ii=0;
				try{
					if( exerc[i+3].charAt(j) != ' ') {
						ii = Integer.parseInt(""+exerc[i+3].charAt(j));
						sum += ii;
					}
				}catch(NumberFormatException e) {e.printStackTrace();}
				
			}
			if( 9 < sum) {
				carry = sum/10;
				if( carry > 9) throw new IndexOutOfBoundsException( "too big carry");
				sum = sum%10;
			}
			sol = ""+sum+sol;
		}
		if( carry > 0) sol = carry+sol;
		
		space = "";
		// sol already has at least exerc[2].length characters, so this adds no blanks.
		for(int i=0; i<exerc[2].length()-1-sol.length();i++) {space += " ";}
		exerc[exerc.length-2] = space+sol;

		
		
		// decimals
		int dec1 = fac1.indexOf(',');
		// dec1 and dec2 count the digits after each comma, and the product gets their total.
		if(-1<dec1) {dec1 = fac1.length()-dec1-1;} else dec1=0;
		int dec2 = fac2.indexOf(',');
		if(-1<dec2) {dec2 = fac2.length()-dec2-1;} else dec2=0;
		int dec = dec1 + dec2;
		if( dec > 0 ) {
			// Example "1,5" * "2": width 7 and l=5, so the row "     30" becomes "    3 0" and the
			// sum "0000030" becomes "00003,0".
			int l=exerc[3].length()-dec-1;
			for( int i=0; i<((-1<fac2.indexOf(',')) ? fac2.length()-1 : fac2.length()); i++) {
				exerc[i+3] = exerc[i+3].substring(1);
				exerc[i+3] = exerc[i+3].substring( 0, l)+" "+exerc[i+3].substring( l);
			}
			exerc[exerc.length-2] = exerc[exerc.length-2].substring(1);
			exerc[exerc.length-2] = exerc[exerc.length-2].substring( 0, l)+","+exerc[exerc.length-2].substring( l);
		}

		// remove leading 0
		boolean digit = false;
		sol = exerc[exerc.length-2];
		for( int i=0; i<sol.length() && !digit; i++) {
			char c1 = sol.charAt(i);
			// replaceFirst blanks exactly position i, since every earlier character is already a
			// blank; "00003,0" turns into "    3,0".
			char c2 = i+1 < sol.length() ? sol.charAt(i+1) : ',';
			// Leading zeros are blanked except one directly before the comma or the end, so
			// "0,375" keeps its 0.
			if( (c1 == '0') && (c2 != ',')) sol = sol.replaceFirst( "0", " ");
			else if( c1 == ' '); else digit=true;  // real digit
		}
		exerc[exerc.length-2] = sol;
		
		// The trimmed sum is returned, e.g. "3,0" for "1,5" * "2".
		return sol.trim();
	}	

	
	public static void main( String[] args) {
		
		// Prints an exercise with a one-digit whole divisor and a quotient built from up to five
		// integer digits and two decimals.
		String[] exerc = genRealDivision( 1,0, 5,2, false, false);
		for( int i=0; i<exerc.length; i++) {
			System.out.println(exerc[i]);
		}

	}	
}
