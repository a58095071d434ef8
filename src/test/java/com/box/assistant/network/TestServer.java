package com.box.assistant.network;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for every area: starts the stand-in server in-process on a free loopback port (once
 * per test class loader, i.e. per Robolectric sandbox) and points the app's setting
 * (ApiConfig.setServer) at it.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the server if needed and points ApiConfig at it; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = new StandInServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!server.baseUrl().equals(ApiConfig.server)) {
            ApiConfig.setServer(server.baseUrl());
            forgetApiClient();
        }
        return server.baseUrl();
    }

    /** The running server (start() first), e.g. to look at or fund an account. */
    public static StandInServer server() {
        start();
        return server;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads and are
     * handed to the main thread); fails after 30 s, so that a loaded machine still passes.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 30 s");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ApiClient keeps the service it was made with: drop it so the next one uses this server. */
    private static void forgetApiClient() {
        try {
            Class<?> client = Class.forName("com.box.assistant.api.ApiClient");
            Field instance = client.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ClassNotFoundException e) {
            // not in the build yet
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
