/*
 * Checked exception for licence bytes with the wrong length or a mismatched digest.
 */
package com.evnovel.licmgn;

public class InvalidLicenceException extends Exception
{
	private static final long serialVersionUID = 1L;
}
