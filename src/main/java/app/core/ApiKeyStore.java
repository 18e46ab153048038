/*
 * Holds one process-wide static value, which stays null until assigned.
 */
package app.core;

// The key for the live playlist server, read from the author's server at start.
public class ApiKeyStore {
    public static String key;
}
