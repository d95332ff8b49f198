/*
 * Opens a window titled "Test" whose content is one DisplayDP1 panel holding two added lines;
 * closing the window exits the JVM.
 */
package com.evnovel.mex.program;

import com.evnovel.mex.display.DisplayDP1;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;

public class TestAppl extends JFrame {

  private static final long serialVersionUID = 1L;

  public TestAppl() {
    super("Test");
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    DisplayDP1 d = new DisplayDP1();

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(d, BorderLayout.CENTER);

    d.addLine("Line2", Color.BLUE);
    d.addLine("g", 1.0, 0.0, Color.RED);

    // Comes after the panel and its lines are added, so the frame is sized to the panel's
    // preferred size.
    pack();
  }

  public static void main(String args[]) {

    (new TestAppl()).setVisible(true);
  }
}
