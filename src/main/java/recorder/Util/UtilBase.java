/*
 * Abstract class with no members, so subclasses inherit no state or behavior.
 */
package recorder.Util;

public abstract class UtilBase {
}
