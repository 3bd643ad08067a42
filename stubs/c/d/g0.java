// Stand-in for the push SDK's received result: c holds the notification, k its launch URL.
package c.d;

/**
 * Holds only a notification whose single field, k, is a string.
 */
public class g0 {
    public Notification c;

    public static class Notification {
        public String k;
    }
}
