/*
 * Draws a mark bitmap, scaled to 95% of a photo's size, centred over the photo and returns the
 * result as a new ARGB_8888 bitmap of the photo's dimensions.
 */
package reco.frame.demo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

public class LogoConfig {
    //　给图片添加缕空logo
    public Bitmap modifyLogo(Bitmap photo, Bitmap mark) {

        int photo_height = photo.getHeight();
        int photo_width = photo.getWidth();

        // Integer math truncates, so a 1000x600 photo gives a 950x570 mark.
        int mark_height = (photo_height * 95) / 100;
        int mark_width = (photo_width * 95) / 100;


        // OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the passed mark bitmap, so callers
        // should not draw it again afterwards.
        Bitmap waterMark = ThumbnailUtils.extractThumbnail(mark, mark_width, mark_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);


        Bitmap mbitmap = Bitmap.createBitmap(photo_width, photo_height, Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(mbitmap);       //建立画布
        mcanvas.drawBitmap(photo, 0f, 0f, null);    //画原始图片
        // Offsets are half the leftover space, integer-divided: 1000x600 with a 950x570 mark draws
        // at (25, 15).
        mcanvas.drawBitmap(waterMark, (photo_width - waterMark.getWidth()) / 2, (photo_height - waterMark.getHeight()) / 2, null);  //画缕空logo
        mcanvas.save();//保存画布
        mcanvas.restore();//恢复画布

        if (mbitmap.isRecycled()) {
            mbitmap.recycle();
        }
        return mbitmap;

    }
}
