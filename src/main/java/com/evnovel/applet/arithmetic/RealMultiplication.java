package com.evnovel.applet.arithmetic;

/**
 * Generates real numbers multiplication.
 */
public class RealMultiplication {

    /**
     * Generate real number multiplication factors and operation result. The
     * factors and operations are dependent on parameter values.
     * 
     * @param maxHighDigitsF1
     *            maximum number of digits of the integer part of factor 1.
     * @param maxLowDigitsF1
     *            number of digits of the decimal part of factor 1 (0: no
     *            decimal part).
     * @param maxHighDigitsF2
     *            maximum number of digits of the integer part of factor 2.
     * @param maxLowDigitsF2
     *            number of digits of the decimal part of factor 2 (0: no
     *            decimal part).
     * @param varDigits
     *            true: the decimal part of each factor is cut to a random
     *            number of digits (only when fixSize is false). False: the
     *            decimal part keeps all its digits.
     * @param fixSize
     *            true: fixed format, the integer part has exactly
     *            maxHighDigits digits. false: variable format, the integer
     *            part is cut to a random number of digits, i.e.: x,kkk, or
     *            xx,kkk, or xxx,kkk, ...
     * 
     * @return An String array with (digits of F2) + 6 elements:
     *         <li>0: operation: F1 * F2 = ( F1 factor 1, F2 factor 2)
     *         <li>1: operation: F1 * F2 (i.e.:2457,25 * 34,3)
     *         <li>2: separator line of '-'.
     *         <li>3..: operation partial results, one per digit of F2
     *         <li>length-3: separator line of '-'.
     *         <li>length-2: Operation result.
     *         <li>length-1: closing line of '='.
     */
    public static String[] genRealMultiplication(final int maxHighDigitsF1,
            final int maxLowDigitsF1, final int maxHighDigitsF2,
            final int maxLowDigitsF2, final boolean varDigits,
            final boolean fixSize) {

        /*
         * For factor 1, calculate maximum and minimum values.
         */
        int maxS = 0; // ..99999 max boundary for integer part
        int minS = 0; // 10000 min boundary for integer part
        int i = 0;
        for (i = 0; i < maxHighDigitsF1; i++) {
            maxS = maxS * 10 + 9;
            if (minS == 0) {
                minS = 1;
            } else {
                minS *= 10;
            }
        } // for
        int maxD = 0; // 999 (for the case: 2 digits)
        int minD = 0; // 100 (for the case: 2 digits)
        for (i = 0; i < maxLowDigitsF1 + 1; i++) {
            maxD = (maxD * 10) + 9;
            if (minD == 0) {
                minD = 1;
            } else {
                minD *= 10;
            }
        } // for

        // prepares strings: invisible digit for decimal part
        int valueS = (int) (minS + (Math.random() * (maxS - minS)));
        // The decimal part is drawn with one extra leading digit (minD is 10^maxLowDigits), so its
        // real digits may start with zeros. For 2 digits: 100..998, e.g. 407.
        int valueD = (int) (minD + (Math.random() * (maxD - minD)));
        String strValueS = new StringBuilder().append(valueS).toString();
        String strValueD = new StringBuilder().append(valueD).toString();
        // Drop that extra leading digit so the leading zeros survive in the text: 407 gives "07".
        // With maxLowDigitsF1 = 0 the value is a single digit and is kept.
        if (1 < strValueD.length()) {
            strValueD = strValueD.substring(1);
        }

        // Value, variable size: some digits

        // Integer part, variable size: 1...strValueS.len()
        if (!fixSize) {
            // Truncation toward zero turns the range (-1, len-1) into 0..len-2, so 1 to len-1
            // leading digits are kept (just 1 when len is 1). For "4821" this keeps 1 to 3 digits.
            strValueS = strValueS.substring(0,
                    (int) ((Math.random() * strValueS.length()) - 1) + 1);

            // Decimal part, variable size. Different digits for both
            // operators of the operation.
            // strValueD.substring() takes: 1...[valueD.len()-1]
            if (varDigits) {
                // This keeps 1 to len-1 leading decimal digits. A one-digit decimal part stays as
                // it is, because random * 0 is 0.
                strValueD = strValueD.substring(0,
                        (int) ((Math.random() * (strValueD.length() - 1)) + 1));
            }
        }

        // Digits are joined with ',' as the decimal mark. Every later step looks for ',' and never
        // for '.'.
        String factor1 = strValueS;
        if (maxLowDigitsF1 > 0) {
            factor1 += "," + strValueD;
        }

        maxS = 0;
        minS = 0;
        for (i = 0; i < maxHighDigitsF2; i++) {
            maxS = maxS * 10 + 9;
            if (minS == 0) {
                minS = 1;
            } else {
                minS *= 10;
            }
        } // for
        maxD = 0;
        minD = 0;
        for (i = 0; i < maxLowDigitsF2 + 1; i++) {
            maxD = (maxD * 10) + 9;
            if (minD == 0) {
                minD = 1;
            } else {
                minD *= 10;
            }
        } // for

        // prepares strings: invisible digit for decimal part
        valueS = (int) (minS + (Math.random() * (maxS - minS)));
        valueD = (int) (minD + (Math.random() * (maxD - minD)));
        strValueS = new StringBuilder().append(valueS).toString();
        strValueD = new StringBuilder().append(valueD).toString();
        if (1 < strValueD.length()) {
            strValueD = strValueD.substring(1);
        }

        // Value, variable size: some digits

        if (!fixSize) {
            // Integer part, variable size: 1...strValueS.len()
            strValueS = strValueS.substring(0,
                    (int) ((Math.random() * strValueS.length()) - 1) + 1);

            // Decimal part, variable size. Different digits for both
            // operators of the operation.
            // strValueD.substring() takes: 1...[valueD.len()-1]
            if (varDigits) {
                strValueD = strValueD.substring(0,
                        (int) ((Math.random() * (strValueD.length() - 1)) + 1));
            }
        }

        String factor2 = strValueS;
        if (maxLowDigitsF2 > 0) {
            factor2 += "," + strValueD;
        }

        // There is one row per digit of factor 2, with the comma not counted, plus 6 fixed rows:
        // two for the operation, three lines and the result. For "34,3": 3 + 6 = 9 rows.
        String[] exerc = new String[((factor2.indexOf(',') > -1 ? factor2
                .length() - 1 : factor2.length())) + 6];
        exerc[0] = factor1 + " * " + factor2 + " =";
        exerc[1] = factor1 + " * " + factor2;

        // Separator line below the operation
        exerc[2] = "";

        // Separator line above the result
        exerc[exerc.length - 3] = "";

        // Closing line
        exerc[exerc.length - 1] = "";

        // Draw the lines
        for (i = 0; i < factor1.length() + factor2.length() + 3; i++) {
            exerc[2] += "-";
            exerc[exerc.length - 3] += "-";
            exerc[exerc.length - 1] += "=";
        }

        // Partial operations
        String blanks = "";
        // Start with one trailing blank fewer than the digit count of factor 2. Digits are
        // prepended, so the blanks stay on the right and shift the row left. The leftmost digit of
        // F2 has the highest place value and gets the largest shift; each following row gets one
        // blank fewer.
        for (i = 1; i < (factor2.indexOf(',') > -1 ? factor2.length() - 1
                : factor2.length()); i++) {
            blanks += " ";
        }

        int a = 0;
        int carry = 0;
        int shtComp = 0; // skip comma in factor 2
        for (int j = 0; j < factor2.length(); j++)

        {
            if (factor2.charAt(j) != ',') {
                // shtComp becomes 1 after the comma is passed, so rows stay contiguous from index
                // 3 whatever the comma's position.
                exerc[3 + j - shtComp] = blanks;
                if (blanks.length() > 0) {
                    blanks = blanks.substring(1);
                }
                for (i = factor1.length() - 1; i >= 0; i--)
                // only digits. factor1.length>0
                {
                    // The comma of factor 1 is skipped, so both factors are multiplied as whole
                    // integers. The decimal mark is put back only at the end.
                    if (factor1.charAt(i) != ',') {
                        a = Integer.parseInt(new StringBuilder().append(
                                factor1.charAt(i)).toString())
                                * Integer
                                        .parseInt(new StringBuilder().append(
                                                factor2.charAt(j)).toString())
                                + carry;
                        carry = 0;
                        // A digit product plus carry is at most 81 + 8 = 89, so for digit
                        // characters the carry stays at most 8.
                        if (9 < a) {
                            carry = a / 10;
                            if (9 < carry) {
                                throw new IndexOutOfBoundsException(
                                        "too big carry");
                            }
                            a = a % 10;
                        }
                        exerc[3 + j - shtComp] = a + exerc[3 + j - shtComp];
                    }
                } // for factor1

                // The final carry becomes the leftmost digit of this partial row.
                if (carry > 0) {
                    exerc[3 + j - shtComp] = carry + exerc[3 + j - shtComp];
                }
                // Reset so the next digit of factor 2 starts without a carry.
                carry = 0;

                // Pad on the left to the line width. The column sum below reads every row at each
                // index of exerc[2], so each row must be at least that wide.
                while (exerc[3 + j - shtComp].length() < exerc[2].length()) {
                    exerc[3 + j - shtComp] = " " + exerc[3 + j - shtComp];
                }
            } else {
                shtComp = 1;
            }

        } // for factor2
          // End partial operations

        // Operation: add the partial results
        String solOp = "";
        carry = 0;
        // Add the partial rows column by column, right to left, as written long addition.
        for (int j = exerc[2].length() - 1; j >= 0; j--)
        // column by column, right to left
        {
            a = carry;
            carry = 0;
            for (i = 0; i < (factor2.indexOf(',') > -1 ? factor2.length() - 1
                    : factor2.length()); i++) {
                // Blanks fail to parse and count as 0.
                try {
                    a += Integer.parseInt(new StringBuilder().append(
                            exerc[3 + i].charAt(j)).toString());
                } catch (NumberFormatException e) {
                    // element is ' ', no digit. Do nothing
                }
            }
            // A column sum of 100 or more (carry above 9) raises the exception.
            if (9 < a) {
                carry = a / 10;
                if (9 < carry) {
                    throw new IndexOutOfBoundsException("too big carry");
                }
                a = a % 10;
            }
            solOp = a + solOp;
        }
        // A carry left over from the leftmost column is prepended.
        if (carry > 0) {
            solOp = carry + solOp;
        }

        blanks = "";
        // The result is padded to one column less than the line width.
        for (i = 0; i < exerc[2].length() - 1 - solOp.length(); i++) {
            blanks += " ";
        }
        exerc[exerc.length - 2] = blanks + solOp;

        // make adjust, put comma and take off beginning blank
        int dcml1 = factor1.indexOf(',');
        if (dcml1 > -1) {
            // Number of decimals = characters after the comma: "2457,25" gives 7 - 4 - 1 = 2.
            dcml1 = factor1.length() - dcml1 - 1;
        } else {
            dcml1 = 0;
        }
        int dcml2 = factor2.indexOf(',');
        if (dcml2 > -1) {
            dcml2 = factor2.length() - dcml2 - 1;
        } else {
            dcml2 = 0;
        }
        // The product has as many decimals as both factors together, e.g. 2 + 1 = 3 for 2457,25 *
        // 34,3.
        int dcml = dcml1 + dcml2;
        if (dcml > 0) {
            // Split point used on rows that have already lost their first character. It leaves
            // dcml characters to the right of the inserted mark.
            int len = exerc[3].length() - dcml - 1;
            for (i = 0; i < (factor2.indexOf(',') > -1 ? factor2.length() - 1
                    : factor2.length()); i++) {
                // Drop one leading character before inserting a blank, so each row keeps the width
                // of the lines.
                exerc[3 + i] = exerc[3 + i].substring(1);
                exerc[3 + i] = exerc[3 + i].substring(0, len) + " "
                        + exerc[3 + i].substring(len);
            }

            // The result gets the same treatment but receives ',' at the split point instead of a
            // blank.
            exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(1);
            exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, len)
                    + ','
                    + exerc[exerc.length - 2].substring(len);
        }

