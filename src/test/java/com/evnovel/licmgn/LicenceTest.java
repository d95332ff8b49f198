/*
 * Checks a licence's byte layout and that reading the bytes back recovers the number, policy and
 * owner. It also checks that altered or short data is refused, and tests the hex conversion
 * helpers.
 */
package com.evnovel.licmgn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LicenceTest {

	@Test
	void bytesCarryNumberPolicyOwnerAndHash() throws Exception {
		byte[] bytes = new Licence(0x01020304L, (short) 2, "Schule").getLicence();
		// The licence is 53 bytes in all. The first 13 are the number in four big-endian bytes,
		// the policy in two bytes, the owner's characters and a terminating 0.
		assertEquals(53, bytes.length);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 2, 'S', 'c', 'h', 'u', 'l', 'e', 0 },
				java.util.Arrays.copyOf(bytes, 13));

		Licence read = new Licence(bytes);
		assertEquals(0x01020304L, read.getLicenceNumber());
		assertEquals(2, read.getLicencePolicy());
		assertEquals("Schule", read.getLicenceOwner());
	}

	@Test
	void changedByteOrWrongLengthIsRefused() throws Exception {
		byte[] bytes = new Licence(4711, (short) 1, "Owner").getLicence();
		bytes[5] = 2; // policy 1 -> 2 without a new hash
		// Changing one byte without updating the rest of the data makes the bytes refused as a
		// licence, and so does a 52-byte array.
		assertThrows(InvalidLicenceException.class, () -> new Licence(bytes));
		assertThrows(InvalidLicenceException.class, () -> new Licence(new byte[52]));
	}

	@Test
	void hexConversionBothWaysAndBadDigit() {
		byte[] bytes = { 0, 15, -1, 74, -128 };
		String hex = LicUtils.bytesToString(bytes);
		// Each byte becomes two upper-case digits: -1 is FF and -128 is 80. Lower-case input reads
		// back the same bytes, while G is no hex digit.
		assertEquals("000FFF4A80", hex);
		assertArrayEquals(bytes, LicUtils.strToBytes(hex.toLowerCase()));
		assertThrows(NumberFormatException.class, () -> LicUtils.strToBytes("0G"));
	}
}
