/*
 * Lets a TransferImage be copied as an image. Only COPY is offered, and createTransferable wraps
 * the component's image in a Transferable whose single flavor is DataFlavor.imageFlavor.
 */
package com.evnovel.mex.images;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Exports the image of a TransferImage, e.g. to the clipboard.
 */
public class ImageTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		// The cast means the handler works only on a TransferImage; any other component throws
		// ClassCastException. The image is read once, when the export starts.
		final Image image = ((TransferImage) c).getImage();
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				// Any other flavor is refused with UnsupportedFlavorException instead of returning
				// null.
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return image;
			}
		};
	}
}
