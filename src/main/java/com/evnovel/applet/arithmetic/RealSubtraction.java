package com.evnovel.applet.arithmetic;

public class RealSubtraction{
	
	/**
	 * Builds a seven-line column subtraction: [0] the inline exercise, [1] minuend, [2]
	 * subtrahend, [3] borrow row, [4] dash rule, [5] result, [6] closing rule.
	 */
	public static String[] genRealSubtraction(int digitsl, int digitsr, boolean loSep, boolean onepart){
		String[] exerc;
		int i, maxl, minl, maxr, minr, l, r, j;
		String strl, strr, tmp;
		int dif, v1, v2, carry;
		
		// Determine Max & Min values
		maxl = 0; minl = 0;
		for(i=0; i<digitsl; i++){
			maxl = maxl * 10 + 9;
			if(minl == 0) minl = 1; else minl = minl * 10;
		}
		maxr = 0; minr = 0;
		// One extra digit is generated so that leading zeros survive in the fraction part; for
		// digitsr = 2, r lies in 100..999 and "105" yields ",05".
		for(i=0; i<digitsr + 1; i++){ // additional leading digit, dropped again below
			maxr = maxr * 10 + 9;
			if(minr == 0) minr = 1; else minr = minr * 10;
		}
		
		exerc = new String[7];
		
		// Generate the two terms: first is the minuend, second the subtrahend
		for(i=1; i<3; i++){
			// Generate terms
			l = (int) (Math.random() * (maxl - minl) + minl);
			// The bounds are int, so more than nine digits on either side overflows maxl or maxr.
			r = (int) (Math.random() * (maxr - minr) + minr);
			strl = "" + l;
			strr = "" + r;
			
			// Drop the additional leading digit of the right-hand term
			if(1 < strr.length()) strr = strr.substring(1);
			
			// Chop terms into adequate size
			if(!onepart) strl = strl.substring(0, (int) (Math.random() * strl.length() - 1) + 1);
			if(loSep == true && !onepart) strr = strr.substring(0, (int) (Math.random() * (strr.length() - 1) + 1));
			
			// Adjust the length
			exerc[i] = strl;
			// Left-pads the integer part so the commas of both terms line up in the same column.
			for(j=exerc[i].length(); j<digitsl; j++) exerc[i] = " " + exerc[i]; 
			if(digitsr > 0) {
				exerc[i] += "," + strr;
				for(j=exerc[i].length(); j<digitsl + digitsr + 1; j++) exerc[i] += " ";
			}
			
			// Minus at second term
			if(i == 2) exerc[i] = "- " + exerc[i]; else exerc[i] = "  " + exerc[i];
		}
		
		// swap terms to avoid negative result
		if(Double.parseDouble(exerc[1].replace(',', '.').trim()) < Double.parseDouble(exerc[2].substring(1).replace(',', '.').trim())){
			// After the swap, column 0 must hold the sign again: a blank for the minuend and "-"
			// for the subtrahend.
			tmp = exerc[1];
			exerc[1] = exerc[2];
			exerc[2] = tmp;
			exerc[1] = " " + exerc[1].substring(1);
			exerc[2] = "-" + exerc[2].substring(1);
		}
		
		// Exerc as text line
		exerc[0] = exerc[1].substring(1).trim() + " - " + exerc[2].substring(1).trim() + " =";
		
		// Prepare for carrys and results
		exerc[exerc.length-4] = "";
		exerc[exerc.length-3] = "";
		exerc[exerc.length-2] = "";
		exerc[exerc.length-1] = "";
		for(i=0; i<exerc[1].length(); i++){
			exerc[exerc.length-4] += " ";
			exerc[exerc.length-3] += "-";
			// The comma sits at column digitsl + 2, after the two-character sign prefix and the
			// integer digits.
			if(i == 1 + digitsl + 1) exerc[exerc.length-2] += ","; else exerc[exerc.length-2] += " ";
			exerc[exerc.length-1] += "=";
		}
		
		// Calculate carrys and results
		carry = 0;
		// With a fraction part, the rightmost column is shifted one to the right by the comma.
		if(digitsr > 0) digitsr++;
		for(i=1 + digitsl + digitsr; 1<i; i--){
			// Steps over the comma column so the borrow passes straight from the first fraction
			// digit to the last integer digit.
			if(i == 1 + digitsl + 1) i--; // jump over comma
			boolean digits = exerc[1].charAt(i) != ' ' || exerc[2].charAt(i) != ' ';
			dif = 0;
			v1 = 0;
			v2 = 0;
			
			// 1st argument for subtraction
			if(exerc[1].charAt(i) != ' '){
				v1 = Integer.parseInt("" + exerc[1].charAt(i));
			}
			
			// 2nd argument for subtraction
			if(exerc[2].charAt(i) != ' '){
				v2 = Integer.parseInt("" + exerc[2].charAt(i));
			}
			
			// Calculate result
			if(digits){
				
				// Carry/Borrowed
				if(carry > 0){
					// The borrow is added to the subtrahend digit, so 3 - (7 + 1) becomes 13 - 8
					// with a new borrow.
					v2 += carry;
					if(99 < v2) throw new IndexOutOfBoundsException("too big carry");
					exerc[exerc.length-4] = exerc[exerc.length-4].substring(0, i) + carry + exerc[exerc.length-4].substring(i + 1);
					carry = 0;
				}
				
				// Subtraction accounting for borrowed
				if(v1 < v2){
					v1 = v1 + 10;
					carry = 1;
				} 
				dif = v1 - v2;
				exerc[exerc.length-2] = exerc[exerc.length-2].substring(0, i) + dif + exerc[exerc.length-2].substring(i + 1);
			}else if(carry > 0){
				// Only a borrow is pending here and both terms have no digit in this column, so
				// the borrow is written as a result digit too.
				exerc[exerc.length-4] = exerc[exerc.length-4].substring(0, i) + carry + exerc[exerc.length-4].substring(i + 1);
				exerc[exerc.length-2] = exerc[exerc.length-2].substring(0, i) + carry + exerc[exerc.length-2].substring(i + 1);
				carry = 0;
			}	
		}
		
		// Remaining carry to first digit
		if(carry > 0){
			exerc[exerc.length-4] = exerc[exerc.length-4].substring(0, 1) + carry + exerc[exerc.length-4].substring(2);
			exerc[exerc.length-2] = exerc[exerc.length-2].substring(0, 1) + carry + exerc[exerc.length-2].substring(2);
			
		}
		
		// Strip leading zeros of the result
		char c1, c2;
		tmp = exerc[exerc.length-2];
		boolean digit = false;
		for(i=0; i<tmp.length() && !digit; i++){
			c1 = tmp.charAt(i);
			// Looks one character ahead so that a zero directly before the comma is kept, as in
			// "0,5"; the end of the row counts as a comma, so a result of 0 keeps its zero.
			c2 = i + 1 < tmp.length() ? tmp.charAt(i + 1) : ',';
			if(c1 == '0' && c2 != ','){
				// replaceFirst hits the first '0' in the string; because zeros are blanked left to
				// right, that is the zero at i.
				tmp = tmp.replaceFirst("0", " ");
			}else if(c1 == ' '){
				
			}else{
				digit = true;
			}
		}
		exerc[exerc.length-2] = tmp;
		
		// return result
		return(exerc);
	}
	
	// application entry point
	public static void main(String[] args){
		String[] exerc;
		
		exerc = genRealSubtraction(10, 7, false, false);
		for(int i=0; i<exerc.length; i++) System.out.println(exerc[i]);
	}
}
