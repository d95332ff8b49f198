/*
 * Builds a modal dialog, titled from the resource bundle, that stacks the start-up image, the
 * version and the licence state in a GridBagLayout above Cancel and OK buttons. Both buttons route
 * to actionPerformed, which only hides the dialog whatever the action command, so they behave
 * alike.
 */
package com.evnovel.mex.application;

import com.evnovel.licmgn.LicManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
		
	public AboutDialog(JFrame owner, ResourceBundle rb, LicManager licMgr) {
		super(owner, rb.getString("ABOUT_DIALOG.NAME"), true);
		
		// The image is looked up from the root of the classpath with the system class loader, the
		// same resource StartUpWindow shows.
		URL url = ClassLoader.getSystemResource("StartUpWindow.png");
		ImageIcon img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
		JLabel    icon = new JLabel(img);
		// With the constants shown, VERSION "1" and RELEASE "0.20101216" give a label ending in
		// "1.0.20101216".
		JLabel    version = new JLabel(rb.getString("ABOUT_DIALOG.VERSION") + 
				": " + new String(MEXIdentification.VERSION + "." +
						MEXIdentification.RELEASE));
		JLabel	  lic;
		// A missing manager and a manager without a licence both yield the same unregistered
		// label; only a present licence shows its number and owner.
		if(licMgr == null) {
			lic = new JLabel("MEX Trainer [" + rb.getString("LIC.UNREGISTERED") + "]");
		}
		else {
			if(licMgr.getLicence() == null) {
				lic = new JLabel("MEX Trainer [" + rb.getString("LIC.UNREGISTERED") + "]");
			}
			else {				
				lic = new JLabel(rb.getString("LIC.NUMBER") + " " + 
						licMgr.getLicence().getLicenceNumber() + " " + 
						rb.getString("LIC.OWNER") + " " + 
						licMgr.getLicence().getLicenceOwner());
			}
		}
		JButton   btCancel = new JButton(rb.getString("DIALOG.BUTTON_CANCEL"));
		JButton   btOk     = new JButton(rb.getString("DIALOG.BUTTON_OK")); 
		
		btCancel.addActionListener(this);
		btCancel.setActionCommand("cancel");
		btOk.addActionListener(this);
		btOk.setActionCommand("ok");

		Container 		panel;
		GridBagLayout	layout;
		GridBagConstraints gbc;
		
		panel = getContentPane();
		layout = new GridBagLayout();
		gbc    = new GridBagConstraints();		
		panel.setLayout(layout);
		
		// inset is the gap in pixels at the dialog's edges; padding is the extra space above the
		// buttons.
		int inset = 10;
		int padding = 30;
		// icon
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// These insets stay in gbc for the version and licence rows as well, since they are not
		// reset until the cancel button.
		gbc.insets = new Insets(inset, inset, 0, inset);
		panel.add(icon);
		// GridBagLayout keeps its own copy of the constraints here, which is why one gbc object
		// can be edited and reused for each following component.
		layout.addLayoutComponent(icon, gbc);
		// version
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		panel.add(version);
		layout.addLayoutComponent(version, gbc);
		// licence
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		panel.add(lic);
		layout.addLayoutComponent(lic, gbc);
		// cancel button
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The OK button reuses these insets, so both buttons get 30 pixels above them and 10 at
		// the bottom and right.
		gbc.insets = new Insets(padding, 0, inset, inset);
		panel.add(btCancel);
		layout.addLayoutComponent(btCancel, gbc);
		// ok button
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		panel.add(btOk);
		layout.addLayoutComponent(btOk, gbc);		
	}
	
	// actionPerformed
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// close the dialog
		this.setVisible(false);
	}
}
