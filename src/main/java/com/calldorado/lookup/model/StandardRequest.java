/*
 * Final BaseRequest subclass with an empty body, adding no fields or methods.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.c.request.BaseRequest;

public final class StandardRequest extends BaseRequest {}
