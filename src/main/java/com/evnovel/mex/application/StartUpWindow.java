/*
 * Shows an undecorated frame holding StartUpWindow.png, centred on its screen, with a logo image
 * as the window icon.
 */
package com.evnovel.mex.application;

import com.evnovel.mex.application.icons.MEXLogo;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class StartUpWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	
	public StartUpWindow() {
		super(MEXIdentification.MEX_TITLE);
		
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Image icon = tk.createImage(MEXLogo.gif);
	    setIconImage(icon);

	    windowInit();
	}
	
	
	public void windowInit() {
		// Swing allows this only before the frame becomes displayable, so it must stay ahead of
		// any pack or show.
		setUndecorated(true);

		URL url = ClassLoader.getSystemResource("StartUpWindow.png");
		ImageIcon img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url)); 
		
		getContentPane().add("Center", new JLabel(img));
		int x = getGraphicsConfiguration().getBounds().x;
		int y = getGraphicsConfiguration().getBounds().y;
		int width = getGraphicsConfiguration().getBounds().width;
		int height = getGraphicsConfiguration().getBounds().height;
		// For a screen at x 0, 1920 wide, and a 600-wide image, x = 0 + (1920 - 600) / 2 = 660.
		setLocation(x + (width - img.getIconWidth())/2, y + (height - img.getIconHeight())/2);
	}
}
