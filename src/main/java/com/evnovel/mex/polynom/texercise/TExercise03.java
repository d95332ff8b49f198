/*
 * Cyclist exercise with the train exercise's settings: whole kilometres from 30 to 250, the hourly
 * distance no larger than the value drawn first, and x from -1.5 to 1.5 h.
 */
package com.evnovel.mex.polynom.texercise;

public class TExercise03 extends TExercise {
	
	protected void init() {	
		text = "Ein Radfahrer ist bereits seit "+Y_VALUE+" . In 1h fährt er "+DELTA_Y_VALUE+". Berechnen Sie zu den in der Tabelle angegebenen Entfernungen die entsprechende Zeit, die er dazu benötigt. (Hinweis: -1h bedeutet, dass er an diesem Punkt schon vor einer Stunde war).";
		xUnit = "h";
		yUnit = "km";
		yRange = new double[]{30.0,250.0};
		precision = 0;
		valueDependency = true;
		xRange = new double[]{-1.5,1.5};
		s = 0.5;
	}
	
}
