package com.evvenix.permission;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

/**
 * Asks the user for the run-time permissions a job needs and reports the outcome to the listener
 * (at once, as granted, where the system grants them without asking).
 */
public class PermissionManager {

    public static final int REQUEST_CODE_STORAGE = 200;
    public static final int REQUEST_CODE_CAMERA_STORAGE = 201;
    public static final int REQUEST_CODE_START = 202;

    /**
     * Reading and writing the storage (saving and picking pictures, downloads).
     */
    public static void Storage(Context context, PermissionListener listener) {
        AndPermission.with(context)
                .requestCode(REQUEST_CODE_STORAGE)
                .permission(Permission.STORAGE)
                .callback(listener)
                .start();
    }

    /**
     * Taking a photo and storing it.
     */
    public static void CameraAndStorge(Context context, PermissionListener listener) {
        AndPermission.with(context)
                .requestCode(REQUEST_CODE_CAMERA_STORAGE)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .callback(listener)
                .start();
    }

    /**
     * What the app asks for on its first screen: storage and the phone state (device id).
     */
    public static void PermissionForStart(Context context, PermissionListener listener) {
        AndPermission.with(context)
                .requestCode(REQUEST_CODE_START)
                .permission(Permission.STORAGE, new String[]{Manifest.permission.READ_PHONE_STATE})
                .callback(listener)
                .start();
    }
}
