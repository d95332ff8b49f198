/*
 * Frame with the solver base and icon, titled by IF_SLVR_PF.NAME, holding a single module tab from
 * com.evnovel.mex.exercises.pot.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrPF extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrPF( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_PF.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.pot", "MEPFA001slv", rb );
  }
}
