/*
 * Frame titled by IF_PARABLE.NAME, preferred size 850 by 600, that adds eleven modules from
 * com.evnovel.applet.polynom as tabs in the order listed.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFParable extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFParable( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_PARABLE.NAME", 850, 600, rb );
    // The tab labels come from each module's getName(), not from these names, and the first tab
    // added is selected on open.
    addModule( "com.evnovel.applet.polynom", "MEP2A001rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A002rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A003rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A004rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A005rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A006rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A007rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A010rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A011rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A012rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP2A013rnd", rb );
  }
}
