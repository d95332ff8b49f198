/*
 * Base for the exercise steps: a subclass takes its operands in setValues, records there how many
 * integer and fraction places they need, returns its value from calc and writes the step as
 * OpenOffice Math in toOOString. The helpers split a number into a digit array sized by those
 * place counts, print it with a comma and a set number of fraction places, and turn words into
 * markup. setValues must therefore run before toArray is used.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.types.ToDoubleValue;

public abstract class Function {
    /**
     * Replaces the '.' of Double.toString in every formatted number.
     */
    public static final char DEC_POINT = ',';

    /**
     * Codes that getOpClass returns as one-character strings.
     */
    public static final char SUM = 'A';
    public static final char SUB = 'S';
    public static final char MUL = 'M';
    public static final char DIV = 'D';
    public static final char FCT = 'F';

    public static final char ROT = '3';

    /**
     * Place counts set by subclasses in setValues; their sum is the length of the array toArray
     * builds.
     */
    protected int maxNumOfLowDigits;
    protected int maxNumOfHighDigits;

    public abstract boolean setValues(ToDoubleValue[] values);
    public abstract ToDoubleValue calc();
    public abstract String toOOString();
    public abstract String getOpClass();

    protected boolean returnVal() {
        return true;
    }

    /**
     * Splits |v| into digits, aligned to the right. The last maxNumOfLowDigits slots hold the
     * fraction digits followed by zeros, the slots before them hold the integer digits, and any
     * leading slots stay 0. With 1 integer and 3 fraction slots, 1.25 gives [1, 2, 5, 0]. A number
     * with more digits than slots throws.
     */
    protected int[] toArray(double v) {
        int[] digits = new int[maxNumOfHighDigits + maxNumOfLowDigits];
        String str = ""+v;

        // Drops a zero fraction such as ".0", so a whole number takes the no-point path.
        if (str.indexOf('.') >= 0 && Double.parseDouble(str.substring(str.indexOf('.') + 1)) == 0) {
            str = str.substring(0, str.indexOf('.'));
        }
        int i = 0;
        if (str.startsWith("-")) {
            str = str.substring(1);
        }

        if (str.indexOf('.') < 0) {
            for (i = 0; i < maxNumOfLowDigits; i++) {
                digits[digits.length - 1 - i] = 0;
            }
            for (int j = str.length() - 1; j >= 0; j--) {
                digits[digits.length - 1 - i] = Integer.parseInt(""+str.charAt(j));
                i++;
            }
            for ( ;i < digits.length; i++) {
                digits[digits.length - 1 - i] = 0;
            }
            return digits;
        }
        String lowDigits = str.substring(str.indexOf('.') + 1);
        String highDigits = str.substring(0, str.indexOf('.'));
        for (i = 0; i < maxNumOfLowDigits - lowDigits.length(); i++) {
            digits[digits.length - 1 - i] = 0;
        }
        for (int j = lowDigits.length() - 1; j >= 0; j--) {
            digits[digits.length - 1 - i] = Integer.parseInt(""+lowDigits.charAt(j));
            i++;
        }
        for (int j = highDigits.length() - 1; j >= 0; j--) {
            digits[digits.length - 1 - i] = Integer.parseInt(""+highDigits.charAt(j));
            i++;
        }
        for ( ;i < digits.length; i++) {
            digits[digits.length - 1 - i] = 0;
        }

        return digits;
    }

    protected String formatValue(double v, int precision) {
        return formatValue(v, precision, true);
    }

    /**
     * Prints v with a comma and exactly precision fraction digits. Extra digits are cut off
     * without rounding and missing ones are padded with zeros; a negative precision prints all
     * digits as they are. At precision 2, 2.5 gives " 2 , 5 0" and 3.0 gives " 3 , 0 0".
     */
    protected String formatValue(double v, int precision, boolean space) {
        String str = ""+v;
        if (str.indexOf('.') >= 0 && Double.parseDouble(str.substring(str.indexOf('.') + 1)) == 0) {
            str = str.substring(0, str.indexOf('.'));
        }
        int numOfLowDigits = 0;
        if (str.indexOf('.') >= 0) {
            numOfLowDigits = str.length() - str.indexOf('.') - 1;
        }
        str = str.replace('.', DEC_POINT);
        StringBuffer strBuf = new StringBuffer(str.length() * 2);
        int p = -1;
        boolean cnt = false;
        // p turns 0 at the comma and grows with each fraction digit, so the loop ends after
        // precision of them.
        for (int i = 0; i < str.length() && (p < precision || precision < 0); i++) {
            char c = str.charAt(i);
            if (c == DEC_POINT && precision == 0) break;
            if (space) {
                strBuf.append(' ');
            }
            strBuf.append(c);
            if (c == DEC_POINT && precision >= 0) cnt = true;
            if (cnt) p++;
        }
        int o = 0;
        // A whole number gets its comma here together with the first zero; o stops that zero from
        // being padded a second time.
        if (precision > 0 && numOfLowDigits <= 0) {
            if (space) {
                strBuf.append(" ").append(DEC_POINT).append(" 0");
            } else {
                strBuf.append("").append(DEC_POINT).append("0");
            }
            o = 1;
        }
        for (int i = 0; i < precision - numOfLowDigits - o; i++) {
            if (i < precision) {
                strBuf.append(space ? " 0" : "0");
            } else {
                strBuf.append(" phantom{0}");
            }
        }

        return strBuf.toString();
    }

    /**
     * Works like formatValue with blanks, but never cuts digits: 1.234 at precision 2 stays " 1 ,
     * 2 3 4".
     */
    protected String formatValueI(double v, int precision) {
        String str = ""+v;
        if (str.indexOf('.') >= 0 && Double.parseDouble(str.substring(str.indexOf('.') + 1)) == 0) {
            str = str.substring(0, str.indexOf('.'));
        }
        int numOfLowDigits = 0;
        if (str.indexOf('.') >= 0) {
            numOfLowDigits = str.length() - str.indexOf('.') - 1;
        }
        str = str.replace('.', DEC_POINT);
        StringBuffer strBuf = new StringBuffer(str.length() * 2);

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            strBuf.append(' ').append(c);
        }

        int o = 0;
        if (numOfLowDigits < precision
            && numOfLowDigits <= 0) {
            strBuf.append(" ").append(DEC_POINT).append(" 0");
            o = 1;
        }

        for (int i = 0; i < precision - numOfLowDigits - o; i++) {
            strBuf.append(" 0");
        }

        return strBuf.toString();
    }

    /**
     * Puts a % before the first word and before every word after a blank, unless the word starts
     * with "und", "oder" or no letter. It then turns blanks into backticks, so "Äpfel und Birnen"
     * gives "%Äpfel`und`%Birnen".
     */
    protected String toOOStr(String str) {
        String oo = str;

        if (!oo.startsWith("und") && ! oo.startsWith("oder")
            && oo.length() > 0 && Character.isLetter(oo.charAt(0))) {
            oo = "%"+oo;
        }

        for (int i = 1; i < oo.length(); i++) {
            if (oo.charAt(i-1) == ' '
                && Character.isLetter(oo.charAt(i))) {
                if (oo.substring(i).startsWith("und")
                    || oo.substring(i).startsWith("oder")) {
                    continue;
                }
                oo = oo.substring(0, i)+"%"+oo.substring(i);
                i++;
            }
        }

        oo = oo.replace(' ', '`');
        return oo;
    }
}
