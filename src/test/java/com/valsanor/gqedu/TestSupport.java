package com.valsanor.gqedu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * The stub API server (started once, before ApiUrls reads its address) and a wait that runs the main
 * looper, where the app's HTTP answers arrive.
 */
public final class TestSupport {

    private static ApiServer server;

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0, null);
            System.setProperty("gqedu.api", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback that keeps the result it is given. */
    public static class Result implements ResultCallback {
        public OperationResult result;
        public int calls;

        @Override
        public void onResult(OperationResult result) {
            this.result = result;
            calls++;
        }

        public OperationResult get() {
            await(() -> result != null);
            return result;
        }
    }
}
