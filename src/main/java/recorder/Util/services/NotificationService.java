/*
 * Declares an empty class with no fields or methods.
 */
package recorder.Util.services;

public class NotificationService {
}
