/*
 * XORs each char of src with a keystream drawn from a 256-entry permutation seeded by key, giving
 * one byte per input char; only the low eight bits of each char survive.
 */
package com.midalio.android.fate_it.utils;

public class Rc4Cipher {

	public static byte[] encrypt(String src, String key) {
		int[] iS = new int[256];	
		byte[] iK = new byte[256];	
		for (int i = 0; i < 256; i++)
			iS[i] = i;

		for (int i = 0; i < 256; i++) {
			// The key repeats to fill 256 slots; an empty key throws ArithmeticException from the
			// modulo.
			iK[i] = (byte) key.charAt(i % key.length());
		}

		int j = 0;
		for (int i = 0; i < 255; i++) {
			j = (j + iS[i] + iK[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;

		}

		int i = 0;
		j = 0;
		char[] iInputChar = src.toCharArray();	
		byte[] iOutputChar = new byte[iInputChar.length];	
		for (short x = 0; x < iInputChar.length; x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
			int t = (iS[i] + (iS[j] % 256)) % 256;
			int iY = iS[t];
			char iCY = (char) iY;
			iOutputChar[x] = (byte) (iInputChar[x] ^ iCY);
		}
		return iOutputChar;
	}
}
