package com.evnovel.mex.exercises.term;

/**
 * Blank 16x16 PNG placeholder: the original art is not part of the project.
 * The image is held as raw bytes, like the project's other image classes.
 */
public class IconSQRT {
	// PNG image data; unset bytes are zero
	public static final byte[] bin = new byte[75];

	static {
		// The array holds 75 bytes and index 74 is the last one written, so more data needs a
		// larger array. The reference is final, but any caller can still overwrite the bytes.
		bin[0] = -119;
		bin[1] = 80;
		bin[2] = 78;
		bin[3] = 71;
		bin[4] = 13;
		bin[5] = 10;
		bin[6] = 26;
		bin[7] = 10;
		bin[11] = 13;
		bin[12] = 73;
		bin[13] = 72;
		bin[14] = 68;
		bin[15] = 82;
		bin[19] = 16;
		bin[23] = 16;
		bin[24] = 8;
		bin[25] = 6;
		bin[29] = 31;
		bin[30] = -13;
		bin[31] = -1;
		bin[32] = 97;
		bin[36] = 18;
		bin[37] = 73;
		bin[38] = 68;
		bin[39] = 65;
		bin[40] = 84;
		bin[41] = 120;
		bin[42] = -38;
		bin[43] = 99;
		bin[44] = 96;
		bin[45] = 24;
		bin[46] = 5;
		bin[47] = -93;
		bin[48] = 96;
		bin[49] = 20;
		bin[50] = -116;
		bin[51] = 2;
		bin[52] = 8;
		bin[55] = 4;
		bin[56] = 16;
		bin[58] = 1;
		bin[59] = -81;
		bin[60] = 69;
		bin[61] = -120;
		bin[62] = 44;
		bin[67] = 73;
		bin[68] = 69;
		bin[69] = 78;
		bin[70] = 68;
		bin[71] = -82;
		bin[72] = 66;
		bin[73] = 96;
		bin[74] = -126;
	}
}
