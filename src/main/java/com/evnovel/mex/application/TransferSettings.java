/*
 * Holds transfer options: destination, graphic and text formats, resolutions, line thickness,
 * anti-aliasing and a send-dialog flag. Built from a MexSettings, it reads each option from the
 * shared Properties with a fallback, its setters write back into them, and save() delegates to the
 * owner. Built from values, it has no owner or Properties, so setters change only fields and
 * save() does nothing.
 */
package com.evnovel.mex.application;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;

public class TransferSettings {
	/**
	 * Integer codes are stored as decimal strings in the properties, e.g. TO_CLIPBOARD as "2".
	 */
	public final static int TO_FILE			= 1;
	public final static int TO_CLIPBOARD	= 2;
	
	public final static int TEXT_FORMAT_PLAIN	= 1;
	public final static int TEXT_FORMAT_HTML	= 2;
	public final static int TEXT_FORMAT_OO      = 3;
	public final static int TEXT_FORMAT_IMG		= 4;
	
	public final static String TEXT_SUFFIX_PLAIN = "txt";
	public final static String TEXT_SUFFIX_HTML  = "html";
	public final static String TEXT_SUFFIX_OO	 = "txt";
	
	/**
	 * Fallback line thickness when the property is absent or not a number.
	 */
	public final static float STD_THICKNESS	= 0.04f;  // standard
	
	int 		destination;
	String 		graphicFormat;
	int 		unitResolution;
	float       thickness;
	int			textFormat;
	int			txtResolution;
	String      graphicTxtFormat;
	boolean     textAntiAliasing;
	boolean		ssd;
	
	MexSettings owner;
	/**
	 * The same Properties object MexSettings loads and stores, not a copy.
	 */
	Properties settings;
	
	public TransferSettings(MexSettings owner, Properties settings) {
		this.owner    = owner;
		this.settings = settings;
		
		try {
			// Integer.parseInt throws NumberFormatException for null too, so a missing key falls
			// back to the default just like a malformed one.
			destination  = Integer.parseInt(settings.getProperty("TRANSFER_SETTINGS.DESTINATION"));
		}
		catch(NumberFormatException e) {
			destination = TO_CLIPBOARD;
		}
		
		graphicFormat = settings.getProperty("TRANSFER_SETTINGS.GRAPHIC_FORMAT");
		// A missing format becomes an empty string rather than null.
		if(graphicFormat == null) {
			graphicFormat = "";
		}
		
		try {
			unitResolution = Integer.parseInt(settings.getProperty("TRANSFER_SETTINGS.UNIT_RESOLUTION"));
		}
		catch(NumberFormatException e) {
			unitResolution = 100;
		}
		
		try {
			String val  = settings.getProperty("TRANSFER_SETTINGS.THICKNESS");
			// Float.parseFloat(null) throws NullPointerException instead, hence the explicit null
			// check.
			if(val != null) {
				thickness = Float.parseFloat(val);
			} 
			else {
				thickness = STD_THICKNESS;
			}
		}
		catch(NumberFormatException e) {
			thickness = STD_THICKNESS;
		}

		try {
			textFormat  = Integer.parseInt(settings.getProperty("TRANSFER_SETTINGS.TEXT_FORMAT"));
		}
		catch(NumberFormatException e) {
			textFormat = TEXT_FORMAT_PLAIN;
		}

		try {
			txtResolution  = Integer.parseInt(settings.getProperty("TRANSFER_SETTINGS.TXT_RESOLUTION"));
		}
		catch(NumberFormatException e) {
			txtResolution = 100;
		}
		
		graphicTxtFormat = settings.getProperty("TRANSFER_SETTINGS.GRAPHIC_TXT_FORMAT");
		if(graphicTxtFormat == null) {
			graphicTxtFormat = "";
		}
		
		String ta = settings.getProperty("TRANSFER_SETTINGS.TXT_ANTI_ALIASING"); 
		if(ta == null) {
			textAntiAliasing = true; 
		}
		else {
			// Only the exact string "YES" counts as true; "yes" or "NO" give false, while an
			// absent key gives true.
			textAntiAliasing = ta.equals("YES"); 
		}		

		String sendDialog = settings.getProperty("TRANSFER_SETTINGS.SHOW_SEND_DIALOG"); 
		if(sendDialog == null) {
			ssd = true; 
		}
		else {
			ssd = sendDialog.equals("YES"); 
		}		
	}
	
