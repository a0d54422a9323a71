package reco.frame.demo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import stubserver.ApiServer;

/**
 * The start: runs the stand-in API server on a free local port, points the app's API setting at it,
 * then runs the app under Robolectric as a remote-controlled session (RemoteSession).
 */
public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ApiServer server = ApiServer.start(0);
        System.setProperty("zhudou.api", server.baseUrl());
        System.out.println("stand-in API server at " + server.baseUrl());
        Result result = new JUnitCore().run(RemoteSession.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
