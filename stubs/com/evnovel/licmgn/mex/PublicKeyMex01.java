package com.evnovel.licmgn.mex;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

/**
 * STAND-IN for the maker's public licence key, which is not part of the project. Its modulus and
 * exponent come from an RSA key pair generated when the class is loaded; the private half is
 * dropped. LicManager decrypts with it for real, so every licence key is refused: no key can be
 * made that passes.
 */
public class PublicKeyMex01 implements RSAPublicKey {
	private static final long serialVersionUID = 1L;

	static final RSAPublicKey KEY;

	static {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(512);
			KEY = (RSAPublicKey) kpg.genKeyPair().getPublic();
		} catch (NoSuchAlgorithmException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public BigInteger getPublicExponent() {
		return KEY.getPublicExponent();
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
