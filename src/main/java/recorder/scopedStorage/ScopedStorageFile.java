/*
 * Declares an empty abstract type with no members, state or behavior.
 */
package recorder.scopedStorage;

public abstract class ScopedStorageFile {
}
