/*
 * Frame with the solver base, titled by IF_SLVR_BA.NAME, that adds four modules from
 * com.evnovel.mex.exercises.basearith as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrBA extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrBA( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_BA.NAME", 850, 600, rb );
    // This replaces the solver icon set during base construction with null.
    setFrameIcon( null );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA001slv", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA002slv", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA003slv", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA004slv", rb );
  }
}
