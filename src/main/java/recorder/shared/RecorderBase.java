/*
 * Abstract base type that declares no fields or methods of its own.
 */
package recorder.shared;

public abstract class RecorderBase {

}
