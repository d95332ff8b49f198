/*
 * Frame titled by IF_TRIG.NAME, preferred size 850 by 600, holding a single module tab from
 * com.evnovel.mex.exercises.trig.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFTRIG extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFTRIG( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_TRIG.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.trig", "METRIGA001rnd", rb );
  }
}
