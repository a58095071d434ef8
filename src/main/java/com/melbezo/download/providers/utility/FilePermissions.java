/*
 * Calls the hidden android.os.FileUtils.setPermissions through reflection, looked up once at class
 * load. setPermissions passes its arguments straight through and returns that call's status, or -1
 * when the lookup or the call failed.
 */
package com.melbezo.download.providers.utility;

import java.lang.reflect.Method;

public class FilePermissions {
    private static Method setPermissionsMethod;

    static {
        try {
            Class<?> fileUtilsClass = Class.forName("android.os.FileUtils");
            setPermissionsMethod = fileUtilsClass.getMethod("setPermissions", String.class,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE);
            setPermissionsMethod.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    public static int setPermissions(String file, int mode, int uid, int gid) {
        int status = -1;
        try {
            // If the static lookup failed, setPermissionsMethod is null, so invoke throws a
            // NullPointerException that the catch absorbs, leaving -1.
            status = ((Integer) setPermissionsMethod.invoke(null, file, mode, uid, gid))
                    .intValue();
        } catch (Exception ex) {
            // ignore
        }
        return status;
    }
}
