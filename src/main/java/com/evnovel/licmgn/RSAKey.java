/*
 * Creates, stores and reloads a 2048-bit RSA key pair and exports it as Java source. genKeyPair or
 * load fills pubKey and privKey with the inner PublicKey and PrivateKey classes, which hold the
 * key values. save, the two ToJava methods and the getters all read those fields, so genKeyPair or
 * load must run first. The text files written by save use the line layout that load parses.
 */
package com.evnovel.licmgn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Vector;

public class RSAKey
{
	/**
	 * Both are null until genKeyPair or load runs.
	 */
	PublicKey   pubKey;
	PrivateKey  privKey;
	
	public RSAKey ()
	{
	}
	/**
	   Generates a RSA Key pair.
	 */
	public void genKeyPair () throws NoSuchAlgorithmException
	{
		KeyPairGenerator  kpg     = KeyPairGenerator.getInstance("RSA");
		
		// Key size in bits, which is also the bit length of the modulus.
		kpg.initialize(2048);
		KeyPair keyPair = kpg.genKeyPair();
		
		// The generated keys are cast to the RSA interfaces and copied into the inner classes, so
		// the getters return plain stored values.
		pubKey  = new PublicKey (( RSAPublicKey ) keyPair.getPublic());
		privKey = new PrivateKey(( RSAPrivateKey ) keyPair.getPrivate());
	}
	
	/**
	   Save the two keys to disk.
	 */
	public void save ( String path ) throws  FileNotFoundException
	{
		// Each file is overwritten; the private key is written first, so if the public file fails,
		// the private one is already saved.
		save (
				new File ( path, "RSAPrivate.key" ),
				privKey.getPrivateExponent(),
				privKey.getModulus(),
				privKey.getAlgorithm(),
				privKey.getFormat(),
				privKey.getEncoded()
		);
		save (
				new File ( path, "RSAPublic.key" ),
				pubKey.getPublicExponent(),
				pubKey.getModulus(),
				pubKey.getAlgorithm(),
				pubKey.getFormat(),
				pubKey.getEncoded()
		);
	}
	
	/**
	 * Layout: exponent and modulus as decimal numbers, then algorithm name and encoding format,
	 * one per line, then each encoded byte as a signed decimal from -128 to 127 on its own line.
	 */
	protected void save (
			final File      f,
			final BigInteger pexp,
			final BigInteger mod,
			final String     algorithm,
			final String     format,
			final byte []    encoded
	) throws FileNotFoundException
	{
		// PrintStream creates the file or truncates an existing one, and throws
		// FileNotFoundException if it cannot be opened.
		PrintStream  out = new PrintStream ( f );
		out.println ( pexp );
		out.println ( mod );
		out.println ( algorithm );
		out.println ( format );
		
		for ( int i = 0; i < encoded.length; i++ )
		{
			out.println ( encoded [i] );
		}
		
		out.close();
	}

	/**
	   Save PublicKey to local File as Java Class
	 */
	protected void savePublicKeyToJava ( String path ) throws FileNotFoundException
	{
		final BigInteger pexp      = pubKey.getPublicExponent();
		final BigInteger mod       = pubKey.getModulus();
		final String     algorithm = pubKey.getAlgorithm();
		final byte []    encoded   = pubKey.getEncoded();
		final String     format    = pubKey.getFormat();
		
		PrintStream out = new PrintStream ( new File ( path, "PublicKey.java" ));
		// The generated source declares the five values as field initialisers and returns them
		// from the RSAPublicKey getters.
		out.println( "class PublicKey implements RSAPublicKey" );
		out.println( "{" );
		// BigInteger prints as decimal text, which the generated constructor call parses back.
		out.println( "   BigInteger pexp      = new BigInteger ( \"" + pexp + "\" );" );
		out.println( "   BigInteger mod       = new BigInteger ( \"" + mod  + "\" );" );
		out.println( "   String     algorithm = \"" + algorithm + "\";" );
		out.println( "   String     format    = \"" + format    + "\";" );
		out.print( "   byte []    encoded   = new byte [] {" );
		for ( int i = 0; i < encoded.length; i++ )
		{
			// Starts a new indented line before every tenth value, so each output line holds at
			// most ten bytes.
			if ( i % 10 == 0 )
			{
				out.println();
				out.print("                             ");
			}
			out.print ( " " + encoded [i] );
			if ( i < encoded.length - 1 ) out.print(",");
		}
		// Closes the array initialiser; the getters below are emitted as fixed text.
		out.println ( " };" );
		
		out.println();
		out.println( "   public BigInteger getPublicExponent ()" );
		out.println( "   {" );
		out.println( "      return pexp;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public String getAlgorithm ()" );
		out.println( "   {" );
		out.println( "      return algorithm;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public byte[] getEncoded ()" );
		out.println( "   {" );
		out.println( "      return encoded;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public String getFormat ()" );
		out.println( "   {" );
		out.println( "      return format;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public BigInteger getModulus ()" );
		out.println( "   {" );
		out.println( "      return mod;" );
		out.println( "   }" );
		
		out.println( "}" );
		
		out.close();
	}
	
