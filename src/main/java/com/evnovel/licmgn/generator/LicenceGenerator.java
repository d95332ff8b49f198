/*
 * Builds a Swing form for entering a licence number, a policy number and a free-text description,
 * and turns them into an RSA-encrypted licence key shown as text. The constructor lays out every
 * widget on one GridBagLayout panel and registers the frame itself as the button's listener, so
 * pressing the button runs actionPerformed. That handler parses the two numbers and wraps all
 * three inputs in a Licence. It then encrypts the licence bytes with an RSA Cipher keyed by a
 * PrivateKeyMex01 instance and shows the result as formatted by LicUtils.formatLicKey. Unparseable
 * numbers produce German error dialogs.
 */
package com.evnovel.licmgn.generator;

import com.evnovel.licmgn.LicUtils;
import com.evnovel.licmgn.Licence;
import com.evnovel.licmgn.mex.PrivateKeyMex01;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The frame is its own ActionListener and reacts only to the action command "licgen" set on the
 * generate button.
 */
public class LicenceGenerator extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;
    
    /**
     * After construction the input fields are read, and the text area written, only in
     * actionPerformed; the column counts given at creation set only preferred widths.
     */
    JTextField tfLicNumber;
    JTextField tfLicPolicy;
    JTextField tfLicContent;
    JTextArea taLicense;
    JButton btGenerate;
    
    public LicenceGenerator() {
        super("Lizenzgenerator");
        
        // Closing the window disposes this frame; nothing here calls an explicit exit.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        tfLicNumber = new JTextField(8);
        tfLicPolicy = new JTextField(4);
        tfLicContent = new JTextField(14);
        taLicense = new JTextArea();
        btGenerate = new JButton("Generieren");
        // actionPerformed compares against this exact string, so the two must be changed together.
        btGenerate.setActionCommand("licgen");
        btGenerate.addActionListener(this);
        
        JPanel panel = new JPanel();
        
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        // One constraints object is reused for every component, so each block below sets every
        // field it relies on; otherwise values from the previous block would carry over into the
        // next component's settings.
        GridBagConstraints constraints = new GridBagConstraints();
        
        // Labels get a zero bottom inset (noGap) so each sits directly above its field, while the
        // fields use the 5-pixel gap on all sides.
        final int gap = 5;
        final int noGap = 0;
        
        // Lizenznummer
        constraints.gridx = 0;
        constraints.gridy = 0;
        // RELATIVE makes this the next-to-last cell of row 0, and REMAINDER on the Policy label
        // ends the row, giving two columns: number on the left, policy on the right.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, noGap, gap);
        JLabel label = new JLabel("Lizenznummer:");
        panel.add(label);
        layout.setConstraints(label, constraints);
        
        // Policy
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, noGap, gap);
        label = new JLabel("Policy:");
        panel.add(label);
        layout.setConstraints(label, constraints);
        
        // Lizenznummer
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(gap, gap, gap, gap);
        panel.add(tfLicNumber);
        layout.setConstraints(tfLicNumber, constraints);
        
        // Policy
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(gap, gap, gap, gap);
        panel.add(tfLicPolicy);
        layout.setConstraints(tfLicPolicy, constraints);
        
        // Label Lizenz Beschreibung
        constraints.gridx = 0;
        constraints.gridy = 2;
        // From here on every component spans both columns (gridwidth 2) and takes a row of its
        // own, rows 2 to 6.
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, noGap, gap);
        label = new JLabel("Lizenz Beschreibung:");
        panel.add(label);
        layout.setConstraints(label, constraints);
        
        // Lizenz Beschreibung
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        // Only the description field stretches horizontally; the two number fields above keep
        // their preferred widths of 8 and 4 columns.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, gap, gap);
        panel.add(tfLicContent);
        layout.setConstraints(tfLicContent, constraints);
        
        // Label Lizenzschlüssel
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, noGap, gap);
        label = new JLabel("Lizenzschlüssel:");
        panel.add(label);
        layout.setConstraints(label, constraints);
        
        // Lizenzschlüssel
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.gridwidth = 2;
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        // This is the only nonzero vertical weight, so the scroll pane around the key area takes
        // all extra height when the window grows, and fill BOTH lets it grow in both directions.
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        constraints.insets = new Insets(gap, gap, gap, gap);
        JScrollPane scrollPane = new JScrollPane(taLicense);
        panel.add(scrollPane);
        layout.setConstraints(scrollPane, constraints);
        
        // Button
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 2;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // SOUTHEAST with no fill keeps the button at its natural size in the bottom-right corner
        // of the last row.
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.insets = new Insets(gap, gap, gap, gap);
        panel.add(btGenerate);
        layout.setConstraints(btGenerate, constraints);
        
        // A 10-pixel empty border around the whole panel, added on top of the per-component
        // insets.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(panel, BorderLayout.CENTER);
        
        // The preferred size matters because main calls pack(), which sizes the frame from it;
        // without it pack would size the window from the layout instead of 300 by 400.
        Dimension size = new Dimension(300, 400);
        setPreferredSize(size);
        setSize(size);
    }
    
    
    public static void main(String[] args) {
        // Builds and shows the generator window; the arguments are not read.
        LicenceGenerator gen = new LicenceGenerator();
        gen.pack();
        gen.setVisible(true);
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("licgen")) {
            try {
                // The licence number is parsed first, in the outer try, so an empty field or text
                // such as "12a" shows the licence-number error and the policy is never looked at.
                int licNumber = Integer.parseInt(tfLicNumber.getText());
                try {
                    // The policy is parsed as an int and then narrowed to short, keeping only the
                    // low 16 bits: 70000 becomes 4464 (70000 − 65536) and 40000 becomes −25536,
                    // with no error shown.
                    short licPolicy = (short) Integer.parseInt(tfLicPolicy.getText());
                    // The description is used exactly as typed, including an empty string.
                    String licContent = tfLicContent.getText();
                    Licence lic = new Licence(licNumber, licPolicy, licContent);
                    
                    // doFinal encrypts the whole licence byte array in one RSA block, so
                    // IllegalBlockSizeException can arise if those bytes exceed what the key size
                    // allows.
                    Cipher ci = Cipher.getInstance("RSA");
                    ci.init(Cipher.ENCRYPT_MODE, new PrivateKeyMex01());
                    byte encr[] = ci.doFinal(lic.getLicence());
                    // Any previous key in the area is replaced by the newly formatted one.
                    taLicense.setText(LicUtils.formatLicKey(encr));
                } catch (NumberFormatException policyEx1) {
                    // Reached for an unparseable policy; the licence number has already parsed by
                    // this point.
                    JOptionPane.showMessageDialog(this, "Ungültige Policy!", "Fehler", JOptionPane.ERROR_MESSAGE);
                } catch (NoSuchAlgorithmException algorithmEx) {
                    JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
                } catch (NoSuchPaddingException paddingEx) {
                    // These failures only print a stack trace, leaving the key area unchanged and
                    // showing no dialog.
                    paddingEx.printStackTrace();
                } catch (InvalidKeyException keyEx) {
                    keyEx.printStackTrace();
                } catch (IllegalBlockSizeException blockSizeEx) {
                    blockSizeEx.printStackTrace();
                } catch (BadPaddingException badPaddingEx) {
                    badPaddingEx.printStackTrace();
                }
            } catch (NumberFormatException licNumberEx) {
                // Only the licence-number parse lies outside the inner try, so this message is
                // shown for that field alone.
                JOptionPane.showMessageDialog(this, "Ungültige Lizenznummer!", "Fehler", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
