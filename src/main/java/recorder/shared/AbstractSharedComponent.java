/*
 * Declares an empty abstract type with no fields or methods, so it cannot be instantiated
 * directly.
 */
package recorder.shared;

public abstract class AbstractSharedComponent {
}
