/*
 * Opens a window with a two-row ExtValueTable, a check button below and a show-solution button to
 * the right, and routes both button clicks through actionPerformed.
 */
package com.evnovel.mex.valuetable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Testprogramm für ein {@link ExtValueTable}.
 */
public class TestExtValueTabel extends JFrame implements ActionListener {
  
  private static final long serialVersionUID = 1L;
  
  /** Knopf zum Starten der Prüfung. */
  JButton btCheck;
  /** Knopf zum Zeigen der Lösungen. */
  JButton btSL;
  /** Zu testende Wertetabelle. */
  ExtValueTable table;
  
  /**
   * Testklasse für {@link ExtValueTable}.
   */
  public TestExtValueTabel() {
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    
    table = new ExtValueTable("Beschreibung", "Ergebnis");
    // TimeValue(16.066666666666666, 0.0) rounds to 964 minutes, giving 16:04, and with precision
    // 0.0 only the exact text 16:04 is accepted. DoubleValue(1.0, 0.0) accepts only a string
    // parsing to exactly 1.0.
    table.setData(new String[] { "Wert 1:", "Wert 2:"}, new Object[] {new DoubleValue(1.0, 0.0), new TimeValue(16.066666666666666, 0.0)});

    btCheck = new JButton("check");
    btCheck.addActionListener(this);
    
    btSL = new JButton("show solution");
    btSL.addActionListener(this);
    
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    
    c.add(table, BorderLayout.CENTER);
    c.add(btCheck, BorderLayout.SOUTH);
    c.add(btSL, BorderLayout.EAST);
  }
  
  /**
   * Startet das Testprogramm.
   * 
   * @param args nicht verwendet
   */
  public static void main(String[] args) {
    TestExtValueTabel f = new TestExtValueTabel();
    f.pack();
    f.setVisible(true);
  }
  
  public void actionPerformed(ActionEvent e) {
    // Check colours each answer green or red. Show solution switches on solution mode, which stays
    // on until setData turns it off.
    if ( e.getSource().equals(btCheck) ) {
      table.checkValues();
    }
    else if ( e.getSource().equals(btSL) ) {
      table.showSolution(true);
    }
  }
}
