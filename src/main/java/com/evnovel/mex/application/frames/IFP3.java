/*
 * Frame titled by IF_P3.NAME, preferred size 850 by 600, that adds three modules from
 * com.evnovel.applet.polynom as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFP3 extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;
  
  public IFP3( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_P3.NAME", 850, 600, rb );
    addModule( "com.evnovel.applet.polynom", "MEP3A001rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP3A002rnd", rb );
    addModule( "com.evnovel.applet.polynom", "MEP3A003rnd", rb );
  }
}
