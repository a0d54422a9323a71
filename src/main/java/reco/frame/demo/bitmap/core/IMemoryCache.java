/*
 * Contract for a string-keyed Bitmap cache: get, put, remove one, or clear all.
 */
package reco.frame.demo.bitmap.core;

import android.graphics.Bitmap;

public interface IMemoryCache {

    public Bitmap get(String key);

    public void put(String key, Bitmap bmp);

    public void remove(String key);

    public void evictAll();

}