        // take off eventual digits 0 at beginning at
        // operation result:00*00 operation
        boolean viewed = false;
        solOp = exerc[exerc.length - 2];
        char c1 = ' ';
        char c2 = ' ';
        // Leading zeros of the result are replaced by blanks until the first other non-blank
        // character. A zero directly before the comma is kept, so "00,5" shows as "  0,5".
        for (i = 0; i < solOp.length() && !viewed; i++) {
            c1 = solOp.charAt(i);
            c2 = i + 1 < solOp.length() ? solOp.charAt(i + 1) : ' ';
            if ('0' == c1 && c2 != ',') {
                // The earlier characters are already blanks, so replaceFirst hits the zero at i.
                // The pattern "0" has no regex metacharacters.
                solOp = solOp.replaceFirst("0", " ");
            } else {
                // Blanks do not end the scan; only a digit or the comma does.
                if (' ' != c1) {
                    viewed = true;
                }
            }
        }
        exerc[exerc.length - 2] = solOp;
        return exerc;
    }

    // Same as genRealMultiplication, but the partial results are not split
    // at the decimal column.
    public static String[] genRealMultiplication_(final int maxHighDigitsF1,
            final int maxLowDigitsF1, final int maxHighDigitsF2,
            final int maxLowDigitsF2, final boolean varDigits,
            final boolean fixSize) {

        /*
         * For factor 1, calculate maximum and minimum values.
         */
        int maxS = 0; // ..99999 max boundary for integer part
        int minS = 0; // 10000 min boundary for integer part
        int i = 0;
        for (i = 0; i < maxHighDigitsF1; i++) {
            maxS = maxS * 10 + 9;
            if (minS == 0) {
                minS = 1;
            } else {
                minS *= 10;
            }
        } // for
        int maxD = 0; // 999 (for the case: 2 digits)
        int minD = 0; // 100 (for the case: 2 digits)
        for (i = 0; i < maxLowDigitsF1 + 1; i++) {
            maxD = (maxD * 10) + 9;
            if (minD == 0) {
                minD = 1;
            } else {
                minD *= 10;
            }
        } // for

        // prepares strings: invisible digit for decimal part
        int valueS = (int) (minS + (Math.random() * (maxS - minS)));
        int valueD = (int) (minD + (Math.random() * (maxD - minD)));
        String strValueS = new StringBuilder().append(valueS).toString();
        String strValueD = new StringBuilder().append(valueD).toString();
        if (1 < strValueD.length()) {
            strValueD = strValueD.substring(1);
        }

        // Value, variable size: some digits

        // Integer part, variable size: 1...strValueS.len()
        if (!fixSize) {
            // This keeps 1 to len-1 leading digits, or 1 when len is 1. The decimal cut below
            // keeps 1 to len-1 digits.
            strValueS = strValueS.substring(0,
                    (int) ((Math.random() * strValueS.length()) - 1) + 1);

            // Decimal part, variable size. Different digits for both
            // operators of the operation.
            // strValueD.substring() takes: 1...[valueD.len()-1]
            if (varDigits) {
                strValueD = strValueD.substring(0,
                        (int) ((Math.random() * (strValueD.length() - 1)) + 1));
            }
        }

        String factor1 = strValueS;
        if (maxLowDigitsF1 > 0) {
            factor1 += "," + strValueD;
        }

        maxS = 0;
        minS = 0;
        for (i = 0; i < maxHighDigitsF2; i++) {
            maxS = maxS * 10 + 9;
            if (minS == 0) {
                minS = 1;
            } else {
                minS *= 10;
            }
        } // for
        maxD = 0;
        minD = 0;
        for (i = 0; i < maxLowDigitsF2 + 1; i++) {
            maxD = (maxD * 10) + 9;
            if (minD == 0) {
                minD = 1;
            } else {
                minD *= 10;
            }
        } // for

        // prepares strings: invisible digit for decimal part
        valueS = (int) (minS + (Math.random() * (maxS - minS)));
        valueD = (int) (minD + (Math.random() * (maxD - minD)));
        strValueS = new StringBuilder().append(valueS).toString();
        strValueD = new StringBuilder().append(valueD).toString();
        if (1 < strValueD.length()) {
            strValueD = strValueD.substring(1);
        }

        // Value, variable size: some digits
        if (!fixSize) {
            // Integer part, variable size: 1...strValueS.len()
            strValueS = strValueS.substring(0,
                    (int) ((Math.random() * strValueS.length()) - 1) + 1);

            // Decimal part, variable size. Different digits for both
            // operators of the operation.
            // strValueD.substring() takes: 1...[valueD.len()-1]
            if (varDigits) {
                strValueD = strValueD.substring(0,
                        (int) ((Math.random() * (strValueD.length() - 1)) + 1));
            }
        }

        String factor2 = strValueS;
        if (maxLowDigitsF2 > 0) {
            factor2 += "," + strValueD;
        }

        // One row per digit of factor 2, with the comma not counted, plus 6 fixed rows.
        String[] exerc = new String[((factor2.indexOf(',') > -1 ? factor2
                .length() - 1 : factor2.length())) + 6];
        exerc[0] = factor1 + " * " + factor2 + " =";
        exerc[1] = factor1 + " * " + factor2;

        // Separator line below the operation
        exerc[2] = "";

        // Separator line above the result
        exerc[exerc.length - 3] = "";

        // Closing line
        exerc[exerc.length - 1] = "";

        // Draw the lines
        for (i = 0; i < factor1.length() + factor2.length() + 3; i++) {
            exerc[2] += "-";
            exerc[exerc.length - 3] += "-";
            exerc[exerc.length - 1] += "=";
        }

        // Partial operations
        String blanks = "";
        // Trailing blanks shift higher-place partial rows left, one fewer per following digit of
        // F2.
        for (i = 1; i < (factor2.indexOf(',') > -1 ? factor2.length() - 1
                : factor2.length()); i++) {
            blanks += " ";
        }

        int a = 0;
        int carry = 0;
        int shtComp = 0; // skip comma in factor 2
        for (int j = 0; j < factor2.length(); j++)

        {
            if (factor2.charAt(j) != ',') {
                exerc[3 + j - shtComp] = blanks;
                if (blanks.length() > 0) {
                    blanks = blanks.substring(1);
                }
                for (i = factor1.length() - 1; i >= 0; i--)
                // only digits. factor1.length>0
                {
                    if (factor1.charAt(i) != ',') {
                        a = Integer.parseInt(new StringBuilder().append(
                                factor1.charAt(i)).toString())
                                * Integer
                                        .parseInt(new StringBuilder().append(
                                                factor2.charAt(j)).toString())
                                + carry;
                        carry = 0;
                        if (9 < a) {
                            carry = a / 10;
                            if (9 < carry) {
                                throw new IndexOutOfBoundsException(
                                        "too big carry");
                            }
                            a = a % 10;
                        }
                        exerc[3 + j - shtComp] = a + exerc[3 + j - shtComp];
                    }
                } // for factor1

                if (carry > 0) {
                    exerc[3 + j - shtComp] = carry + exerc[3 + j - shtComp];
                }
                carry = 0;

                // Rows are padded to the line width because the column sum indexes every row at
                // each column.
                while (exerc[3 + j - shtComp].length() < exerc[2].length()) {
                    exerc[3 + j - shtComp] = " " + exerc[3 + j - shtComp];
                }
            } else {
                shtComp = 1;
            }

        } // for factor2
          // End partial operations

        // Operation: add the partial results
        String solOp = "";
        carry = 0;
        for (int j = exerc[2].length() - 1; j >= 0; j--)
        // column by column, right to left
        {
            a = carry;
            carry = 0;
            // Blanks count as 0. A column sum of 100 or more raises the exception.
            for (i = 0; i < (factor2.indexOf(',') > -1 ? factor2.length() - 1
                    : factor2.length()); i++) {
                try {
                    a += Integer.parseInt(new StringBuilder().append(
                            exerc[3 + i].charAt(j)).toString());
                } catch (NumberFormatException e) {
                    // element is ' ', no digit. Do nothing
                }
            }
            if (9 < a) {
                carry = a / 10;
                if (9 < carry) {
                    throw new IndexOutOfBoundsException("too big carry");
                }
                a = a % 10;
            }
            solOp = a + solOp;
        }
        if (carry > 0) {
            solOp = carry + solOp;
        }

        blanks = "";
        for (i = 0; i < exerc[2].length() - 1 - solOp.length(); i++) {
            blanks += " ";
        }
        exerc[exerc.length - 2] = blanks + solOp;

        // make adjust, put comma and take off beginning blank
        int dcml1 = factor1.indexOf(',');
        if (dcml1 > -1) {
            dcml1 = factor1.length() - dcml1 - 1;
        } else {
            dcml1 = 0;
        }
        int dcml2 = factor2.indexOf(',');
        if (dcml2 > -1) {
            dcml2 = factor2.length() - dcml2 - 1;
        } else {
            dcml2 = 0;
        }
        int dcml = dcml1 + dcml2;
        if (dcml > 0) {
            // Only the result receives the comma. The partial rows stay as computed.
            int len = exerc[3].length() - dcml - 1;

            exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(1);
            exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, len)
                    + ','
                    + exerc[exerc.length - 2].substring(len);
        }

        // take off eventual digits 0 at beginning at
        // operation result:00*00 operation
        boolean viewed = false;
        solOp = exerc[exerc.length - 2];
        char c1 = ' ';
        char c2 = ' ';
        for (i = 0; i < solOp.length() && !viewed; i++) {
            c1 = solOp.charAt(i);
            c2 = i + 1 < solOp.length() ? solOp.charAt(i + 1) : ' ';
            // Leading zeros become blanks, except a zero directly before the comma.
            if ('0' == c1 && c2 != ',') {
                solOp = solOp.replaceFirst("0", " ");
            } else {
                if (' ' != c1) {
                    viewed = true;
                }
            }
        }
        exerc[exerc.length - 2] = solOp;
        return exerc;
    }

    /**
     * Demo: prints one exercise with a 5-digit integer part and 3 decimals for factor 1, and a
     * 4-digit integer part and 4 decimals for factor 2, in variable format.
     */
    public static void main(String[] args) {
        int length1 = 5;
        int length2 = 4;
        String[] exe1 = genRealMultiplication(length1, 3, length2,
                4, false, false);
        for (int i = 0; i < exe1.length; i++) {
            System.out.println(exe1[i]);
        }
    }
}
