/*
 * Forwards info, error and debug messages to android.util.Log only while ServiceConfig.DEBUG is
 * true, checking the flag on each call.
 */
package network.connect.helper;

import android.util.Log;

public class WriteLog {

    public static void LogI(String TAG, String message){
        if(ServiceConfig.DEBUG){
            Log.i(TAG, message);
        }
    }

    public static void LogE(String TAG, String message){
        if(ServiceConfig.DEBUG){
            Log.e(TAG, message);
        }
    }

    public static void LogD(String TAG, String message){
        if(ServiceConfig.DEBUG){
            Log.d(TAG, message);
        }
    }
}
