/*
 * Frame with the solver base and icon, titled by IF_SLVR_EQ.NAME, with four modules from the eq
 * package and one from exp as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrEQ extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrEQ( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_EQ.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA001slv", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA002slv", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA003slv", rb );
    addModule( "com.evnovel.mex.exercises.eq", "MEEQA004slv", rb );
    // This one module comes from the exp package, not eq.
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA002slv", rb );
  }
}
