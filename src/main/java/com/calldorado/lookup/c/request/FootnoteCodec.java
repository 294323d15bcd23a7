package com.calldorado.lookup.c.request;

import com.calldorado.lookup.core.MessageKey;

/** Entity type and codec of the networking rows (Footnote). */
public class FootnoteCodec extends MessageKey {
}
