/*
 * Blowfish CBC encryption and decryption of hex text through the blowfishj BlowfishCBC class. Key,
 * IV and data arrive as hex strings, become bytes through hexStringToByteArray, are processed, and
 * come back as uppercase hex from bytesToHex. Encryption first right-pads the data with '0'
 * characters to 32 hex digits.
 */
package com.android.vtuner.blowfish;

import android.util.Log;

import net.sourceforge.blowfishj.BlowfishCBC;

public class BlowFishAlg {
	private static final int stringLenth = 32;

	public static String encodeBlowfish(String key, String IV, String string) throws Exception{
		// Input shorter than 32 hex digits is padded to 16 bytes, which is two 8-byte Blowfish
		// blocks; longer input is passed on unchanged.
		int diference = stringLenth - string.length();

		if(diference > 0){
			for(int i = 0; i < diference; i++){
				string += "0";
			}
		}
		BlowfishCBC blowfishCBC = new BlowfishCBC(hexStringToByteArray(key), hexStringToByteArray(IV));

		byte[] input = hexStringToByteArray(string);
		byte[] output = new byte[input.length];
		blowfishCBC.encrypt(input, output);
		
		return bytesToHex(output);

	}
	/**
	 * Does no padding or trimming, so the result still holds any zero padding that was added at
	 * encryption.
	 */
	public static String decodeBlowfish(String key, String IV, String string) throws Exception{
		BlowfishCBC blowfishCBC = new BlowfishCBC(hexStringToByteArray(key), hexStringToByteArray(IV));

		byte[] input = hexStringToByteArray(string);
		byte[] output = new byte[input.length];
		blowfishCBC.decrypt(input, output);

		return bytesToHex(output);
	}
	private static byte[] stringToByte(String str)
	{
		// Convert a HEX String to a byte array
		int byteArrayLength = str.length()/2;
		// Rounds the byte count up to a multiple of 8 and zero-fills the tail: "0A0B" gives 0A 0B
		// followed by six zero bytes.
		if ((byteArrayLength % 8) > 0)
		{
			byteArrayLength += 8 - (byteArrayLength % 8);
		}
		byte bArray[] = new byte[byteArrayLength];
		int hByte;
		int lByte;
		int j = 0;
		int i=0;
		for(;i<str.length();i++)
		{
			// The i++ inside the index, together with the loop's own i++, advances two characters
			// per byte.
			hByte = Byte.decode("0x" + str.charAt(i++));
			lByte = Byte.decode("0x" + str.charAt(i));
			bArray[j++] = (byte) ((hByte << 4) | lByte);
		}
		while (j < byteArrayLength)
		{
			bArray[j++] = 0;
		}
		Log.i("BlowFish","stringToByte "+str+" "+byteArrayToString(bArray));
		return(bArray);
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


	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		Log.i("Blowfish", "len "+len);
		byte[] data = new byte[len / 2];
		// Expects an even-length string; each pair of characters becomes one byte, high digit
		// first.
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i+1), 16));
		}
		return data;
	}
	public static String bytesToHex(byte[] bytes) {
		final char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for ( int j = 0; j < bytes.length; j++ ) {
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

}
