/*
 * Computes and lays out a column subtraction, where the first value minus all the others gives the
 * result, as an OpenOffice formula matrix. The constructor fixes how many operands and
 * descriptions there are. setValues must run before calc or toOOString, because it stores the
 * operands and sets the shared width fields maxNumOfHighDigits and maxNumOfLowDigits, the
 * per-column borrows in overFlow, and result. toOOString reads all of these to align the rows,
 * show optional borrow subscripts and print the result row.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * Subtraktions-Formel.
 * aa-bb-cc-dd=r
 */
public class Sub1 extends Function {
    /** Einheit */
    String unit;
    /** Beschreibungen */
    String[] items;
    /** Beschreibung fuer Ergebnis */
    String resultMsg;
    /** Zahlenwerte */
    double[] values;
    /** Uebertrag */
    int[] overFlow;
    /** Ergebnis */
    double result;
    /** true=Subtraktionsreihe wird detailliert gezeigt */
    boolean showDetails;
    /** Nachkommastellen für Rechnungen */
    int pSub;
    /** Nachkommastellen für Ergebnisausgabe */
    int pResult;

    /**
     * Konstruktur: Subtraktion.
     * @param unit Einheit
     * @param items Beschreibungen
     * @param resultMsg Beschreibung für Ergebisausgabe
     * @param precision Nachkommastellen für Subtraktionen und das Ergebnis (voreingestellt -1)
     */
    public Sub1 (String unit, String[] items, String resultMsg, Vector precision) {
	this(unit, items, resultMsg, precision, false);
    }

    /**
     * Konstruktur: Subtraktion.
     * @param unit Einheit
     * @param items Beschreibungen
     * @param resultMsg Beschreibung für Ergebisausgabe
     * @param precision Nachkommastellen für Subtraktionen und das Ergebnis (voreingestellt -1)
     * @param withOverflow true=zeigt Detail-Subtraktion
     */
    public Sub1 (String unit, String[] items, String resultMsg, Vector precision, boolean withOverflow) {
	super();
	this.unit = toOOStr(unit);
	this.resultMsg = toOOStr(resultMsg);
        // At least two slots, so a call with one or no items still gives a minuend and a
        // subtrahend.
        values = new double[Math.max(items.length,2)];
	this.items = new String[Math.max(items.length,2)];
	// precision element 0 sets the operand digits and element 1 the result digits; -1 means use
	// the measured maxNumOfLowDigits instead.
	if (0<precision.size())
	    pSub = (Integer)precision.elementAt(0);
	else
	    pSub = -1;
	if (1<precision.size())
	    pResult = (Integer)precision.elementAt(1);
	else
	    pResult = -1;
	int i=0;
	for ( ; i < items.length; i++) {
	    values[i] = 0;
	    this.items[i] = toOOStr(items[i]);
	}
	for ( ; i < values.length; i++) {
	    values[i] = 0;
	    this.items[i] = "";
	}
	result = 0;
	showDetails = withOverflow;
    }

    @Override
    public ToDoubleValue calc() {
	return new DoubleValue(result);
    }

    @Override
    public boolean setValues(ToDoubleValue[] vs) {
	// The operand count must match the constructor's count exactly; otherwise the result is reset
	// to 0.
	if (vs.length!=values.length) {
	    result = 0;
	    return false;
	}
	boolean ok = true;
	maxNumOfLowDigits = 0;
	maxNumOfHighDigits = 0;
	int i=0;
	int m = Math.min(vs.length,values.length);
        for ( ; i < m; i++) {
	    // A value in exponent notation or below zero cannot be shown digit by digit, so it is
	    // stored as 0 and the call reports false.
	    if (!(""+vs[i].doubleValue()).toLowerCase().contains("e") && 0<=vs[i].doubleValue())
		values[i] = vs[i].doubleValue();
	    else {
		values[i] = 0;
		ok = false;
	    }
	    // Nachkommastellen, die "0" sind, weg (führende 0 vorne bleiben)
	    String str = ""+values[i];
	    // An all-zero fraction is cut off, so 12.0 counts as "12". For 3.25 the low count is
	    // 4-1=3, which counts the point as well.
	    if (str.indexOf('.')>=0 && Double.parseDouble(str.substring(str.indexOf('.')+1))==0)
		str = str.substring(0,str.indexOf('.'));
	    // # Nachkommastellen für Darstellung
	    if (str.indexOf('.')>=0)
		maxNumOfLowDigits = Math.max(maxNumOfLowDigits,str.length()-str.indexOf('.'));
	    // # Vorkommastellen für Darstellung
	    if (str.indexOf('.')>=0)
		maxNumOfHighDigits = Math.max(maxNumOfHighDigits,str.indexOf('.'));
	    else
		maxNumOfHighDigits = Math.max(maxNumOfHighDigits,str.length());
	}
	for ( ; i < values.length; i++) {
	    values[i] = 0;
	}
	// One borrow slot for each digit column, sized from the widest integer part and fraction.
	overFlow = new int[maxNumOfHighDigits+maxNumOfLowDigits];
	int[][] matrix = new int[values.length][];
	for (int j = 0; j < values.length; j++) {
	    matrix[j] = toArray(values[j]);
	}
	int o = 0;
	// Walks the columns from right to left, so the borrow o from one column is added to the
	// subtrahend sum of the next column to its left.
	for (int j=overFlow.length-1; j >= 0; j--) {
	    int s = o;
	    for (int k=1; k < matrix.length; k++) {
		s += matrix[k][j];
	    }
	    o=0;
	    int v=matrix[0][j];
	    // Adds tens to the minuend digit until it covers the sum. For example, digit 2 against
	    // subtrahends 5 and 8 gives s=13, v becomes 22, so o=2.
	    while (v<s) {
		v+=10;
		o++;
	    }
	    overFlow[j] = o;
	}
	result = 0;
	for (int j = 1; j < values.length; j++) {
	    result += values[j];
	}
	result = values[0]-result;
	// The result is rounded before it is measured, so its width can widen the shared digit counts
	// below.
	result = MathUtil.round(result, pResult<0 ? maxNumOfLowDigits : pResult);
	// Stellenzahl des Ergebnisses einbeziehen
	String str = ""+result;
	if (str.indexOf('.')>=0 && Double.parseDouble(str.substring(str.indexOf('.')+1))==0)
	    str = str.substring(0,str.indexOf('.'));
	// # Nachkommastellen für Darstellung
	if (str.indexOf('.')>=0)
	    maxNumOfLowDigits = Math.max(maxNumOfLowDigits,str.length()-str.indexOf('.'));
	// # Vorkommastellen für Darstellung
	if (str.indexOf('.')>=0)
	    maxNumOfHighDigits = Math.max(maxNumOfHighDigits,str.indexOf('.'));
	else
	    maxNumOfHighDigits = Math.max(maxNumOfHighDigits,str.length());
	return ok;
    }


