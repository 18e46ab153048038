package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import app.core._k;

public class SysInfoFragment_ViewBinding implements Unbinder {
    public SysInfoFragment target;

    public SysInfoFragment_ViewBinding(SysInfoFragment sysInfoFragment, View view) {
        this.target = sysInfoFragment;
        sysInfoFragment.totalram = _k.a(view, R.id.TotalRam, "field 'totalram'", TextView.class);
        sysInfoFragment.freeram = _k.a(view, R.id.FreeRam, "field 'freeram'", TextView.class);
        sysInfoFragment.network = _k.a(view, R.id.Network, "field 'network'", TextView.class);
        sysInfoFragment.scrresolution = _k.a(view, R.id.ScrRes, "field 'scrresolution'", TextView.class);
        sysInfoFragment.osversion = _k.a(view, R.id.Os_Ver, "field 'osversion'", TextView.class);
        sysInfoFragment.uptime = _k.a(view, R.id.Sys_Uptime, "field 'uptime'", TextView.class);
        sysInfoFragment.storage = _k.a(view, R.id.Storage, "field 'storage'", TextView.class);
        sysInfoFragment.availstorage = _k.a(view, R.id.AvailStorage, "field 'availstorage'", TextView.class);
    }

    @Override
    public void unbind() {
        SysInfoFragment sysInfoFragment = this.target;
        if (sysInfoFragment != null) {
            this.target = null;
            sysInfoFragment.totalram = null;
            sysInfoFragment.freeram = null;
            sysInfoFragment.network = null;
            sysInfoFragment.scrresolution = null;
            sysInfoFragment.osversion = null;
            sysInfoFragment.uptime = null;
            sysInfoFragment.storage = null;
            sysInfoFragment.availstorage = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
