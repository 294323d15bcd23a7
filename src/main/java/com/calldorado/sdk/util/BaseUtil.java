/*
 * Empty abstract class; it declares no members and cannot be instantiated itself.
 */
package com.calldorado.sdk.util;

public abstract class BaseUtil {
}
