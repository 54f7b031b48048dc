/*
 * Stand-in for the BlowfishJ library's BlowfishCBC (served today as
 * net.sourceforge.blowfishj.crypt.BlowfishCBC), written for this project from its callers; not the
 * library's code. The cipher work is done by the JDK's "Blowfish/CBC/NoPadding".
 */
package net.sourceforge.blowfishj;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in CBC mode with a fixed key and an 8-byte initial vector. Data is processed in whole
 * 8-byte blocks without padding; a trailing part of a block is left out. Successive calls of the
 * same direction continue one chain.
 */
public class BlowfishCBC {

    private static final int BLOCK_SIZE = 8;

    private final Cipher mEncrypter;
    private final Cipher mDecrypter;

    public BlowfishCBC(byte[] key, byte[] iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "Blowfish");
            IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, BLOCK_SIZE);
            mEncrypter = Cipher.getInstance("Blowfish/CBC/NoPadding");
            mEncrypter.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            mDecrypter = Cipher.getInstance("Blowfish/CBC/NoPadding");
            mDecrypter.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Blowfish key or IV not usable", e);
        }
    }

    /** Encrypts the whole blocks of inBuf into outBuf, which must be at least as long. */
    public void encrypt(byte[] inBuf, byte[] outBuf) {
        run(mEncrypter, inBuf, outBuf);
    }

    /** Decrypts the whole blocks of inBuf into outBuf, which must be at least as long. */
    public void decrypt(byte[] inBuf, byte[] outBuf) {
        run(mDecrypter, inBuf, outBuf);
    }

    private static void run(Cipher cipher, byte[] inBuf, byte[] outBuf) {
        int length = inBuf.length - inBuf.length % BLOCK_SIZE;
        try {
            cipher.update(inBuf, 0, length, outBuf, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Blowfish output buffer too short", e);
        }
    }
}
