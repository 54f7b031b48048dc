/*
 * Copies up to count bytes from src at srcOffset into dst at dstOffset, cutting count off at the
 * end of src; a srcOffset past src.length copies nothing.
 */
package com.android.vtuner.blowfish;

class Buffer {

	public static void blockCopy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
		if(srcOffset <= src.length) {
			byte[] dstCopy = new byte[dst.length];
			for(int i = 0; i < dstCopy.length; i++) {
				dstCopy[i] = dst[i];
			}
			if(srcOffset + count > src.length) count = src.length - srcOffset;
			for(int i = srcOffset; i < srcOffset + count; i++) {
				dst[dstOffset + i - srcOffset] = src[i];
			}
		}
	}
}