	/**
	   Save PrivateKey to local File as Java Class
	 */
	public void savePrivateKeyToJava ( String path ) throws FileNotFoundException
	{
		final BigInteger pexp      = privKey.getPrivateExponent();
		final BigInteger mod       = privKey.getModulus();
		final String     algorithm = privKey.getAlgorithm();
		final byte []    encoded   = privKey.getEncoded();
		final String     format    = privKey.getFormat();
		
		PrintStream out = new PrintStream ( new File ( path, "PrivateKey.java" ));
		// Same layout as the public key class, with getPrivateExponent in place of
		// getPublicExponent.
		out.println( "class PrivateKey implements RSAPrivateKey" );
		out.println( "{" );
		out.println( "   BigInteger pexp      = new BigInteger ( \"" + pexp + "\" );" );
		out.println( "   BigInteger mod       = new BigInteger ( \"" + mod  + "\" );" );
		out.println( "   String     algorithm = \"" + algorithm + "\";" );
		out.println( "   String     format    = \"" + format    + "\";" );
		out.print( "   byte []    encoded   = new byte [] {" );
		for ( int i = 0; i < encoded.length; i++ )
		{
			if ( i % 10 == 0 )
			{
				out.println();
				out.print("                             ");
			}
			out.print ( " " + encoded [i] );
			if ( i < encoded.length - 1 ) out.print(",");
		}
		out.println ( " };" );
		
		out.println();
		out.println( "   public BigInteger getPrivateExponent ()" );
		out.println( "   {" );
		out.println( "      return pexp;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public String getAlgorithm ()" );
		out.println( "   {" );
		out.println( "      return algorithm;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public byte[] getEncoded ()" );
		out.println( "   {" );
		out.println( "      return encoded;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public String getFormat ()" );
		out.println( "   {" );
		out.println( "      return format;" );
		out.println( "   }" );
		
		out.println();
		out.println( "   public BigInteger getModulus ()" );
		out.println( "   {" );
		out.println( "      return mod;" );
		out.println( "   }" );
		
		out.println( "}" );
		
		out.close();
	}
	
	/**
	   Load the two keys from disk.
	 */
	public void load ( String path ) throws IOException
	{
		// Reads the private file first, then the public one; each must follow the layout written
		// by save.
		BufferedReader  in = new BufferedReader(
				new FileReader ( new File ( path, "RSAPrivate.key" ))
		);
		// If either of the first two lines is missing or non-numeric, BigInteger throws an
		// unchecked exception and load stops.
		BigInteger exp     = new BigInteger ( in.readLine());
		BigInteger mod     = new BigInteger ( in.readLine());
		String     alg     = in.readLine();
		String     frm     = in.readLine();
		
		// A Vector collects the bytes because their count is known only after reading to end of
		// file.
		Vector encVals = new Vector();
		String line;
		
		// Every remaining line up to end of file is one key byte; new Byte rejects text outside
		// -128 to 127, and a blank line, with NumberFormatException.
		while ( null != (line = in.readLine()))
		{
			encVals.add ( new Byte ( line ));
		}
		
		byte [] enc = new byte [encVals.size()];
		
		for ( int i = 0; i < enc.length; i++ )
			enc [i] = (( Byte ) encVals.elementAt( i )).byteValue();
		
		// privKey is replaced before the public file is opened, so an error in that file leaves
		// the new private key beside the old public key.
		privKey = new PrivateKey ( exp, mod, alg, frm, enc );
		
		in.close();
		
		in  = new BufferedReader ( new FileReader ( new File ( path, "RSAPublic.key" )));
		exp = new BigInteger ( in.readLine());
		mod = new BigInteger ( in.readLine());
		alg = in.readLine();
		frm = in.readLine();
		
		encVals = new Vector();
		while ( null != (line = in.readLine()))
		{
			encVals.add ( new Byte ( line ));
		}
		
		enc = new byte [encVals.size()];
		
		for ( int i = 0; i < enc.length; i++ )
			enc [i] = (( Byte ) encVals.elementAt( i )).byteValue();
		
		pubKey  = new PublicKey ( exp, mod, alg, frm, enc );
		
		in.close();
	}
	
