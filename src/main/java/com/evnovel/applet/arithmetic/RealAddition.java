package com.evnovel.applet.arithmetic;

/**
 * Generates a term for real number additions.
 * Generated addition is returned stepwise
 * and ready to print.
 *
 */
public class RealAddition {

	/**
	 * Real number addition: generator function
	 * 
	 * @param maxHighDigits maximum number of high digits
	 * @param maxLowDigits maximum number of low digits
	 * @param varDigits true: each value has randomized number of low digits
	 * @param numOfSum number of summands
	 * 
	 * @return string array with exercise term, summand rows and calculation rows
	 */
	public static String[] genRealAddition(int maxHighDigits, int maxLowDigits, boolean varDigits, int numOfSum) {
	    int i, j;
	    int maxHighVal, minHighVal;  // range for random generated num of high digits 
	    int maxLowVal, minLowVal;    // range for random generated num of low digits
	    int carry;                   // new digit during addition
	    
	    // -- variables for calculations: ---------------------------------------------------------
	    String op;                    // operator string for calculation
	    boolean digits;
	    String[] exerc;               // array for exercises
	    int highVal;                  // high part of random generated number
	    int lowVal;                   // low part of random generated number
	    int sum;
	    String strHighVal;            // array for random generated number
	    String strLowVal;             // array for random generated number
	    
	    // -- prep. numbers' ranges
	    maxHighVal = 0;
	    minHighVal = 0;
	    for (i = 0; i < maxHighDigits; i++) {
	        // For maxHighDigits = 3 this gives maxHighVal = 999 and minHighVal = 100.
	        maxHighVal = maxHighVal * 10 + 9;
	        if (minHighVal == 0) {
	            minHighVal = 1;
	        } else {
	            minHighVal = minHighVal * 10;
	        }
	    }
	    maxLowVal = 0;
	    minLowVal = 0;
	    // One extra digit is generated so the leading digit can be dropped below, letting the low
	    // part start with 0; for 2 low digits the range is 100..999.
	    for (i = 0; i < maxLowDigits + 1; i++) {
	        maxLowVal = maxLowVal * 10 + 9;
	        if (minLowVal == 0) {
	            minLowVal = 1;
	        } else {
	            minLowVal = minLowVal * 10;
	        }
	    }
	    
	    // -- generate exercise term
	    op = "";
	    // Layout: [0] term, [1..numOfSum] summand rows, then carry, line, sum and double-line
	    // rows.
	    exerc = new String[numOfSum + 5]; // 1 line for term + summand lines + 4 lines for calculation
	    exerc[0] = "";
	    for (i = 1; i < numOfSum + 1; i++) {
	        // Math.random() is below 1, so the upper bound is never reached: values lie in [min,
	        // max).
	        highVal = (int) (Math.random() * (maxHighVal - minHighVal) + minHighVal);
	        lowVal = (int) (Math.random() * (maxLowVal - minLowVal) + minLowVal);
	        strHighVal = highVal + "";
	        strLowVal = lowVal + "";
	        if (1 < strLowVal.length()) { // drop the first digit, so the low part may start with '0'
	            strLowVal = strLowVal.substring(1, strLowVal.length());
	        }
	        // Truncates the high part to a random length of at least one digit.
	        strHighVal = strHighVal.substring(0, (int) (Math.random() * strHighVal.length() - 1) + 1);
	        if (varDigits) {
	            strLowVal = strLowVal.substring(0, (int) (Math.random() * (strLowVal.length() - 1) + 1));
	        }
	        exerc[i] = strHighVal;
	        // Left-pads the high part to maxHighDigits so the comma sits in the same column in
	        // every row.
	        for (j = exerc[i].length(); j < maxHighDigits; j++) {
	            exerc[i] = " " + exerc[i];
	        }
	        if (maxLowDigits > 0) {
	            exerc[i] = exerc[i] + "," + strLowVal;
	            // Right-pads the low part so all rows have the same width.
	            for (j = exerc[i].length(); j < maxHighDigits + maxLowDigits + 1; j++) {
	                exerc[i] = exerc[i] + " ";
	            }
	        }
	        exerc[0] = exerc[0] + op + exerc[i].trim();
	        op = " + ";
	        if (i == numOfSum) {
	            // Only the last summand gets the "+ " prefix; the others get two spaces so columns
	            // stay aligned.
	            exerc[i] = "+ " + exerc[i];
	        } else {
	            exerc[i] = "  " + exerc[i];
	        }
	    }
	    // -- generate prepared rows for step by step addition:
	    exerc[exerc.length - 4] = ""; // carry row
	    exerc[exerc.length - 3] = ""; // line row
	    exerc[exerc.length - 2] = ""; // sum row
	    exerc[exerc.length - 1] = ""; // double line row
	    // Helper rows take their width from the first summand row; all summand rows have the same
	    // width after padding.
	    for (i = 0; i < exerc[1].length(); i++) {
	        exerc[exerc.length - 4] = exerc[exerc.length - 4] + " "; // carry row
	        exerc[exerc.length - 3] = exerc[exerc.length - 3] + "-"; // line row
	        // Column 1 + maxHighDigits + 1 is the comma column: 2 prefix characters plus the high
	        // digits.
	        if(i == 1 + maxHighDigits + 1) {                         // sum row
	        	exerc[exerc.length - 2] = exerc[exerc.length - 2] + ",";
	        } else {
	        	exerc[exerc.length - 2] = exerc[exerc.length - 2] + " ";
	        }
	        exerc[exerc.length - 1] = exerc[exerc.length - 1] + "="; // double line row
	    }
	
	    // -- generate sum using several columns & rows
	    carry = 0;
	    if (maxLowDigits > 0) {
	    	// From here maxLowDigits counts the comma column too, so the loop starts at the
	    	// rightmost digit.
	    	maxLowDigits++; // digit number: include comma
	    }
	    // Columns are walked right to left so the carry moves leftward; column 1 is the prefix
	    // space and is not summed.
	    for(i = 1 + maxHighDigits + maxLowDigits; 1 < i; i--) {
	        if(i == 1 + maxHighDigits + 1) { // comma not a number
	        	// Skips the comma column, since it holds no digit.
	        	i--;
	        }
	        digits = false;
	        sum = 0;
	        for(j = 1; j < numOfSum + 1; j++) {
	            if(exerc[j].charAt(i) != ' ') {
	                digits = true;
	                // Blank cells from padding are skipped; digits flag whether any row had a
	                // digit in this column.
	                sum = sum + Integer.parseInt(exerc[j].charAt(i) + "");
	            }
	        }
	        if (digits) {
	            if (carry > 0) {
	                sum = sum + carry;
            		exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, i) + carry + exerc[exerc.length - 4].substring(i + 1);
	                carry = 0;
	            }
	            // -- single digit ; two digits
	            if (99 < sum) {
	            	throw new IndexOutOfBoundsException("too big sum");
	            } else if (9 < sum) {
	                // For a column sum 23 this writes 3 and carries 2.
	                carry = sum / 10;
	                sum = sum % 10;
	            }
        		exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, i) + sum + exerc[exerc.length - 2].substring(i + 1);
	        } else if (carry > 0) {
        		exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, i) + carry + exerc[exerc.length - 4].substring(i + 1);
        		exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, i) + carry + exerc[exerc.length - 2].substring(i + 1);
	            carry = 0;
	        }
	    }
	    // A carry left after the leftmost column is written into column 1, which holds the "+" or
	    // spacing prefix.
	    if (carry > 0) {
	        exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, 1) + carry + exerc[exerc.length - 4].substring(2);
	        exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, 1) + carry + exerc[exerc.length - 2].substring(2);
	    }
	    exerc[0] = exerc[0] + " =";
	
	    return(exerc);
	}
	
	public static void main(String[] args) {
    	int i;
    	String[] exerc;
    	
    	// Demo run: 7 summands with up to 7 high and 5 low digits, printed row by row.
    	exerc = RealAddition.genRealAddition(7, 5, false, 7);
        for (i = 0; i < exerc.length; i++) {
        	System.out.println(exerc[i]);
        }

	}
}
