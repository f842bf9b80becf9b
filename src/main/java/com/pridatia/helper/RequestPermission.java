/*
 * Wraps Android runtime permission checks for location, storage and Bluetooth behind one listener
 * interface per kind. Each checkPermission method saves its listener. It then either reports
 * success at once or asks the Activity to request a pair of permissions under a fixed request
 * code. The Activity's permission-result callback has to be forwarded to
 * onRequestPermissionsResult, which matches the code and calls the saved listener's success or
 * error method.
 */
package com.pridatia.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

public class RequestPermission {

    /**
     * onRequestPermissionsResult compares incoming codes against these values, so each kind must
     * keep a distinct one.
     */
    public static final int REQUESTCODE_PERMISSION_LOCATION = 4000;
    public static final int REQUESTCODE_PERMISSION_STORAGE = 4001;
    public static final int REQUESTCODE_PERMISSION_BLUETOOTH = 4002;

    public interface PermissionLocationListener{
        void onPermissionLocationSuccess();
        void onPermissionLocationError();
    }

    public interface PermissionStorageListener{
        void onPermissionStorageSuccess();
        void onPermissionStorageError();
    }

    public interface PermissionBluetoothListener{
        void onPermissionBluetoothSuccess();
        void onPermissionBluetoothError();
    }

    /**
     * Set by the matching check call and read when the result arrives; a new check of the same
     * kind replaces the earlier listener, so only the latest one hears the outcome.
     */
    private PermissionLocationListener locationListener;
    private PermissionStorageListener storageListener;
    private PermissionBluetoothListener bluetoothListener;
    /**
     * Used both to check and to request permissions, so it must be the Activity that forwards its
     * results here.
     */
    private Activity activity;

    public RequestPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below API 23 (Marshmallow) permissions are granted at install, so success is reported at
     * once. From 23 on, a request is made only when fine and coarse location are both denied; if
     * either is granted, success fires before this method returns.
     */
    public void checkPermissionLocation(final PermissionLocationListener locationListener){
        this.locationListener = locationListener;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
               getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                // The outcome arrives later, asynchronously, through onRequestPermissionsResult
                // with code 4000.
                requestPermissionLocation();
            }else{
                this.locationListener.onPermissionLocationSuccess();
            }
        }else {
            this.locationListener.onPermissionLocationSuccess();
        }
    }

    /**
     * Same pattern as the location check: a request is made only when neither write nor read
     * storage is granted, and a grant of either counts as success here.
     */
    public void checkPermissionStorage(final PermissionStorageListener storageListener){
        this.storageListener = storageListener;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissionStorage();
            }else{
                this.storageListener.onPermissionStorageSuccess();
            }
        }else {
            this.storageListener.onPermissionStorageSuccess();
        }
    }

    /**
     * Same pattern for BLUETOOTH and BLUETOOTH_ADMIN; with either one granted, success is reported
     * without a request.
     */
    public void checkPermissionBluetooth(final PermissionBluetoothListener bluetoothListener){
        this.bluetoothListener = bluetoothListener;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED){
                requestPermissionBluetooth();
            }else{
                this.bluetoothListener.onPermissionBluetoothSuccess();
            }
        }else {
            this.bluetoothListener.onPermissionBluetoothSuccess();
        }
    }


    private void requestPermissionLocation(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions go in one request, so grantResults later holds one entry per name,
            // in this order.
            getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUESTCODE_PERMISSION_LOCATION);
        }else {
            locationListener.onPermissionLocationSuccess();
        }
    }

    private void requestPermissionStorage(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTCODE_PERMISSION_STORAGE);
        }else {
            storageListener.onPermissionStorageSuccess();
        }
    }

    private void requestPermissionBluetooth(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().requestPermissions(new String[]{Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN}, REQUESTCODE_PERMISSION_BLUETOOTH);
        }else {
            storageListener.onPermissionStorageSuccess();
        }
    }

    /**
     * For storage and Bluetooth only the first grant result decides the outcome; for location
     * either granted permission succeeds, as in the check. Unknown request codes are ignored. The
     * matching check call must come first, or its listener is still null.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An interrupted request delivers empty results, treated as not granted
        if(requestCode == RequestPermission.REQUESTCODE_PERMISSION_LOCATION){
            // Example: results {DENIED, GRANTED} pass through the second clause and call success,
            // matching the check's either-one rule.
            if(grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                locationListener.onPermissionLocationSuccess();
            }else{
                locationListener.onPermissionLocationError();
            }
        }else if(requestCode == RequestPermission.REQUESTCODE_PERMISSION_STORAGE){
            // Only index 0, write storage, is read here: results {DENIED, GRANTED} lead to the
            // error callback even though read storage was granted.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                storageListener.onPermissionStorageSuccess();
            }else{
                storageListener.onPermissionStorageError();
            }
        }else if(requestCode == RequestPermission.REQUESTCODE_PERMISSION_BLUETOOTH){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                bluetoothListener.onPermissionBluetoothSuccess();
            }else{
                bluetoothListener.onPermissionBluetoothError();
            }
        }



    }

    public Activity getActivity() {
        return activity;
    }

}
