/*
 * Declares a final BaseRequest subtype that adds no members of its own.
 */
package com.calldorado.lookup.reminder2;

import com.calldorado.lookup.c.request.BaseRequest;

public final class PlaceholderValue extends BaseRequest {
}
