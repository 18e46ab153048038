// Stand-in for the embedded OpenVPN client's static stop call (de.blinkt.openvpn is not served here): stops the started
// profile; with none started it throws, which the caller reports as no connected VPN.
package de.blinkt.openvpn.core;

public class i {
    public static void a() {
        if (n.started == null) {
            throw new IllegalStateException("no VPN is running");
        }
        n.started = null;
    }
}
