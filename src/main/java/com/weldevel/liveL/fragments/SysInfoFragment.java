/*
 * Shows a one-shot snapshot of device facts: total and free memory, screen size, Android release,
 * uptime, Wi-Fi IP address and internal storage. All the work happens in onCreateView. It binds
 * the TextView fields through ButterKnife, reads /proc/meminfo and /proc/uptime, queries the
 * window, Wi-Fi and file-system services, and writes one labelled line into each view. Nothing
 * refreshes later. onDestroyView releases the bindings so the fields go back to null.
 */
package com.weldevel.liveL.fragments;

import android.content.Context;
import android.graphics.Point;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldevel.liveL.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class SysInfoFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it is the only
     * link to the binder that fills the TextView fields below.
     */
    public Unbinder unbinder;

    public TextView availstorage;

    public TextView freeram;

    public TextView network;

    public TextView osversion;

    public TextView scrresolution;

    public TextView storage;

    public TextView uptime;

    public TextView totalram;

    /**
     * Does not call super and writes nothing, so the bundle gets nothing from this fragment and
     * every recreation reads the values afresh.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false leaves attaching the view to the fragment manager; the container is only
        // used for layout parameters.
        View view = inflater.inflate(R.layout.fragment_sysinfo, viewGroup, false);
        // Must run before any setText below, because the TextView fields stay null until the
        // binder fills them.
        this.unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle("System Info");
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String totalRam;
        String freeRam;
        try {
            // the first two lines of /proc/meminfo hold the total and the free memory in kB
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String totalLine = reader.readLine();
            String freeLine = reader.readLine();
            // The loop keeps the last run of digits on the line, so a line such as "MemTotal:
            // 3900000 kB" yields "3900000".
            Matcher totalMatcher = Pattern.compile("(\\d+)").matcher(totalLine);
            String totalValue = "";
            while (totalMatcher.find()) {
                totalValue = totalMatcher.group(1);
            }
            Matcher freeMatcher = Pattern.compile("(\\d+)").matcher(freeLine);
            String freeValue = "";
            while (freeMatcher.find()) {
                freeValue = freeMatcher.group(1);
            }
            reader.close();
            // The unit is the largest one whose value is strictly above 1. For example, 3,900,000
            // kB gives 0.0036 TB and then 3.719 GB, shown as "3.72 GB". Exactly 1024 kB gives 1.0
            // MB, which is not above 1, so it is shown as "1024 KB".
            double totalKb = Double.parseDouble(totalValue);
            double totalMb = totalKb / 1024.0d;
            double totalGb = totalKb / 1048576.0d;
            double totalTb = totalKb / 1.073741824E9d;
            if (totalTb > 1.0d) {
                totalRam = decimalFormat.format(totalTb).concat(" TB");
            } else if (totalGb > 1.0d) {
                totalRam = decimalFormat.format(totalGb).concat(" GB");
            } else if (totalMb > 1.0d) {
                totalRam = decimalFormat.format(totalMb).concat(" MB");
            } else {
                totalRam = decimalFormat.format(totalKb).concat(" KB");
            }
            double freeKb = Double.parseDouble(freeValue);
            double freeMb = freeKb / 1024.0d;
            double freeGb = freeKb / 1048576.0d;
            double freeTb = freeKb / 1.073741824E9d;
            if (freeTb > 1.0d) {
                freeRam = decimalFormat.format(freeTb).concat(" TB");
            } else if (freeGb > 1.0d) {
                freeRam = decimalFormat.format(freeGb).concat(" GB");
            } else if (freeMb > 1.0d) {
                freeRam = decimalFormat.format(freeMb).concat(" MB");
            } else {
                freeRam = decimalFormat.format(freeKb).concat(" KB");
            }
        } catch (IOException e) {
            // A failed read leaves both memory strings empty, so the labels show only "Total Ram :
            // " and "Free Ram : ".
            totalRam = "";
            e.printStackTrace();
            freeRam = "";
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize reports the whole display in pixels, without subtracting system bars, so the
        // text reads like "1080x2220".
        windowManager.getDefaultDisplay().getRealSize(point);
        String resolution = point.x + "x" + point.y;
        String release = Build.VERSION.RELEASE;
        String uptimeText = null;
        try {
            RandomAccessFile uptimeFile = new RandomAccessFile("/proc/uptime", "r");
            // /proc/uptime starts with seconds since boot, with a fraction. For example, "90061.52
            // 1234.5" is split on whitespace, its first field "90061.52" is cut at the dot, and
            // the result is 90061 whole seconds.
            int seconds = Integer.parseInt(uptimeFile.readLine().split("\\s+")[0].split("\\.")[0]);
            uptimeFile.close();
            Date date = new Date(((long) seconds) * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            // Formatting in GMT makes the epoch-based Date read as a plain duration: 90061 s is
            // shown as 01:01:01 whatever the device time zone.
            simpleDateFormat.setTimeZone(timeZone);
            // the clock format holds less than a day, so whole days go in front
            uptimeText = (seconds >= 86400 ? seconds / 86400 + "d " : "") + simpleDateFormat.format(date);
        } catch (Exception exception) {
            // Any failure while reading or parsing leaves uptimeText null.
            exception.printStackTrace();
        }
        this.totalram.setText("Total Ram : " + totalRam);
        this.freeram.setText("Free Ram : " + freeRam);
        TextView networkView = this.network;
        StringBuilder ipText = new StringBuilder("IP Address : ");
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ipAddress = dhcpInfo.ipAddress;
        // the DHCP address holds its lowest byte first
        byte[] addressBytes = new byte[]{(byte) (ipAddress & 255), (byte) ((ipAddress >> 8) & 255), (byte) ((ipAddress >> 16) & 255), (byte) ((ipAddress >> 24) & 255)};
        InetAddress inetAddress;
        try {
            // getByAddress only rejects arrays of the wrong length; this one always has four
            // bytes, so the catch below is never reached.
            inetAddress = InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            throw new AssertionError();
        }
        networkView.setText(ipText.append(inetAddress.toString().substring(1)).toString());
        this.scrresolution.setText("Screen Resolution : " + resolution);
        this.osversion.setText("Operating System : Android Version " + release);
        this.uptime.setText("System Uptime : " + uptimeText);
        TextView storageView = this.storage;
        StringBuilder storageText = new StringBuilder("Total Interanl Storage : ");
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total size of the data partition in bytes is its block count times its block size,
        // handed to formatSize for display.
        storageView.setText(storageText.append(formatSize(statFs.getBlockCountLong() * statFs.getBlockSizeLong())).toString());
        TextView availableView = this.availstorage;
        StringBuilder availableText = new StringBuilder("Available Internal Storage : ");
        StatFs availableStatFs = new StatFs(Environment.getDataDirectory().getPath());
        // Uses the count of blocks available to the app, not all free blocks, times the block
        // size.
        availableView.setText(availableText.append(formatSize(availableStatFs.getAvailableBlocksLong() * availableStatFs.getBlockSizeLong())).toString());
        return view;
    }

    // Formats a byte count as KB or MB with thousands separators.
    public static String formatSize(long size) {
        String suffix;
        // Integer division truncates and the largest unit is MB. For example, 5,000,000,000 bytes
        // gives 4,882,812 KB and then 4768 MB, shown as "4,768MB". Sizes under 1024 bytes keep no
        // unit at all.
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) {
                size /= 1024;
                suffix = "MB";
            } else {
                suffix = "KB";
            }
        } else {
            suffix = null;
        }
        StringBuilder sb = new StringBuilder(Long.toString(size));
        // Commas go in from the right every three digits. "1234567" gets a comma at index 4 and
        // then at index 1, giving "1,234,567". No comma is added for four characters or fewer
        // beyond the first group.
        for (int length = sb.length() - 3; length > 0; length -= 3) {
            sb.insert(length, ',');
        }
        if (suffix != null) {
            sb.append(suffix);
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null again; a second unbind on the same binder would
        // throw IllegalStateException.
        this.unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
