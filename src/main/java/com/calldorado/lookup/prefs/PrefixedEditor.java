/*
 * Wraps a SharedPreferences.Editor so that each put passes the key and the value through
 * crypter.encrypt with the same prefix and writes the result with putString. Numbers and booleans
 * are first turned into text with String.valueOf, so each stored entry is a string that the reader
 * must decrypt and parse back. Writes reach storage through commit, which returns the wrapped
 * editor's own result.
 */
package com.calldorado.lookup.prefs;

import android.content.SharedPreferences;

import com.calldorado.lookup.crypto.PasswordCipher;

import java.util.Set;

import kotlin.NotImplementedError;

// Stores every key and value as an encrypted string in the wrapped editor.
public final class PrefixedEditor implements SharedPreferences.Editor {
    /**
     * The put, remove and clear methods return this object, so a chained call on their result is
     * encrypted as well.
     */
    public final SharedPreferences.Editor editor;
    /**
     * Called with prefix as its first argument for every key and value that this editor writes or
     * removes.
     */
    public final PasswordCipher crypter;
    public final String prefix;

    public PrefixedEditor(SharedPreferences.Editor editor, PasswordCipher cryptor, String prefix) {
        this.editor = editor;
        this.crypter = cryptor;
        this.prefix = prefix;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putBoolean(String key, boolean v) {
        String valueOf = String.valueOf(v);
        // true is stored as the encrypted text "true" under the encrypted key, not as a boolean
        // entry.
        editor.putString(crypter.encrypt(prefix, key), valueOf == null ? null : crypter.encrypt(prefix, valueOf));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putFloat(String key, float v) {
        // A float such as 1.5f becomes the text "1.5" before encryption, so reading it back
        // requires parsing.
        String valueOf = String.valueOf(v);
        editor.putString(crypter.encrypt(prefix, key), valueOf == null ? null : crypter.encrypt(prefix, valueOf));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putInt(String key, int v) {
        // 5 is stored as the encrypted string "5", not as an int entry.
        String valueOf = String.valueOf(v);
        editor.putString(crypter.encrypt(prefix, key), valueOf == null ? null : crypter.encrypt(prefix, valueOf));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putLong(String key, long v) {
        String valueOf = String.valueOf(v);
        editor.putString(crypter.encrypt(prefix, key), valueOf == null ? null : crypter.encrypt(prefix, valueOf));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putString(String key, String str) {
        // A null value is passed on as null instead of being encrypted; for SharedPreferences,
        // this removes the key at commit.
        editor.putString(crypter.encrypt(prefix, key), str == null ? null : crypter.encrypt(prefix, str));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putStringSet(String key, Set values) {
        throw new NotImplementedError(null, 1, null);
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor remove(String key) {
        // Finds a stored entry only if encrypting the same prefix and key again yields exactly the
        // string written when it was put.
        editor.remove(crypter.encrypt(prefix, key));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor clear() {
        // Clears the whole wrapped editor, not only the entries written with this prefix.
        editor.clear();
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final boolean commit() {
        // Returns the wrapped editor's result unchanged, so false means the write did not persist.
        return editor.commit();
    }

    @Override // android.content.SharedPreferences.Editor
    public final void apply() {
        throw new NotImplementedError(null, 1, null);
    }
}
