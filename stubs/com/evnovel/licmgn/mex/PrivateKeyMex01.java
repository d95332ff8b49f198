package com.evnovel.licmgn.mex;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

/**
 * STAND-IN for the maker's private licence key, which is the maker's secret and not part of the
 * project. Its modulus and exponent come from an RSA key pair generated when the class is loaded;
 * the public half is dropped. The licence generator encrypts with it for real, and MEX refuses
 * what it makes, like any key.
 */
public class PrivateKeyMex01 implements RSAPrivateKey {
	private static final long serialVersionUID = 1L;

	static final RSAPrivateKey KEY;

	static {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(512);
			KEY = (RSAPrivateKey) kpg.genKeyPair().getPrivate();
		} catch (NoSuchAlgorithmException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public BigInteger getPrivateExponent() {
		return KEY.getPrivateExponent();
	}

	public BigInteger getModulus() {
		return KEY.getModulus();
	}

	public String getAlgorithm() {
		return KEY.getAlgorithm();
	}

	public String getFormat() {
		return KEY.getFormat();
	}

	public byte[] getEncoded() {
		return KEY.getEncoded();
	}
}