	public TransferSettings() {
		// Unlike the properties constructor, which falls back to 100, this uses a text resolution
		// of 25.
		this(TO_CLIPBOARD, "", 100, STD_THICKNESS, TEXT_FORMAT_PLAIN, "", 25, true);
	}
	
	public TransferSettings(int txtResolution) {
		this(TO_CLIPBOARD, "", 100, STD_THICKNESS, TEXT_FORMAT_PLAIN, "", txtResolution, true);
	}
	
	/**
	 * textAntiAliasing is not assigned here, so it keeps Java's default of false for objects made
	 * this way.
	 */
	public TransferSettings(int destination, String graphicFormat, int unitResolution, float thickness, int textFormat, String graphicTxtFormat, int txtResolution, boolean ssd) {
		this.destination   = destination;
		this.graphicFormat = graphicFormat;
		this.unitResolution = unitResolution;
		this.thickness = thickness;
		this.textFormat = textFormat;
		this.graphicTxtFormat = graphicTxtFormat;
		this.txtResolution = txtResolution;
			
		this.owner    = null;
		this.settings = null;
		
		this.ssd	  = ssd;
	}
	
	/**
	 * Lists the file suffixes of the image writers available to ImageIO in the running JVM.
	 */
	public String[] graphicFormatNames() {
		return ImageIO.getWriterFileSuffixes();
	}
	
	public String getGraphicSuffix() {
		return graphicFormat;
	}
	
	public String getGraphicTxtSuffix() {
		return graphicTxtFormat;
	}
	
	public boolean isTextAntialiasing() {
		return textAntiAliasing;
	}
	
	public void setTextAntialiasing(boolean b) {
		this.textAntiAliasing = b;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.TXT_ANTI_ALIASING", b ? "YES" : "NO");
		}
	}
	
	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
		// Setters only update the shared Properties; the file changes when save() here or
		// MexSettings.save() runs, such as from setWorkingDir.
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.DESTINATION", "" + destination);
		}
	}
	
	public String getGraphicFormat() {
		return graphicFormat;
	}

	public void setGraphicFormat(String graphicFormat) {
		this.graphicFormat = graphicFormat;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.GRAPHIC_FORMAT", graphicFormat);
		}
	}

	
	/**
	 * TEXT_FORMAT_IMG or any unknown code yields null; plain and OO both map to "txt".
	 */
	public String getTextFileSuffix() {
		String suf = null;
		
		switch(textFormat) {
		case TEXT_FORMAT_PLAIN: suf = TEXT_SUFFIX_PLAIN; break;
		case TEXT_FORMAT_HTML:  suf = TEXT_SUFFIX_HTML; break;
		case TEXT_FORMAT_OO:	suf = TEXT_SUFFIX_OO; break;
		};
		
		return suf;
	}
	
	public int getTextFormat() {
		return textFormat;
	}

	public void setTextFormat(int textFormat) {
		this.textFormat = textFormat;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.TEXT_FORMAT", "" + textFormat);
		}
	}

	public String getGraphicTxtFormat() {
		return graphicTxtFormat;
	}

	public void setGraphicTxtFormat(String graphicTxtFormat) {
		this.graphicTxtFormat = graphicTxtFormat;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.GRAPHIC_TXT_FORMAT", graphicTxtFormat);
		}
	}
	
	public int getUnitResolution() {
		return unitResolution;
	}

	public void setUnitResolution(int unitResolution) {
		this.unitResolution = unitResolution;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.UNIT_RESOLUTION", "" + unitResolution);
		}
	}
	
	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
		if(settings != null) {
			// A float such as 0.04f becomes "0.04", which Float.parseFloat reads back unchanged.
			settings.setProperty("TRANSFER_SETTINGS.THICKNESS", "" + thickness);
		}
	}

	public int getTxtResolution() {
		return txtResolution;
	}

	public void setTxtResolution(int txtResolution) {
		this.txtResolution = txtResolution;
		if(settings != null) {
			settings.setProperty("TRANSFER_SETTINGS.TXT_RESOLUTION", "" + txtResolution);
		}
	}

	public void save() throws FileNotFoundException, IOException {
		if(owner != null) {
			// Writes the whole shared settings file, including the working directory, not just
			// these options.
			owner.save();
		}
	}
	
	public void setShowSendDialog(boolean ssd) {
		this.ssd = ssd;
		if(settings != null) {
			// Stored as "YES" or "NO", matching what the properties constructor reads back.
			settings.setProperty("TRANSFER_SETTINGS.SHOW_SEND_DIALOG", this.ssd ? "YES" : "NO");
		}	
	}
	
	public boolean showSendDialog() {
		return ssd;
	}
}
