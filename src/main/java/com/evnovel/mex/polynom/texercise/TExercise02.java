/*
 * Train exercise in km and hours: distance and speed are whole numbers from 30 to 250, the speed
 * is at most the distance, and x runs from -1.5 to 1.5 h in 0.5 steps.
 */
package com.evnovel.mex.polynom.texercise;

public class TExercise02 extends TExercise {
	
	protected void init() {	
		text = "Ein Zug ist mit einer durchschnittlichen geschwindigkeit von "+DELTA_Y_VALUE+" pro Stunde unterwegs und hat zum jetzigen Zeitpunkt schon "+Y_VALUE+" zurückgelegt. Berechnen Sie die Entfernungen, die der Zug nach den in der Tabelle angegebenen Zeiten gefahren ist.";
		xUnit = "h";
		yUnit = "km";
		yRange = new double[]{30.0,250.0};
		precision = 0;
		valueDependency = true;
		xRange = new double[]{-1.5,1.5};
		s = 0.5;
	}
	
}
