package com.evnovel.mex.images;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A component that holds an image, so that a TransferHandler can export it.
 */
public class TransferImage extends JComponent {
	private static final long serialVersionUID = 1L;

	BufferedImage image;

	/**
	 * The image must not be null, since its size is read here.
	 */
	public TransferImage(BufferedImage image) {
		this.image = image;
		// The preferred size equals the image, so layouts show it unscaled.
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	public BufferedImage getImage() {
		return image;
	}

	protected void paintComponent(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}
}
