/*
 * Its parameters mirror the platform's permission result, with grantResults matching permissions
 * by index.
 */
package com.evletix.life.ehome.util.other;

/**
 * 运行时权限申请结果的回调（由 BaseFragmentActivity 转发）
 */
public interface OnPermissionResult {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
