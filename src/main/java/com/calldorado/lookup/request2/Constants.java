/*
 * Type with no members.
 */
package com.calldorado.lookup.request2;

public final class Constants {
}
