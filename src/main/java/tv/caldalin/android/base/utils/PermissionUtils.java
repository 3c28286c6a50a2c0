/*
 * Wraps runtime permission checks and requests for coarse location and external storage writes.
 * Requests go through a Fragment with request code 0 for location or 1 for storage.
 * checkRequestPermissionsResult uses those same codes to decide whether a result belongs to this
 * class, then reports it through PermResult.
 */
package tv.caldalin.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class PermissionUtils {
    /**
     * The request code also serves as the index into PERMISSIONS_LOCATION, which works only while
     * it stays 0.
     */
    public static final int REQUEST_LOCATION = 0;
    private static String[] PERMISSIONS_LOCATION = {"android.permission.ACCESS_COARSE_LOCATION"};
    public static final int REQUEST_SD_CARD = 1;
    private static String[] PERMISSIONS_SD_CARD = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static boolean checkIsAndroidSupportRuntimePermissions() {
        // True from API 23 upward, since LOLLIPOP_MR1 is API 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean checkAccessLocation(Context context) {
        int accessCoarseLocationPermissionCheck = ContextCompat.checkSelfPermission(context, PERMISSIONS_LOCATION[0]);
       return accessCoarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShownRationaleLocationRequest(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS_LOCATION[REQUEST_LOCATION]);
    }

    public static void requestPermissionsLocation(Fragment fragment) {
        requestPermissionsByFragment(fragment, PERMISSIONS_LOCATION, REQUEST_LOCATION);
    }

    public static boolean checkAccessSdCard(Context context) {
        int accessCoarseLocationPermissionCheck = ContextCompat.checkSelfPermission(context, PERMISSIONS_SD_CARD[0]);
        return accessCoarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShownRationaleSdCardRequest(Fragment fragment) {
        // The Fragment and Activity overloads ask the same question for the storage permission;
        // each returns true only when the system suggests showing an explanation before requesting
        // again.
        return fragment.shouldShowRequestPermissionRationale(PERMISSIONS_SD_CARD[0]);
    }
    public static boolean shouldShownRationaleSdCardRequest(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS_SD_CARD[0]);
    }

    public static void requestPermissionsSdCard(Fragment fragment) {
        requestPermissionsByFragment(fragment, PERMISSIONS_SD_CARD, REQUEST_SD_CARD);
    }

    public static void requestPermissionsByFragment(Fragment fragment, String[] permissions, int requestPermissionId) {
        // The result arrives in the fragment's onRequestPermissionsResult with this request code,
        // which can then be passed to checkRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestPermissionId);
    }

    public static boolean verifyPermission(int permissionResult) {
        return verifyPermissions(new int[]{permissionResult});
    }

    /**
     * Проверка полученных разрешений.
     *
     * @param grantResults результаты разрешений
     * @return true если все разрешения получены, иначе false
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // если массив пустой
        if (grantResults.length < 1) {
            return false;
        }

        // проверяем результаты
        for (int result : grantResults) {
            // A single denied entry fails the whole set, so [GRANTED, DENIED] returns false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean checkRequestPermissionsResult(int requestCode, int[] grantResults, PermResult permission) {
        // Returns true for either of this class's request codes whatever the grant outcome, so the
        // caller can pass any other code to its own handling; the callback runs before this method
        // returns.
        if (requestCode == REQUEST_LOCATION || requestCode == REQUEST_SD_CARD) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                permission.granted(requestCode);
            } else {
                permission.notGranted(requestCode);
            }
            return true;
        } else {
            return false;
        }
    }

    public interface PermResult {
        void granted(int permissionRequested);

        void notGranted(int permissionRequested);
    }

}
