/*
 * Loads, validates and stores an application's licence and tells registered listeners when it
 * changes. The constructor reads one hex line from the file applName + ".lic" in pathToLic, so
 * "conf" and "App" give conf/App.lic. It turns that line into bytes with LicUtils.strToBytes,
 * decrypts them with the RSA public key and lets Licence check the 53-byte result. Any failure
 * there leaves lic null. checkAndSaveLicenceKey follows the same path for a key passed in as text,
 * then overwrites the file and calls each listener.
 */
package com.evnovel.licmgn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LicManager
{
	String          pathToLic;
	String          applName;
	File            licFile;
	
	Licence         lic;
	
	RSAPublicKey    publicKey;
	
	Vector          listeners;
	
	public LicManager(String pathToLic, String applName, RSAPublicKey publicKey) throws NoSuchAlgorithmException
	{
		this.listeners  = new Vector();
		
		this.pathToLic  = pathToLic;
		this.applName   = applName;
		this.publicKey  = publicKey;
		
		this.lic        = null;
		this.licFile    = new File( pathToLic,  applName + ".lic" );
		
		if ( licFile.exists() )
		{
			try
			{
				BufferedReader  in  = new BufferedReader(new FileReader(licFile));
				String          licStr = in.readLine();
				in.close();
				
				// decrypt returns null on any cipher failure, so a corrupt or foreign file leaves
				// lic null instead of throwing.
				byte []  licKey = decrypt(LicUtils.strToBytes(licStr));
				if ( null != licKey ) lic = new Licence(licKey);
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
			}
			catch (InvalidLicenceException e)
			{
			}
		}
	}
	
	public short getPolicy()
	{
		// With no valid licence loaded, the policy is 0.
		if ( null == lic ) return 0;
		return lic.getLicencePolicy();
	}
	
	public Licence getLicence()
	{
		return lic;
	}
	
	public boolean checkAndSaveLicenceKey ( String licKey ) throws NoSuchAlgorithmException
	{
		try
		{
			byte []  licStr = decrypt(LicUtils.strToBytes(licKey));
			if ( null == licStr ) return false;
			// lic is replaced only after Licence has accepted the length and digest; on
			// InvalidLicenceException the earlier licence stays in place.
			lic             = new Licence(licStr);
			try
			{
				// The key is saved exactly as given, as hex text on one line, so the constructor
				// can read it back with readLine; a failed write is ignored and the new licence
				// still takes effect for this run.
				PrintStream out = new PrintStream(licFile);
				out.print(licKey);
				out.close();
			}
			catch (FileNotFoundException e)
			{
			}
			
			notifyLicenceChange();
			return true;
		}
		catch ( NumberFormatException e )
		{
			return false;
		}
		catch ( InvalidLicenceException e )
		{
			return false;
		}
	}

	protected byte [] decrypt(byte [] licKey)
	{
		try
		{
			Cipher  cipher  = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			
			return cipher.doFinal(licKey);
		}
		catch ( NoSuchAlgorithmException e )
		{
			return null;
		}
		catch ( NoSuchPaddingException e )
		{
			return null;
		}
		catch ( InvalidKeyException e )
		{
			return null;
		}
		catch ( IllegalBlockSizeException e )
		{
			return null;
		}
		catch ( BadPaddingException e )
		{
			return null;
		}
	}
	
	public synchronized void addLicenceChangeListener(LicenceChangeListener listener)
	{
		if (listener != null) listeners.add(listener);
	}
	
	public synchronized void removeLicenceChangeListener(LicenceChangeListener listener)
	{
		if (listener != null) listeners.remove(listener);
	}

	/**
	 * Listeners run in order of registration while this manager's lock is held.
	 */
	synchronized void notifyLicenceChange()
	{
		for (int i = 0; i < listeners.size(); i++)
			((LicenceChangeListener) listeners.elementAt(i)).changeLicence(this);
	}

}
