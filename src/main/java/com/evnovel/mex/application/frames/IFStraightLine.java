/*
 * Frame titled by IF_STRAIGHT_LINE.NAME, preferred size 850 by 600, that adds nine modules from
 * com.evnovel.applet.polynom as tabs in the order listed.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFStraightLine extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFStraightLine( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_STRAIGHT_LINE.NAME", 850, 600, rb );
    // Listed first, so this tab is selected when the frame opens; the others follow in the order
    // of these calls.
    addModule( "com.evnovel.applet.polynom", "MEP1A006rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A001rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A002rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A003rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A004rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A005rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A011rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A012rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP1A013rnd", rb );
  }
}
