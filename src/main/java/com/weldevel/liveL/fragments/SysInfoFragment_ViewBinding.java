/*
 * Connects SysInfoFragment's eight TextView fields to their views in the inflated layout, and
 * disconnects them again. ButterKnife.bind builds this binder for the fragment and returns it as
 * the Unbinder. The constructor looks each field up by layout id. unbind clears the fields and the
 * target.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class SysInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses null here to mark the bindings as already cleared.
     */
    public SysInfoFragment target;

    public SysInfoFragment_ViewBinding(SysInfoFragment sysInfoFragment, View view) {
        this.target = sysInfoFragment;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so the
        // layout must contain all eight ids. The quoted field name is used in that error message.
        sysInfoFragment.totalram = Utils.findRequiredViewAsType(view, R.id.TotalRam, "field 'totalram'", TextView.class);
        sysInfoFragment.freeram = Utils.findRequiredViewAsType(view, R.id.FreeRam, "field 'freeram'", TextView.class);
        sysInfoFragment.network = Utils.findRequiredViewAsType(view, R.id.Network, "field 'network'", TextView.class);
        sysInfoFragment.scrresolution = Utils.findRequiredViewAsType(view, R.id.ScrRes, "field 'scrresolution'", TextView.class);
        sysInfoFragment.osversion = Utils.findRequiredViewAsType(view, R.id.Os_Ver, "field 'osversion'", TextView.class);
        sysInfoFragment.uptime = Utils.findRequiredViewAsType(view, R.id.Sys_Uptime, "field 'uptime'", TextView.class);
        sysInfoFragment.storage = Utils.findRequiredViewAsType(view, R.id.Storage, "field 'storage'", TextView.class);
        sysInfoFragment.availstorage = Utils.findRequiredViewAsType(view, R.id.AvailStorage, "field 'availstorage'", TextView.class);
    }

    @Override
    public void unbind() {
        SysInfoFragment sysInfoFragment = this.target;
        // The first call clears every field and the target; any later call finds the target null
        // and throws.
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
