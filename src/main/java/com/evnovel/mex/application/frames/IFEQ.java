/*
 * Frame titled by IF_EQ.NAME, preferred size 850 by 600, with five modules from the eq package and
 * one from exp as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFEQ extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFEQ( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_EQ.NAME", 850, 600, rb );
    // Listed first, so this is the tab selected on open.
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA010rnd", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA001rnd", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA002rnd", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA003rnd", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA004rnd", rb );
    // This one module comes from the exp package, not eq.
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA002rnd", rb );
  }
}
