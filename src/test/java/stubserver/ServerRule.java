/*
 * A JUnit rule whose before starts the server and publishes its address in a system property, and
 * whose after clears it and stops the server; url() and after need before to have run.
 */
package stubserver;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * Runs the stub server over stubs/themes on a free port of 127.0.0.1 and points the app's
 * quasavel.server setting at it, for the tests of a class.
 */
public class ServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0, new File("stubs/themes"));
        System.setProperty("quasavel.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("quasavel.server");
        server.stop();
    }

    public String url() {
        return server.url();
    }
}
