/*
 * Hands application startup to the delegate class named in the constructor, loaded through the
 * named Tinker loader class; subclasses inherit this wiring.
 */
package reco.frame.demo;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker application that delegates to reco.frame.demo.app.SampleApplicationLike.
 */
public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(7, "reco.frame.demo.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
