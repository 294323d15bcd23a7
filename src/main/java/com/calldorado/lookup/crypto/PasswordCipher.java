/*
 * Encrypts and decrypts text with a key derived from a password. Both methods hash the password
 * with digestAlgorithm and Base64-encode the hash. Those characters, together with the salt's
 * UTF-8 bytes, go into a PBE key factory. The derived key bytes become a SecretKeySpec for the
 * configured cipher, which is initialised with the instance's IV and SecureRandom. encrypt returns
 * Base64 text written with base64Flags and decrypt expects that form, so a value round-trips only
 * with the same password and the same settings.
 */
package com.calldorado.lookup.crypto;

import android.util.Base64;

import com.calldorado.lookup.lambda.ColumnReader;

import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public final class PasswordCipher {
    public final String algorithm;
    public final int base64Flags;
    public final String cipherTransform;
    public final String digestAlgorithm;
    public final IvParameterSpec iv;
    public final int iterations;
    public final int keyLength;
    public final String keyFactoryAlgorithm;
    public final SecureRandom random;
    public final String salt;

    public PasswordCipher(String salt, int base64Flags) {
        // The short constructor takes every other setting from ColumnReader lookups, fixes
        // iterations at 1, and sizes the IV array from a ColumnReader value.
        this(salt, ColumnReader.readInt(43), base64Flags, 1, ColumnReader.readString("concealment_cipher"), ColumnReader.readString("daily_init_app_data"), ColumnReader.readString("contact_id"), ColumnReader.readString("content_type"), ColumnReader.readString("conversation_db"), new byte[ColumnReader.readInt(3111776)]);
    }

    public PasswordCipher(String salt, int keyLength, int base64Flags, int iterations, String cipherTransform, String algorithm, String keyFactoryAlgorithm, String digestAlgorithm, String randomAlgorithm, byte[] ivBytes) {
        try {
            this.salt = salt;
            this.keyLength = keyLength;
            this.base64Flags = base64Flags;
            this.iterations = iterations;
            this.cipherTransform = cipherTransform;
            this.algorithm = algorithm;
            this.keyFactoryAlgorithm = keyFactoryAlgorithm;
            this.digestAlgorithm = digestAlgorithm;
            // An unknown randomAlgorithm name throws NoSuchAlgorithmException here, and
            // sneakyThrow passes it on without a checked declaration.
            this.random = SecureRandom.getInstance(randomAlgorithm);
            this.iv = new IvParameterSpec(ivBytes);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String decrypt(String pass, String cipherText) {
        try {
            // Base64 decoding happens before any key work, so malformed input fails first;
            // base64Flags must match the flags encrypt used.
            byte[] encrypted = Base64.decode(cipherText, this.base64Flags);
            MessageDigest digest = MessageDigest.getInstance(this.digestAlgorithm);
            // The digest is Base64-encoded with the fixed flag 1 (Android's NO_PADDING), not
            // base64Flags, and the resulting characters serve as the PBE password.
            char[] charArray = Base64.encodeToString(digest.digest(pass.getBytes(Charsets.UTF_8)), 1).toCharArray();
            PBEKeySpec keySpec = new PBEKeySpec(charArray, this.salt.getBytes(Charsets.UTF_8), this.iterations, this.keyLength);
            Key secretKey = SecretKeyFactory.getInstance(this.keyFactoryAlgorithm).generateSecret(keySpec);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), this.algorithm);
            Cipher cipher = Cipher.getInstance(this.cipherTransform);
            // Mode 2 is Cipher.DECRYPT_MODE; any exception from doFinal propagates unchanged
            // through sneakyThrow.
            cipher.init(2, secretKeySpec, this.iv, this.random);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, Charsets.UTF_8);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String encrypt(String pass, String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance(this.digestAlgorithm);
            char[] charArray = Base64.encodeToString(digest.digest(pass.getBytes(Charsets.UTF_8)), 1).toCharArray();
            PBEKeySpec keySpec = new PBEKeySpec(charArray, this.salt.getBytes(Charsets.UTF_8), this.iterations, this.keyLength);
            Key secretKey = SecretKeyFactory.getInstance(this.keyFactoryAlgorithm).generateSecret(keySpec);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), this.algorithm);
            byte[] bytes = raw.getBytes(Charsets.UTF_8);
            Cipher cipher = Cipher.getInstance(this.cipherTransform);
            // Mode 1 is Cipher.ENCRYPT_MODE; the key derivation above must stay identical to
            // decrypt's, or stored values will no longer decrypt.
            cipher.init(1, secretKeySpec, this.iv, this.random);
            byte[] encrypted = cipher.doFinal(bytes);
            String encodeToString = Base64.encodeToString(encrypted, this.base64Flags);
            return encodeToString;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
