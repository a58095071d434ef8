/*
 * Binds two reflective routes once, in the static initializer, and getUid reads those static
 * handles without locking. FileUtils.getFileStatus is preferred; Posix.fstat on a freshly opened
 * descriptor is used only when the first route did not bind. supported tells callers whether
 * either route exists.
 */
package com.melbezo.download.providers.utility;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up the owner uid of a file via reflection: first through the undocumented
 * FileUtils.getFileStatus, otherwise through libcore's Posix.fstat. If neither is
 * available it just returns 0
 */
public class LegacyFileUid {
    private static Class<?> posixClass;
    private static Class<?> fileStatusClass;
    private static Field uidField;
    private static Field stUidField;
    private static Constructor<?> fileStatusConstructor;
    private static Constructor<?> posixConstructor;
    private static Method getFileStatusMethod;
    private static Method fstatMethod;
    public static final boolean supported;

    static {
        try {
            // Each route binds in its own try, so a failure in one leaves the other usable; a
            // failure partway through can leave earlier fields set and later ones null.
            fileStatusClass = Class.forName("android.os.FileUtils$FileStatus");
            uidField = fileStatusClass.getDeclaredField("uid");
            uidField.setAccessible(true);
            fileStatusConstructor = fileStatusClass.getDeclaredConstructor();
            fileStatusConstructor.setAccessible(true);
            getFileStatusMethod = Class.forName("android.os.FileUtils").getDeclaredMethod(
                    "getFileStatus", String.class, fileStatusClass);
            getFileStatusMethod.setAccessible(true);
        } catch (Exception ex) {
            // ignore
        }

        try {
            stUidField = Class.forName("libcore.io.StructStat").getDeclaredField("st_uid");
            stUidField.setAccessible(true);
            posixClass = Class.forName("libcore.io.Posix");
            posixConstructor = posixClass.getDeclaredConstructor();
            posixConstructor.setAccessible(true);
            fstatMethod = posixClass.getDeclaredMethod("fstat", FileDescriptor.class);
            fstatMethod.setAccessible(true);
        } catch (Exception ex) {
            // ignore
        }

        // Each route's method is bound last in its block, so a non-null method means the fields
        // and constructor it needs were bound before it.
        supported = getFileStatusMethod != null || fstatMethod != null;
    }

    public static int getUid(File file) {
        int uid = 0;

        // A missing file skips both routes, so 0 comes back without any reflection.
        if (file.exists()) {
            try {
                if (getFileStatusMethod != null) {
                    Object fileStatus = fileStatusConstructor.newInstance();
                    // The FileStatus object is passed in to be filled; the invoke's return value
                    // is ignored and uid is read from the object's field.
                    getFileStatusMethod.invoke(null, file.getAbsolutePath(), fileStatus);
                    uid = uidField.getInt(fileStatus);
                } else if (fstatMethod != null) {
                    Object posix = posixConstructor.newInstance();
                    // Opened read-only just to get a descriptor for fstat, and closed in the
                    // finally block even when fstat throws.
                    ParcelFileDescriptor open = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_READ_ONLY);
                    Object structStat;
                    try {
                        FileDescriptor fd = open.getFileDescriptor();
                        structStat = fstatMethod.invoke(posix, fd);
                    } finally {
                        open.close();
                    }
                    uid = stUidField.getInt(structStat);
                }
            } catch (Exception ex) {
                // Any reflective or I/O failure, including a failing open, gives 0, the same value
                // as a missing file or no supported route.
                uid = 0;
            }
        }

        return uid;
    }
}
