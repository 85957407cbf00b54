package com.sellarel.jlimomapprototype;

import com.google.gson.JsonObject;
import com.sellarel.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/** Runs the stand-in server, with fresh seed state, around each test. */
public final class ServerRule extends ExternalResource {
    private StubServer server;
    /** The server's state. */
    public JsonObject data;

    @Override
    protected void before() throws Exception {
        // A new server for each test, so edits to data do not carry over into the next test.
        server = StubServer.start();
        // The same object the server answers from, so a test that edits it changes the next
        // answer.
        data = server.data;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop();
    }
}
