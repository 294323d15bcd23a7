package com.calldorado.lookup.model;

/**
 * Remote-config section of the SDK config snapshot (CellRecord.parsed): the values RemoteConfigParser reads.
 */
public final class ParsedConfig {
    public final boolean enabled;
    public final String emoji;
    public final String fileHash;
    public final String imageSize;

    /** Null arguments take the defaults: enabled, zero, or null text. */
    public ParsedConfig(Boolean enabled, String emoji, String fileHash, String imageSize) {
        this(enabled != null ? enabled : true, emoji, fileHash, imageSize);
    }

    public ParsedConfig(boolean enabled, String emoji, String fileHash, String imageSize) {
        this.enabled = enabled;
        this.emoji = emoji;
        this.fileHash = fileHash;
        this.imageSize = imageSize;
    }
}
