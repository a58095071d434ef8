package com.jalsatix.boxzs.remote;

/**
 * Stand-in for the virtual-app engine's install flags (the engine is not rebuilt); they are OR-ed.
 */
public interface InstallStrategy {
    int COMPARE_VERSION = 1 << 1;
    int UPDATE_IF_EXIST = 1 << 2;
    int SKIP_DEX_OPT = 1 << 3;
    int ALLOW_DOWNGRADE = 1 << 4;
}
