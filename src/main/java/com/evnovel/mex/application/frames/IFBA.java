/*
 * Frame titled by resource key IF_BA.NAME, preferred size 850 by 600, that adds four modules from
 * com.evnovel.mex.exercises.basearith as tabs.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFBA extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFBA( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_BA.NAME", 850, 600, rb );
    // The first tab added is the one selected when the frame opens.
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA001rnd", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA002rnd", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA003rnd", rb );
    addModule( "com.evnovel.mex.exercises.basearith", "MEBAA004rnd", rb );
  }
}
