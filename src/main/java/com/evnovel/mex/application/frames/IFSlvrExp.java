/*
 * Frame with the solver base and icon, titled by IF_SLVR_EXP.NAME, that adds four modules from
 * com.evnovel.mex.exercises.exp as tabs in the order listed.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrExp extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrExp( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_EXP.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA001slv", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA003slv", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA004slv", rb );
    addModule( "com.evnovel.mex.exercises.exp", "MEEXPA005slv", rb );
  }
}
