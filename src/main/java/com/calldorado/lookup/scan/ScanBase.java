/*
 * An empty abstract base with no members or behaviour.
 */
package com.calldorado.lookup.scan;

public abstract class ScanBase {

}
