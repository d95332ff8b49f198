/*
 * Frame titled by IF_DC.NAME, preferred size 850 by 600, that adds eight modules from
 * com.evnovel.mex.exercises.dc as tabs in the order listed.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFDC extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFDC( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_DC.NAME", 850, 600, rb );
    // Each name here picks both the class to build and the cnf/<name>.cnf and <name>.def files
    // read for it.
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA001rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA002rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA004rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA005rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA006rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA007rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA008rnd", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA009rnd", rb );
  }
}
