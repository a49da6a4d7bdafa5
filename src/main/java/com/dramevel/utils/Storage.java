package com.dramevel.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

/**
 * 
 * <p>All mechanisms for accessing file storage is contained in this class</p>
 */
public class Storage
{
    /**
     * <p>This method returns path for application's data storage</p>
     * @param oActivity
     * @return String
     */
    public static String getInternalStoragePath(Activity oActivity)
    {
        // Empty on failure; only Error is caught, so exceptions still reach the caller.
        String sReturnVal = "";
        
        try
        {
            sReturnVal = oActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        catch (Error e)
        {
            Log.i("GetLocalPath >> ", ">>> Error");
        }
        
        return sReturnVal;
    }

    /**
     * <p>This method returns path required for storing and reading data files on SDCard or equivalent</p>
     * @param oActivity
     * @return String
     */
    public static String getExternalStoragePath(Activity oActivity)
    {
        // Stays empty when storage is unmounted or an Error is caught; callers must check for it.
        String sExternalPath = "";

        try
        {
            String sExternalStorageState = Environment.getExternalStorageState();
            // Read-only media is accepted too, so the returned path may not be writable.
            if (Environment.MEDIA_MOUNTED.equals(sExternalStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(sExternalStorageState))
            {
                sExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (sExternalPath.length() > 0)
                {
                    // Ends with a slash: "/mnt/sdcard" and package "com.example.app" give
                    // "/mnt/sdcard/Android/data/com.example.app/files/".
                    sExternalPath += "/Android/data/" + oActivity.getApplicationContext().getPackageName() + "/files/";
                }
            }
            else
            { //External Data store not available
                Log.i("HVS", "GetExternalPath >>> External Data Not Available");
            }
        }
        catch (Error e)
        {
            Log.i("HVS", "GetExternalPath >>> Error");
        }
        
        return sExternalPath;
    }
}
