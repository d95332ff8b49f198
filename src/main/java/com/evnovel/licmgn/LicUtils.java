/*
 * Converts between byte arrays and hex text and lays hex out as a readable licence key. strToBytes
 * undoes bytesToString, and bytesToString undoes strToBytes for even-length hex, except that its
 * output always uses upper-case letters.
 */
package com.evnovel.licmgn;

public class LicUtils {

	public LicUtils() {
	}
	public static byte []  strToBytes ( String hexStr )
	{
		// Two characters make one byte, high nibble first: "1F" gives 0x01, then (0x01 << 4) | 15
		// = 0x1F; an odd final character is ignored because of the integer halving.
		byte []  bytes	= new byte [hexStr.length()/2];
		for ( int i = 0; i < bytes.length; i++ )
		{
			bytes[i] = 0;
			for ( int j = 0; j < 2; j++ )
				switch ( hexStr.charAt(i*2 + j))
				{
					case '0': bytes[i] = (byte)(bytes[i] << 4);     break;
					case '1': bytes[i] = (byte)((bytes[i] << 4) | 1);   break;
					case '2': bytes[i] = (byte)((bytes[i] << 4) | 2);   break;
					case '3': bytes[i] = (byte)((bytes[i] << 4) | 3);   break;
					case '4': bytes[i] = (byte)((bytes[i] << 4) | 4);   break;
					case '5': bytes[i] = (byte)((bytes[i] << 4) | 5);   break;
					case '6': bytes[i] = (byte)((bytes[i] << 4) | 6);   break;
					case '7': bytes[i] = (byte)((bytes[i] << 4) | 7);   break;
					case '8': bytes[i] = (byte)((bytes[i] << 4) | 8);   break;
					case '9': bytes[i] = (byte)((bytes[i] << 4) | 9);   break;
					case 'a': case 'A': bytes[i] = (byte)((bytes[i] << 4) | 10);    break;
					case 'b': case 'B': bytes[i] = (byte)((bytes[i] << 4) | 11);    break;
					case 'c': case 'C': bytes[i] = (byte)((bytes[i] << 4) | 12);    break;
					case 'd': case 'D': bytes[i] = (byte)((bytes[i] << 4) | 13);    break;
					case 'e': case 'E': bytes[i] = (byte)((bytes[i] << 4) | 14);    break;
					case 'f': case 'F': bytes[i] = (byte)((bytes[i] << 4) | 15);    break;
					// Any character outside 0-9, a-f and A-F aborts the whole conversion.
					default:            throw new NumberFormatException();
				}
		}
		return  bytes;
	}
	
	public static String bytesToString ( byte [] bytes )
	{
		StringBuffer    hexStr = new StringBuffer("");
		for ( int i = 0; i < bytes.length; i++ )
		{
			for ( int j = 4; 0 <= j; j -= 4 )
				switch (( bytes[i] >> j ) & 0xF )
				{
					case 0:     hexStr.append('0'); break;
					case 1:     hexStr.append('1'); break;
					case 2:     hexStr.append('2'); break;
					case 3:     hexStr.append('3'); break;
					case 4:     hexStr.append('4'); break;
					case 5:     hexStr.append('5'); break;
					case 6:     hexStr.append('6'); break;
					case 7:     hexStr.append('7'); break;
					case 8:     hexStr.append('8'); break;
					case 9:     hexStr.append('9'); break;
					case 10:    hexStr.append('A'); break;
					case 11:    hexStr.append('B'); break;
					case 12:    hexStr.append('C'); break;
					case 13:    hexStr.append('D'); break;
					case 14:    hexStr.append('E'); break;
					case 15:    hexStr.append('F'); break;
				}
		}
		return hexStr.toString();
	}
	
	/**
	 * Splits the hex into groups of eight characters joined by " - " and starts a new line after
	 * every fourth group; a 53-byte licence gives 106 characters, so three full lines, then one
	 * 8-character group and a final 2-character group.
	 */
	public static String formatLicKey( byte [] bytes ) {
		
		String keyStr =  "";
		
		String licStr = bytesToString(bytes);
		
		int i   = 0;
		int l   = Math.min(8, (licStr.length() - i));
		String sep = "";
		
		int cnt = 0;
		while ( i < licStr.length() )
		{
			keyStr = keyStr + sep + licStr.substring(i, i + l);
			sep     = " - ";
			cnt++;
			
			i += l;
			
			l = Math.min(8, (licStr.length() - i));
			
			if ( 4 <= cnt )
			{
				cnt = 0;
				// Clearing sep keeps the next line from starting with " - ".
				sep = "";
				keyStr = keyStr + "\n";
			}                            
		}
		return keyStr;
	}

}