	/**
	 * Both getters return the stored inner objects, which are null before genKeyPair or load.
	 */
	public RSAPrivateKey getPrivate()
	{
		return privKey;
	}
	
	public RSAPublicKey  getPublic()
	{
		return pubKey;
	}
	
	/**
	 * The Private Key, implements Serializable.
	 */
	
	class PrivateKey implements RSAPrivateKey
	{
		private static final long serialVersionUID = 1L;
		BigInteger pexp;
		BigInteger mod;
		String     algorithm;
		byte []    encoded;
		String     format;
		
		/**
		 * Keeps the given array itself; load passes a freshly built array, so nothing else shares
		 * it.
		 */
		protected PrivateKey ( final BigInteger pexp, final BigInteger mod, final String algorithm,
				               final String format, final byte [] encoded )
		{
			this.pexp       = pexp;
			this.mod        = mod;
			this.algorithm  = algorithm;
			this.format     = format;
			this.encoded    = encoded;
		}
		
		/**
		 * Copies the encoded bytes, so later changes to the array obtained from the source key do
		 * not reach this key.
		 */
		protected PrivateKey ( final RSAPrivateKey pk )
		{
			this.pexp      = pk.getPrivateExponent();
			this.mod       = pk.getModulus();
			this.algorithm = pk.getAlgorithm();
			byte [] e = pk.getEncoded();
			this.encoded   = Arrays.copyOf(e, e.length);
			this.format    = pk.getFormat();
		}
		
		public BigInteger getPrivateExponent ()
		{
			return pexp;
		}
		
		public String     getAlgorithm       ()
		{
			return algorithm;
		}
		
		/**
		 * Returns the stored array itself, not a copy.
		 */
		public byte []    getEncoded         ()
		{
			return encoded;
		}
		
		public String     getFormat          ()
		{
			return format;
		}
		
		public BigInteger getModulus         ()
		{
			return mod;
		}
	}
	
	/**
	 * The Public Key, implements Serializable.
	 */
	
	class PublicKey implements RSAPublicKey
	{
		private static final long serialVersionUID = 1L;
		BigInteger pexp;
		BigInteger mod;
		String     algorithm;
		byte []    encoded;
		String     format;
		
		protected PublicKey ( final BigInteger pexp, final BigInteger mod,
                              final String algorithm, final String format, final byte [] encoded )
		{
			this.pexp      = pexp;
			this.mod       = mod;
			this.algorithm = algorithm;
			this.format    = format;
			this.encoded   = encoded;
		}
		
		/**
		 * Used by genKeyPair; copies the values out of the generated key in the same way as the
		 * private key class.
		 */
		protected PublicKey ( final RSAPublicKey pk )
		{
			this.pexp      = pk.getPublicExponent();
			this.mod       = pk.getModulus();
			this.algorithm = pk.getAlgorithm();
			byte [] e = pk.getEncoded();
			this.encoded   = Arrays.copyOf(e, e.length);
			this.format    = pk.getFormat();
		}
		
		
		public BigInteger getPublicExponent ()
		{
			return pexp;
		}
		
		public String     getAlgorithm       ()
		{
			return algorithm;
		}
		
		public byte []    getEncoded         ()
		{
			return encoded;
		}
		
		public String     getFormat          ()
		{
			return format;
		}
		
		public BigInteger getModulus         ()
		{
			return mod;
		}
	}
}
