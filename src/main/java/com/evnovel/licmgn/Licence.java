/*
 * Builds and checks a fixed 53-byte licence record. Bytes 0-3 hold the number big-endian and 4-5
 * the policy. From byte 6 the owner name follows at one byte per character, ended by a zero byte.
 * Bytes 37-52 hold the MD5 digest of bytes 0-36. The first constructor encodes the fields into
 * this layout and appends the digest; the second decodes an array and throws
 * InvalidLicenceException if its length or digest is wrong.
 */
package com.evnovel.licmgn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Licence
{
	byte [] lic;
	long licNum;
	short licPolicy;
	String licOwner;
	byte [] hash;
	
	public Licence ( long licNum, short licPolicy, String licOwner ) throws NoSuchAlgorithmException
	{
		lic     = new byte [53];
		
		this.licNum      = licNum;
		this.licPolicy   = licPolicy;
		this.licOwner    = licOwner;
		
		// Only the low 32 bits of licNum are stored; for example 300 becomes 00 00 01 2C.
		for ( long v = licNum,     i = 3; 0 <= i; v >>= 8, i-- )
			lic [( int ) i] = ( byte ) ( v & 0xFF );
		
		for ( long v = licPolicy,  i = 5; 4 <= i; v >>= 8, i-- )
			lic [( int ) i] = ( byte ) ( v & 0xFF );
		
		// Capping the name at 30 characters keeps the zero terminator at index 36 or lower, inside
		// the digested range.
		if ( 30 < licOwner.length() ) licOwner = licOwner.substring(0, 30);
		
		int j = 6;
		// Casting to byte keeps only the low 8 bits of each char.
		for ( int i = 0; i < licOwner.length(); i++, j++ )
			lic[j] = ( byte ) licOwner.charAt(i);
		
		lic[j] = 0;
		
		byte [] licContent = Arrays.copyOfRange(lic, 0, 37);
		
		MessageDigest md = MessageDigest.getInstance("MD5");
		hash = md.digest(licContent);
		
		j = 0;
		for ( int i = 37; i < lic.length && j < hash.length; i++, j++ )
			lic [i] = hash[j];
		
	}

	public Licence ( byte [] lic ) throws InvalidLicenceException, NoSuchAlgorithmException
	{
		this.lic = lic;
		if ( lic.length != 53 ) throw new InvalidLicenceException();
		
		licNum   = 0;
		for ( int i = 0; i < 4; i++ )
			licNum = (( licNum << 8 ) & ~0xFF ) | ( 0xFF & lic[i] );
		
		licPolicy = 0;
		for ( int i = 4; i < 6; i++ )
			licPolicy = ( short ) (( licPolicy << 8 ) | ( 0xFF & lic[i] ));
		
		licOwner = "";
		for ( int i = 6; lic[i] != 0; i++ )
			licOwner = licOwner + ( char ) lic[i];
		
		hash = Arrays.copyOfRange(lic, 37, 53);
		
		byte [] licContent = Arrays.copyOfRange(lic, 0, 37);
		
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte []       currHash = md.digest(licContent);
		
		if ( hash.length != currHash.length )
			throw new InvalidLicenceException();
		
		for ( int i = 0 ; i < hash.length; i++ )
			if ( hash [i] != currHash [i] )
				throw new InvalidLicenceException();
	}
	
	public long getLicenceNumber()
	{
		return licNum;
	}
	
	public String getLicenceOwner()
	{
		return licOwner;
	}
	
	public short getLicencePolicy()
	{
		return licPolicy;
	}
	
	public byte [] getLicence()
	{
		return lic;
	}
}
