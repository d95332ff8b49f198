package com.evnovel.mex.guielements.functermfield.icons;

/**
 * Blank 16x16 PNG placeholder: the original art is not part of the project.
 * The image is held as raw bytes, like the project's other image classes.
 */
public class IconFuncPower {
	// PNG image data; unset bytes are zero
	public static final byte[] png = new byte[75];

	static {
		// The array holds 75 bytes and index 74 is the last one written, so more data needs a
		// larger array. The reference is final, but any caller can still overwrite the bytes.
		png[0] = -119;
		png[1] = 80;
		png[2] = 78;
		png[3] = 71;
		png[4] = 13;
		png[5] = 10;
		png[6] = 26;
		png[7] = 10;
		png[11] = 13;
		png[12] = 73;
		png[13] = 72;
		png[14] = 68;
		png[15] = 82;
		png[19] = 16;
		png[23] = 16;
		png[24] = 8;
		png[25] = 6;
		png[29] = 31;
		png[30] = -13;
		png[31] = -1;
		png[32] = 97;
		png[36] = 18;
		png[37] = 73;
		png[38] = 68;
		png[39] = 65;
		png[40] = 84;
		png[41] = 120;
		png[42] = -38;
		png[43] = 99;
		png[44] = 96;
		png[45] = 24;
		png[46] = 5;
		png[47] = -93;
		png[48] = 96;
		png[49] = 20;
		png[50] = -116;
		png[51] = 2;
		png[52] = 8;
		png[55] = 4;
		png[56] = 16;
		png[58] = 1;
		png[59] = -81;
		png[60] = 69;
		png[61] = -120;
		png[62] = 44;
		png[67] = 73;
		png[68] = 69;
		png[69] = 78;
		png[70] = 68;
		png[71] = -82;
		png[72] = 66;
		png[73] = 96;
		png[74] = -126;
	}
}
