/*
 * Empty abstract base type with no fields or methods to inherit.
 */
package com.calldorado.optin;

public abstract class OptinBase {
}
