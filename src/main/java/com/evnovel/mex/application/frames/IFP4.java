/*
 * Frame titled by IF_P4.NAME, preferred size 850 by 600, holding a single module tab from
 * com.evnovel.applet.polynom.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFP4 extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;
  
  public IFP4( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_P4.NAME", 850, 600, rb );
    addModule( "com.evnovel.applet.polynom", "MEP4A001rnd", rb );
  }
}
