package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable (its native decoder does not load on the JVM the
 * app runs on here): shows the GIF resource's first frame, decoded with BitmapFactory, without
 * animating; the loop count is kept but has nothing to repeat.
 */
public class GifDrawable extends BitmapDrawable {
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + id);
        }
        return bitmap;
    }

    /**
     * The count is only stored; unlike the library, nothing animates, so it has no effect.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
