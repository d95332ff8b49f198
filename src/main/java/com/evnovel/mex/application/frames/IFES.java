/*
 * Frame titled by IF_ES.NAME, preferred size 850 by 600, holding a single module tab from
 * com.evnovel.mex.exercises.es.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFES extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFES( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_ES.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.es", "MEESA001rnd", rb );
  }
}
