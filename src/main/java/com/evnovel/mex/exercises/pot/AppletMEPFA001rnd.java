package com.evnovel.mex.exercises.pot;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

/**
 * Applet for the Generator of the Exercise MEPFA001.
 */
public class AppletMEPFA001rnd extends JApplet
{
	/**
	 * The applet only hosts the generator panel and passes it a parameter pool built from this
	 * applet's own parameters.
	 */
	private static final long serialVersionUID = 1L;
		@Override
		public void init() {
			getContentPane().add( new MEPFA001rnd( new AppletParameterPool( this ) ) );
		}
	}
