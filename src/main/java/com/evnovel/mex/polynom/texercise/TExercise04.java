/*
 * Holiday-rental exercise: the daily rent and the cleaning fee are drawn independently from 40 to
 * 120 euros to the cent, since valueDependency is false, for 1 to 7 days.
 */
package com.evnovel.mex.polynom.texercise;

public class TExercise04 extends TExercise {
	
	protected void init() {	
		text = "Familie Maier fährt nach Dänemark in den Urlaub. Dort mieten Sie sich ein Ferienhaus. Die Miete beträgt pro Tag "+DELTA_Y_VALUE+". Für die Endreinigung fallen "+Y_VALUE+" an. Berechnen Sie zu den Preis, den Familie Maier bezahlen muss, wenn Sie 1, 2, 3, etc. Tage in dem Ferienhaus verbringt.";
		xUnit = "Tage";
		yUnit = "€";
		yRange = new double[]{40.0,120.0};
		precision = 2;
		valueDependency = false;
		xRange = new double[]{1,7};
		s = 1.0;
	}
	
}
