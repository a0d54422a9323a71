package reco.frame.demo.bitmap.core;

/**
 * Display settings handed to a Displayer when a load completes. It carries no settings yet.
 */
public class BitmapDisplayConfig {
}
