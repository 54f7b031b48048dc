/*
 * Static byte helpers: in-place reversal, big-endian reading of four bytes as an int, and
 * conversions between byte arrays, hex text and ints, with hex pairs read high digit first.
 */
package com.android.vtuner.blowfish;

class Array {

	public static void reverse(byte[] bytes) {
		for(int i = 0; i < bytes.length / 2; i++) {
			byte temp = bytes[i];
			bytes[i] = bytes[bytes.length - 1 - i];
			bytes[bytes.length - 1 - i] = temp;
		}
	}
	/**
	 * Reads b[offset..offset+3] big-endian, so bytes 01 02 03 04 give 0x01020304; the & 0xFF keeps
	 * a negative byte from sign-extending into the higher bits.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for(int i = 0; i < 4; i++) {
			int shift = (3 - i) * 8;
			value += (b[i + offset] & 0xFF) << shift;
		}
		return (int)(value & 0xFFFFFFFFL);
	}
	public static int byteArrayToIntN(byte[] b) {
		long l = Long.parseLong(byteArrayToString(b), 16);   
		return (int)(l);
	}
	private static String byteArrayToString(byte[] bArray)
	{
		StringBuilder strg = new StringBuilder();
		for (  int i = 0 ; i<bArray.length ; i++ )
		{
			String s = String.format("%x", bArray[i]);
			if ( s.length() == 1 ) strg.append("0");
			strg.append(s);
		}
		return(strg.toString());
	}
	/**
	 * Emits the low 32 bits without leading zero bytes: 0x1A2 gives "1a2", padded to "01a2", then
	 * {0x01, 0xA2}; 0 gives {0x00}.
	 */
	public static final byte[] intToByteArray(long value) {
		String s=Integer.toHexString((int)value);
		if( s.length()%2!=0)
			s="0"+s;
		byte[] ba= HexToByte(s);
		return ba;
	}
	private static byte[] HexToByte(String hex) {
		byte[] r = new byte[hex.length()/2];
		for (int i=0; i < hex.length()-1; i+=2) {
			byte a = GetHex(hex.charAt(i));
			byte b = GetHex(hex.charAt(i+1));
			r[i/2] =  (byte)(16*a + b);
		}
		return r;
	}
	private static byte GetHex(char x) {
		byte r=0;
		if (x<='9'&&x>='0') r = (byte)(x-'0');
		else if (x<='z'&&x>='a') r = (byte)(x-'a'+10);
		else if (x<='Z'&&x>='A') r = (byte)(x-'A'+10);
		return r;
	}
}
