/*
 * Frame titled by IF_PN.NAME, preferred size 850 by 600, that adds four modules from
 * com.evnovel.applet.polynom as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFPn extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFPn( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_PN.NAME", 850, 600, rb );
    addModule( "com.evnovel.applet.polynom", "MEPnA001rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEPnA002rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEPnA003rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEPnA004rnd", rb );
  }
}
