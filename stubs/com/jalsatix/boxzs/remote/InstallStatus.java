package com.jalsatix.boxzs.remote;

/**
 * Stand-in for the virtual-app engine's install result (the engine is not rebuilt): whether the
 * package went in, its name, whether it replaced an older copy, and why it failed.
 */
public class InstallStatus {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String errorMsg;
}
