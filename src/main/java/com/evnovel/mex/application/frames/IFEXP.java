/*
 * Frame titled by IF_EXP.NAME, preferred size 850 by 600, that adds four modules from
 * com.evnovel.mex.exercises.exp as tabs in the order listed.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFEXP extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFEXP( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_EXP.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA001rnd", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA003rnd", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA004rnd", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA005rnd", rb );
  }
}
