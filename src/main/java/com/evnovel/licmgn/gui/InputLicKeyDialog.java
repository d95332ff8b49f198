/*
 * Shows a modal dialog with sixteen chained eight-character input fields for a licence key and
 * reports whether the user approved a valid key or cancelled. showLicDialog clears the fields,
 * shows the dialog on a separate thread and polls the shared state field every 100 ms. The button
 * handler sets that state: OK passes the joined field texts to LicManager.checkAndSaveLicenceKey
 * and sets APPROVED only when it returns true, and Cancel sets CANCEL. All visible texts come from
 * the supplied ResourceBundle.
 */
package com.evnovel.licmgn.gui;

import com.evnovel.licmgn.LicManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.NoSuchAlgorithmException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class InputLicKeyDialog extends JDialog implements ActionListener {
    
    /**
     * WAIT holds while the dialog is open; showLicDialog returns only once a button has set
     * APPROVED or CANCEL.
     */
    static int WAIT = 0;
    
    public static int APPROVED = 1;
    
    public static int CANCEL = 2;
    
    private static final long serialVersionUID = 1L;
    
    JButton btOk, btCancel;
    
    InputField[] ifs;
    
    int state;
    
    LicManager lm;
    
    ResourceBundle rb;
    
    /**
     * @throws HeadlessException
     */
    public InputLicKeyDialog(Frame owner, ResourceBundle rb, LicManager lm) {
        // The bundle must contain the LICDIALOG.* keys used here and LIC.TITLE_ERROR;
        // ResourceBundle.getString throws MissingResourceException for any that is absent.
        super(owner, rb.getString("LICDIALOG.TITLE"), true);
        this.rb = rb;
        this.lm = lm;
        
        Box text = Box.createVerticalBox();
        text.setBorder(BorderFactory.createEmptyBorder(20, 20, 5, 20));
        JLabel title = new JLabel(rb.getString("LICDIALOG.TITLE"));
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        text.add(title);
        text.add(Box.createVerticalStrut(5));
        JLabel msg = new JLabel(rb.getString("LICDIALOG.INSTRUCTION"));
        text.add(msg);
        
        int rowCount = 4;
        int colCount = 4;
        ifs = new InputField[rowCount * colCount];
        InputField last = null;
        // Built from the last index down so each field can be given its already-created successor;
        // ifs[15] gets null and ends the focus chain.
        for (int i = ifs.length - 1; i >= 0; i--) {
            ifs[i] = new InputField(last, 8);
            last = ifs[i];
        }
        
        Box[] rows = new Box[rowCount];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Box.createHorizontalBox();
        }
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (j > 0) rows[i].add(new JLabel(" - ", SwingConstants.CENTER));
                // Row-major placement puts fields 0 to 3 in the first row, so the focus order set
                // above runs left to right, top to bottom; the literal 4 has to equal colCount.
                rows[i].add(ifs[i * 4 + j]);
            }
        }
        
        Box col = Box.createVerticalBox();
        for (int i = 0; i < rows.length; i++) {
            col.add(Box.createVerticalStrut(10));
            col.add(rows[i]);
        }
        col.add(Box.createVerticalStrut(10));
        col.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 20));
        
        btOk = new JButton(rb.getString("LICDIALOG.OK"));
        btCancel = new JButton(rb.getString("LICDIALOG.CANCEL"));
        
        btOk.addActionListener(this);
        btCancel.addActionListener(this);
        
        Box control = Box.createHorizontalBox();
        control.setAlignmentX(Box.RIGHT_ALIGNMENT);
        control.setBorder(BorderFactory.createEmptyBorder(5, 20, 20, 20));
        control.add(Box.createHorizontalGlue());
        control.add(btOk);
        control.add(Box.createHorizontalStrut(10));
        control.add(btCancel);
        
        Container cont = getContentPane();
        cont.setLayout(new BorderLayout());
        cont.add(text, BorderLayout.NORTH);
        cont.add(col, BorderLayout.CENTER);
        cont.add(control, BorderLayout.SOUTH);
    }
    
    void clearFields() {
        for (int i = ifs.length - 1; i >= 0; i--) {
            ifs[i].setText("");
        }
        
    }
    
    /**
     * Joins the fields in index order without the dashes shown between them; empty fields add
     * nothing, so the key is at most 16 × 8 = 128 characters.
     */
    String getLic() {
        String lic = "";
        for (int i = 0; i < ifs.length; i++) {
            lic += ifs[i].getText();
        }
        return lic;
    }
    
    /**
     * Blocks the caller until a button sets state. setVisible(true) on a modal dialog blocks its
     * own thread, so it runs on a new thread while this one sleeps in 100 ms steps.
     */
    public int showLicDialog() {
        state = WAIT;
        // Clearing on each call keeps text from an earlier attempt out of getLic.
        clearFields();
        pack();
        
        Runnable task = new Runnable() {
            
            public void run() {
                setVisible(true);
            }
        };
        
        new Thread(task).start();
        while (state == WAIT) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException itEx) {
            }
        }
        setVisible(false);
        return state;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btOk)) {
            String lic = getLic();
            try {
                // A false result shows the error, puts focus back on the first field and leaves
                // state at WAIT, so the dialog stays open for another attempt.
                if (!lm.checkAndSaveLicenceKey(lic)) {
                    JOptionPane.showMessageDialog(this, rb.getString("LICDIALOG.INVALID_LICENCE_KEY"), rb
                            .getString("LIC.TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
                    ifs[0].requestFocus();
                } else {
                    state = APPROVED;
                }
            } catch (NoSuchAlgorithmException algorithmEx) {
                // TODO: log Fehler
                state = CANCEL;
            }
            
        } else if (e.getSource().equals(btCancel)) {
            state = CANCEL;
        }
        
    }
    
}
