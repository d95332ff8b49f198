/*
 * Fraction exercise module whose behaviour comes entirely from TextExerciseBase, built with the
 * given parameter pool.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.exercises.txt.TextExerciseBase;

public class MEFAA005rnd extends TextExerciseBase
{

	private static final long serialVersionUID = 1L;
 
	public MEFAA005rnd(ParameterPool pp){
		super(pp);
	}
	
}
