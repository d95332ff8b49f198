/*
 * Frame titled by IF_FA.NAME, preferred size 850 by 600, that adds eight modules from
 * com.evnovel.mex.exercises.fracarith as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFFA extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFFA( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_FA.NAME", 850, 600, rb );
    // Each call loads that module's cnf files and builds the class by reflection; a failure prints
    // a trace and skips only that tab.
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA001rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA002rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA003rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA004rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA005rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA006rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA007rnd", rb );
    addModule( "com.evnovel.mex.exercises.fracarith", "MEFAA008rnd", rb );
  }
}
