/*
 * Frame with the solver base and icon, titled by IF_SLVR_ES.NAME, holding a single module tab from
 * com.evnovel.mex.exercises.es.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrES extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrES( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_ES.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.es", "MEESA001slv", rb );
  }
}
