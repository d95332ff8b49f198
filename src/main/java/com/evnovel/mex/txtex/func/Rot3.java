package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * Rot3-Formel.
 */
public class Rot3 extends Function {

    /** Erster Wert */
    double v1;
    /** Zweiter Wert */
    double v2;
    /** Dritter Wert */
    double v3;
    /** Vierter Wert */
    double v4;
    /** Ergebniswert 1 */
    double r;
    /** Ergebniswert 2 */
    double rt;
    /** Einheit */
    String unit;
    /** Beschreibung zum dritten Wert */
    String txt3;
    /** Beschreibung zum vierten Wert */
    String txt4;
    /** Beschreibung zum ersten Wert */
    String txt1;
    /** Schaltet Detailausgabe ein */
    boolean showDetails;
    /** Nachkommastellen für Ergebnisausgabe */
    int p;

    /**
     * Konstruktur: Verhältnisgleichung (Dreisatz).
     * (V1,V2,V3 und V4 entsprechen dem Bild in der Aufgabe)
     * @param unit Einheit
     * @param precision Nachkommastellen für Ergebnisausgabe (voreingestellt -1)
     */
    public Rot3 (String unit, String[] items, Vector precision) {
	this(unit, items, precision, false);
    }

    /**
     * Konstruktur: Verhältnisgleichung (Dreisatz).
     * (V1,V2,V3 und V4 entsprechen dem Bild in der Aufgabe)
     * @param unit Einheit
     * @param precision Nachkommastellen für Ergebnisausgabe (voreingestellt -1)
     * @param showDetails true=Schaltet detaillierte Rechnung ein
     */
    public Rot3 (String unit, String[] items, Vector precision, boolean showDetails) {
	super();
	this.unit = toOOStr(unit);
	if (0<items.length) {
	    txt1 = toOOStr(items[0]);
	} else {
	    txt1 = "";
	}
	if (2<items.length) {
	    txt3 = toOOStr(items[2]);
	} else {
	    txt3 = "";
	}
	if (3<items.length) {
	    txt4 = toOOStr(items[3]);
	} else {
	    txt4 = "";
	}
	// With no precision entry, p stays -1 for MathUtil.round.
	if (0<precision.size())
	    p = (Integer)precision.elementAt(0);
	else
	    p = -1;
	this.showDetails = showDetails;
	r = 0;
    }

    @Override
    public ToDoubleValue calc() {
	return new DoubleValue(r);
    }

    @Override
    public boolean setValues(ToDoubleValue[] vs) {
	boolean rc = true;

	if (0<vs.length)
	    v1 = vs[0].doubleValue();
	else
	    rc = false;
	if (1<vs.length)
	    v2 = vs[1].doubleValue();
	else
	    rc = false;
	if (2<vs.length)
	    v3 = vs[2].doubleValue();
	else
	    rc = false;
	if (3<vs.length)
	    v4 = vs[3].doubleValue();
	else
	    rc = false;

	maxNumOfLowDigits = 0;
	maxNumOfHighDigits = 0;
	// Stops at the first value printed in exponent notation; the rest are not counted.
	rc = rc && getNumOfDigits(v1);
	rc = rc && getNumOfDigits(v2);
	rc = rc && getNumOfDigits(v3);
	rc = rc && getNumOfDigits(v4);

	// Here v1 and v2 are multiplied and divided by v3 or v4, the reverse of Rot2. Example: v1=4,
	// v2=6, v3=3, v4=8 gives rt=8 and r=3.
	rt = MathUtil.round(v2*v1/v3,p);
	// A zero v3 or v4 gives Infinity or NaN; rc does not reflect this.
	r = MathUtil.round(v2*v1/v4,p);

	return rc;
    }

    /**
     * Holt die Anzahl von Dezimalstellen und ganzen Stellen des Wertes v.
     * setzt maxNumOfLowDigits und maxNumOfHighDigits für die Anzahl.
     * @param v Zahlenwert
     * @return true=ok, false=Ergebnis kann nicht dargestellt werden
     */
    boolean getNumOfDigits (double v) {
	boolean ok = true;
	// The string form of a large or tiny double uses an exponent, which the digit counting cannot
	// handle.
	if ((""+v).toLowerCase().contains("e"))
	    ok = false;
	// Nachkommastellen, die "0" sind, weg (führende 0 vorne bleiben)
	String str = ""+v;
	// "3.0" is cut to "3" so a whole number adds no decimal places.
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
	String str = " matrix{ "
	    +"alignr{ "+formatValue(v1,0)+" } # alignl{nitalic{ "+txt1+" }} # alignc{widehat {{}={}}} # alignr{ "+formatValue(v2,p)+" } # alignl{nitalic{ "+unit+" }} ## "
	    +"alignr{ "+formatValue(v3,0)+" } # alignl{nitalic{ "+txt3+" }} # alignc{widehat {{}={}}} # alignr{ "+formatValue(rt,p)+" } # alignl{nitalic{ "+unit+" }} "
	    +"## alignr{ "+formatValue(v4,0)+" } # alignl{nitalic{ "+txt4+" }} # alignc{widehat {{}={}}} # alignr{ "+formatValue(r,p)+" } # alignl{nitalic{ "+unit+" }}"
	    +"} ";
	return str;
    }

    /**
     * Liefet die Operator-Klasse für die Aufgabe zurueck.
     * @return Klasse fuer Formeleditor.
     */
    @Override
    public String getOpClass() {
	return "3";
    }
}
