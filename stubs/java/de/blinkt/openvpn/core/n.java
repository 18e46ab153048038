// Stand-in for the embedded OpenVPN client's static status query (de.blinkt.openvpn is not served here): as its caller
// reads it, false while a profile is started ("Connected"), true while none is.
package de.blinkt.openvpn.core;

public class n {
    public static String started;

    public static boolean a() {
        return started == null;
    }
}
