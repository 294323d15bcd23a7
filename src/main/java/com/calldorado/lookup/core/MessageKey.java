package com.calldorado.lookup.core;

import com.calldorado.lookup.c.request.BaseRequest;

/** Entity type of the networking rows (DaoProvider.getMessageDao, matched before BaseRequest). */
public class MessageKey extends BaseRequest {
}
