/*
 * Stand-in for android-gif-drawable's GifDrawable, whose served AAR needs an Android-only native
 * library: a bitmap drawable of the image, with the loop count that the app sets and reads.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    private int loopCount;

    public GifDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
