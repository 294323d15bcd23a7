/*
 * A single-method callback interface whose onDone method takes no arguments.
 */
package com.calldorado.optin.pages;

public interface PageCallback {
     void onDone();
}
