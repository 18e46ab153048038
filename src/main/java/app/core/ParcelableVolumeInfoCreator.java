/*
 * Parcelable.Creator for ParcelableVolumeInfo that rebuilds an instance from a Parcel and
 * allocates typed arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.ParcelableVolumeInfo;

public final class ParcelableVolumeInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new ParcelableVolumeInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableVolumeInfo[size];
    }
}
