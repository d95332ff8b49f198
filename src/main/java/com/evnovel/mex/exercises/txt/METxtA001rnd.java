/*
 * Text exercise that adds nothing to TextExerciseBase and just hands the parameter pool to it.
 */
package com.evnovel.mex.exercises.txt;

import com.evnovel.applet.polynom.ParameterPool;

public class METxtA001rnd extends TextExerciseBase{

	private static final long serialVersionUID = 1L;

	public METxtA001rnd(ParameterPool pp){
		super(pp);
	}	


}
