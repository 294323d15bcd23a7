/*
 * Declares an empty final class with no fields or methods.
 */
package com.calldorado.lookup.location;

public final class PhotoMetaHelper {
}
