package reco.frame.demo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reco.frame.demo.entity.Config;
import stubserver.ApiServer;

/**
 * Base of the app's tests: one stand-in API server for the whole run, the app's API setting pointed
 * at it, and a Remote that starts the app as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ApiServer server;
    protected Remote remote;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("zhudou.api", server.baseUrl());
        }
    }

    @Before
    public void setUpRemote() {
        remote = new Remote();
    }

    /** Binds the app's token on the server, as a phone scanning the TV's code does. */
    protected String bind() throws Exception {
        return Remote.call(server.baseUrl() + "tv/bind?token=" + Remote.enc(Config.tk));
    }
}
