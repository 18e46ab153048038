/*
 * Every field is a mutable static, so a value lasts for the process and any writer changes what
 * all readers see next.
 */
package app.core;

// The newer build's settings for this run, read by the sections: MainActivity sets them from the preferences store.
public class AppSettings {
    // "false" until the user logs in; then no ads are loaded
    public static String loggedInFlag = "false";
    // INTERNAL, MXPLAYER, MXPLAYERPRO, VLCPLAYER or ASK: the player a stream opens in
    public static String playerType = "INTERNAL";
    public static String marqueeUrl = "https://service.example/Files/Android/livelounge/api2019/marquee.txt";
    // the details page being shown
    public static String currentLink;
    // the adult category whose result pages are listed
    public static String baseUrl;
    /**
     * Starts null, unlike the flag and player fields, which carry defaults here.
     */
    public static String deviceId;
    public static String option;
}
