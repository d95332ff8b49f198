/*
 * A text field that holds at most col characters and moves focus to the next field once exactly
 * col are entered; keyTyped blocks extra typing and keyReleased cuts anything longer, such as
 * pasted text.
 */
package com.evnovel.licmgn.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class InputField extends JTextField implements KeyListener {
    
    /**
     * The successor in the chain; null for the last field, which then keeps focus.
     */
    InputField next;
    int col;
    
    
    private static final long serialVersionUID = 1L;
    
    public InputField(InputField next, int col) {
        super(col);
        this.next = next;
        this.col = col;
        addKeyListener(this);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
        if (col == getText().length() && next != null) {
            next.requestFocus();
        }
        if (col <= getText().length()) {
            setText(getText().substring(0, col));
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) {
        // With col 8, a ninth typed character is discarded here.
        if (col <= getText().length()) {
            e.consume();
        }
    }
    
}
