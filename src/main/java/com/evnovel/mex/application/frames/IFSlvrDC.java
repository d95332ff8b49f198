/*
 * Frame with the solver base and icon, titled by IF_SLVR_DC.NAME, that adds three modules from
 * com.evnovel.mex.exercises.dc as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrDC extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrDC( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_DC.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA001slv", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA002slv", rb );
    addModule( "com.evnovel.mex.exercises.dc", "MEDCA004slv", rb );
  }
}
