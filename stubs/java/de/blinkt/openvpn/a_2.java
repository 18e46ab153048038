// Stand-in for the embedded OpenVPN client's static start helper (de.blinkt.openvpn, an ics-openvpn fork, is not served
// here; in such forks it is OpenVpnApi.startVpn(context, inlineConfig, user, password)). It starts no tunnel: it keeps
// the profile as the started one and logs its remote.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import de.blinkt.openvpn.core.n;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {
    public static void a(Context context, String inlineConfig, String userName, String password) throws RemoteException {
        Matcher remote = Pattern.compile("(?m)^remote (.*)$").matcher(inlineConfig);
        Log.i("OpenVPN", "start " + (remote.find() ? remote.group(1) : "?") + " as " + userName);
        n.started = inlineConfig;
    }
}
