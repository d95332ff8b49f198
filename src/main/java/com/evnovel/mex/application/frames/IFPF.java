/*
 * Frame titled by IF_PF.NAME, preferred size 850 by 600, holding a single module tab from
 * com.evnovel.mex.exercises.pot.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFPF extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public IFPF( JDesktopPane owner, ResourceBundle rb )
  {
    super( owner, "IF_PF.NAME", 850, 600, rb );
    addModule( "com.evnovel.mex.exercises.pot", "MEPFA001rnd", rb );
  }
}
