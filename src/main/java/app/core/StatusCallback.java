package app.core;

/**
 * Callback interface for status updates
 */
public interface StatusCallback {

    void onStatus(boolean status, int exitCode, String parameter);

    void onFlag(boolean flag, int exitCode);

    void onStatusDetailed(boolean status, int exitCode, String extra, String error);

    void onEvent(Event2 status);

}
