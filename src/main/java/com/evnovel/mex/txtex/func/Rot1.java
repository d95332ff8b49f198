package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * KA05RO1-Formel.
 * N2=(N1*V2)/V1
 */
public class Rot1 extends Function {
    /** Erster Wert */
    double v1;
    /** Zweiter Wert */
    double v2;
    /** Dritter Wert */
    double v3;
    /** Ergebniswert */
    double r;
    /** Einheit */
    String unit;
    /** Erste Beschreibung */
    String txt1;
    /** Zweite Beschreibung */
    String txt3;
    /** Schaltet Detailausgabe ein */
    boolean showDetails;
    /** Nachkommastellen für Ergebnisausgabe */
    int p;

    /**
     * Konstruktur: Verhältnisgleichung (Dreisatz).
     * (V1,V2 und V3 entsprechen dem Bild in der Aufgabe)
     * @param unit Einheit
     * @param precision Nachkommastellen für Ergebnisausgabe (voreingestellt -1)
     */
    public Rot1 (String unit, String[] items, Vector precision) {
	this(unit, items, precision, false);
    }

    /**
     * Konstruktur: Verhältnisgleichung (Dreisatz).
     * (V1,V2 und V3 entsprechen dem Bild in der Aufgabe)
     * @param unit Einheit
     * @param precision Nachkommastellen für Ergebnisausgabe (voreingestellt -1)
     * @param showDetails true=Schaltet detaillierte Rechnung ein
     */
    public Rot1 (String unit, String[] items, Vector precision, boolean showDetails) {
	super();
	this.unit = toOOStr(unit);
	// items[1] is never read; only the first and third descriptions appear in the output.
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
	// The first precision entry must be an Integer, or the cast throws; -1 is passed to
	// MathUtil.round when no entry exists.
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

	// The maxima are reset here because the digit counters keep their values across calls to
	// setValues.
	maxNumOfLowDigits = 0;
	maxNumOfHighDigits = 0;
	// The && chain stops at the first value whose text form is in exponent notation, so later
	// values are not counted towards the digit widths.
	rc = rc && getNumOfDigits(v1);
	rc = rc && getNumOfDigits(v2);
	rc = rc && getNumOfDigits(v3);

	// No guard on v1: with v1=0 the division yields Infinity or NaN, and this runs even when rc is
	// already false.
	r = MathUtil.round(v2*v3/v1,p);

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
	// Java prints doubles at or above 1e7 or below 1e-3 in exponent form, which the digit counting
	// below cannot measure.
	if ((""+v).toLowerCase().contains("e"))
	    ok = false;
	// Nachkommastellen, die "0" sind, weg (führende "0" vorne bleiben)
	String str = ""+v;
	// Drops an all-zero fraction, e.g. "12.0" becomes "12", so whole numbers add no decimal
	// places.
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
	// v1 and v3 are always printed with zero decimals, while the derived value r uses precision p.
	String str = " matrix{ "
	    +"alignr{ "+formatValue(v1,0)+" } # alignl{nitalic{ "+txt1+" }} # alignc{widehat {{}={}}} # alignr{ "+formatValue(v2,p)+" } # alignl{nitalic{ "+unit+" }} ## "
	    +"alignr{ "+formatValue(v3,0)+" } # alignl{nitalic{ "+txt3+" }} # alignc{widehat {{}={}}} # alignr{ "+formatValue(r,p)+" } # alignl{nitalic{ "+unit+" }}"
	    +"} ";
	return str;
    }

    /**
     * Liefet die Operator-Klasse für die Aufgabe zurueck.
     * @return Klasse fuer Formeleditor.
     */
    @Override
    public String getOpClass() {
	// All three ratio classes report "3"; Sub1 reports "S".
	return "3";
    }
}
