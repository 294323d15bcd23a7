/*
 * Abstract class declaring no members; extending it adds no state or methods.
 */
package recorder.Util;

public abstract class UtilHolder {
}
