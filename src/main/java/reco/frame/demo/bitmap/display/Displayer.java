/*
 * Contract for showing a Bitmap on a View, either with a display config once loading succeeds or
 * in the failure case.
 */
package reco.frame.demo.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import reco.frame.demo.bitmap.core.BitmapDisplayConfig;

public interface Displayer {

	public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config);

	public void loadFailDisplay(View view, Bitmap bitmap); 

}
