/*
 * The request happens in the constructor, so creating an instance is the whole action. The answer
 * arrives in the activity's onRequestPermissionsResult with request code 123.
 */
package app.core;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.weldevel.liveL.MainActivity;

// MainActivity's storage permissions, once refused before: asks for them again.
public class StoragePermissionHelper {
    public StoragePermissionHelper(MainActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
