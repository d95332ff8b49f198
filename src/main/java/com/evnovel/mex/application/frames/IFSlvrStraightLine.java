/*
 * Frame with the solver base and icon, titled by IF_SLVR_STRAIGHT_LINE.NAME, that adds two modules
 * from com.evnovel.applet.polynom as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFSlvrStraightLine extends BaseInternalSolverFrame
{
  private static final long serialVersionUID = 1L;
  
  public IFSlvrStraightLine( final JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_SLVR_STRAIGHT_LINE.NAME", 850, 600, rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A011slv", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A013slv", rb );
  }
}
