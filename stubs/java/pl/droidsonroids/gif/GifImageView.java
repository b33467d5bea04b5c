/*
 * Stand-in for android-gif-drawable's GifImageView: an ImageView that shows its image plainly,
 * as a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            super.setImageResource(resId);
        } else {
            // Any decodable image, not only a GIF, becomes a still GifDrawable here, unlike the
            // library.
            setImageDrawable(new GifDrawable(getResources(), bitmap));
        }
    }
}
