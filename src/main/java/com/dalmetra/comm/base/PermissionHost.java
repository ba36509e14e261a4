package com.dalmetra.comm.base;

import android.Manifest;

/**
 * 权限组
 */
public class PermissionHost {

    /**
     * 读写存储
     */
    public static final String[] PERMISSION_READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
