/*
 * Runs one single-shot javax.crypto operation over a whole byte array with a given key and
 * algorithm.
 */
package com.calldorado.lookup.request2;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherUtil {
    public static final byte[] transform(int mode, Key key, byte[] data, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher is made and initialised on every call, so calls share no cipher state; any
        // init or doFinal exception reaches the caller.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
