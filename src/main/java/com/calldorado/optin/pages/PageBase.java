/*
 * An empty abstract class that declares no fields or methods.
 */
package com.calldorado.optin.pages;

public abstract class PageBase {
}
