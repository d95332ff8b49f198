/*
 * Plant-growth exercise: today's height is drawn from 0.25 to 20 m to two decimals, the yearly
 * growth is at most that height, and x runs from -1.5 to 1.5 years.
 */
package com.evnovel.mex.polynom.texercise;

public class TExercise01 extends TExercise {
	
	protected void init() {	
		text = "Eine Pflanze misst zum heutigen Zeitpunkt "+Y_VALUE+". Sie wächst pro Jahr "+DELTA_Y_VALUE+". Berechnen Sie die Größe der Pflanze für die in der Tabelle angegebenen Jahre.";
		xUnit = "Jahre";
		yUnit = "m";
		yRange = new double[]{0.25,20.0};
		precision = 2;
		valueDependency = true;
		xRange = new double[]{-1.5,1.5};
		s = 0.5;
	}
	
}
