/*
 * Abstract class with an empty body, giving subclasses no fields or methods.
 */
package recorder.Util;

public abstract class UtilMarker {
}
