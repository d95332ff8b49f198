/*
 * Frame with the solver base and icon, titled by IF_SLVR_P3.NAME, holding one module tab from
 * com.evnovel.applet.polynom.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrP3 extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;

  public IFSlvrP3( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_P3.NAME", 850, 600, rb );
    addModule( "com.evnovel.applet.polynom", "MEP3A003slv", rb );
  }
}