    /**
     * Erzeugt formatierten OpenOffice-Ausdruck für die Aufgabe.
     * @return Formatierter Ausdruck
     */
    @Override
    public String toOOString() {
	String str1 = " alignr{ underline { matrix{ ";
	String str2 = " alignl{ matrix{ ";
	String newline = "";
	for (int i=0; i<values.length-1; i++) {
	    str1 += newline + " {} # alignr{ "+formatValue(values[i],pSub<0 ? maxNumOfLowDigits : pSub)+" } # alignl{ nitalic{ "+unit+" } } ";
	    str2 += newline + " alignl{ nitalic{ "+items[i]+" }} ";
	    newline = " ## ";
	}
	boolean of = false;
	str1 += newline + " alignc{{}-{}} # alignr{ ";
	int[] a = toArray(values[values.length-1]);
	boolean fp = false;
	int p = pSub<0 ? maxNumOfLowDigits : pSub;
	// Drops trailing fraction positions when the chosen precision p is smaller than the measured
	// low count.
	for (int i = 0; i<a.length-Math.max(maxNumOfLowDigits-p,0); i++) {
	    // Leading zeros are skipped until the first non-zero digit or the last integer position,
	    // so a value below 1 still shows a single 0.
	    if (fp || 0<a[i] || maxNumOfHighDigits-1<=i) {
		str1 += " "+a[i];
		if (0<overFlow[i] && showDetails) {
		    of = true;
		    str1 += " csub{ "+overFlow[i]+"} ";
		}
		fp=true;
	    }
	    if (i==maxNumOfHighDigits-1 && p!=0)
		str1 += " , ";
	}
	// Pads zeros when the requested operand precision exceeds the measured fraction width.
	for (int i=0; i<Math.max(pSub-maxNumOfLowDigits,0); i++) {
	    str1 += " 0";
	}
	str1 += " } # alignl{ nitalic{ "+unit+" } } ";
	// A phantom subscript keeps this description level with the row that carries the borrow
	// subscripts.
	str2 += newline + " alignl{ nitalic{ "+items[items.length-1]+(of ? " phantom{0 csub 0}" : "")+" }} ";
	str1 += " }}} ";
	str2 += " }} ";
	String str3 = " alignr{ matrix{ alignc{} # alignr{ ";
	a = toArray(result);
	int i = 0;
	// For a negative result, the first entry of the digit array is skipped before leading zeros
	// are counted.
	if (result<0) {
	    i++;
	}
	// Each leading zero becomes an invisible digit, so the result lines up right-aligned under the
	// operand columns.
	while (i<a.length && a[i]==0) {
	    str3 += " phantom{0} ";
	    i++;
	}
	str3 += formatValue(result, pResult<0 ? maxNumOfLowDigits : pResult)+" } # alignl{ nitalic{ "+unit+" }}}} ";
	String str4 = " alignl{ nitalic{ "+resultMsg+" }} ";
	return " matrix{ "+str1+" # "+str2+" ## "+str3+" # "+str4+" } ";
    }

    /**
     * Liefet die Operator-Klasse für die Aufgabe zurueck.
     * @return Klasse fuer Formeleditor.
     */
    @Override
    public String getOpClass() {
	return "S";
    }
}
