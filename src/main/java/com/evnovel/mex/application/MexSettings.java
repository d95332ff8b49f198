/*
 * Loads settings from a properties file, hands the same Properties object to TransferSettings, and
 * keeps a working directory under MEX_WORKING_DIR; save() writes all of them back to the file.
 */
package com.evnovel.mex.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MexSettings {
	Properties settings;
	String     file;
	
	TransferSettings ts;
	File			 workingDir;
	
	public MexSettings(String file) throws FileNotFoundException, IOException {
		this.file = file; 
		
		settings = new Properties();
		// A missing or unreadable file leaves the settings empty, so every value takes its default
		// and save() writes the file anew; the input stream is never closed here.
		try {
			// Only a missing file is caught; any other read error propagates as IOException.
			settings.load(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		ts = new TransferSettings(this, settings);
		
		String strWorkingDir = settings.getProperty("MEX_WORKING_DIR");
		if(strWorkingDir != null) {
			workingDir = new File(strWorkingDir);
		}
		else {
			// Without a stored directory the current directory is used.
			workingDir = new File(".");
		}
	}
	
	public void save() throws FileNotFoundException, IOException {
		settings.store(new FileOutputStream(file), "MEX Settings -- (C) 2008-2009 John Sample");		
	}
	
	public TransferSettings	getTransferSettings() {
		return ts;
	}
	
	public File getWorkingDir() {
		return workingDir;
	}
	
	public void setWorkingDir(File workingDir) {
		if(workingDir != null) {
			this.workingDir = workingDir;
			// The absolute path is stored and saved at once; a failed write is swallowed, leaving
			// the change only in memory.
			settings.setProperty("MEX_WORKING_DIR", workingDir.getAbsolutePath());
			try {
				save();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}
}
