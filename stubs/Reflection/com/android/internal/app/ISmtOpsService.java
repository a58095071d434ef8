package Reflection.com.android.internal.app;

/**
 * Stand-in for the virtual-app engine's reflection handle on a vendor service (the engine is not
 * rebuilt): TYPE is the service's interface class; this host has no such vendor service, so null.
 */
public final class ISmtOpsService {
    public static final Class<?> TYPE = null;
}
