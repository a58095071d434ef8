package Reflection.other;

/**
 * Stand-in for the virtual-app engine's reflection handle on a vendor service (the engine is not
 * rebuilt): TYPE is the service's interface class; this host has no such vendor service, so null.
 */
public final class IFlymePermissionService {
    public static final Class<?> TYPE = null;
}
