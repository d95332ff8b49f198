/*
 * A base frame that differs only in its icon, using GIFSolver.data in place of the logo; sizing,
 * module loading and tab handling are inherited.
 */
package com.evnovel.mex.application.frames;

import com.evnovel.mex.application.icons.GIFSolver;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

public class BaseInternalSolverFrame extends BaseInternalFrame
{
  private static final long serialVersionUID = 1L;

  public BaseInternalSolverFrame( JDesktopPane owner, String id, int width, int height, ResourceBundle rb )
  {
    super( owner, id, width, height, rb );
  }
  
  /**
   * Called from the base constructor, before this class's constructor body runs.
   */
  protected void setIcon()
  {
    setFrameIcon( new ImageIcon( GIFSolver.data ) );
  }
}
