/*
 * Declares an empty abstract class with no members; it can only be subclassed.
 */
package com.calldorado.optin.pages;

public abstract class PageMarker {
}
