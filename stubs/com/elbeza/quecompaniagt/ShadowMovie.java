/*
 * Decodes every GIF frame up front into bitmaps, together with cumulative end times in
 * milliseconds. Draw shows the first frame whose end time is past the last setTime value, or the
 * last frame once that time passes the end.
 */
package com.elbeza.quecompaniagt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Stand-in for tests and the Robolectric start: Robolectric has no android.graphics.Movie
 * (decodeStream gives null), so this shadow decodes the GIF with javax.imageio. Each frame is
 * drawn as stored, without offsets or disposal: enough for full-frame GIFs such as the spinner.
 */
@Implements(Movie.class)
public class ShadowMovie {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> finFrame = new ArrayList<>();
    private int width;
    private int height;
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        Movie movie = Shadow.newInstance(Movie.class, new Class<?>[]{long.class}, new Object[]{1L});
        ShadowMovie shadow = Shadow.extract(movie);
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(is));
            shadow.width = reader.getWidth(0);
            shadow.height = reader.getHeight(0);
            int fin = 0;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage img = reader.read(i);
                int w = img.getWidth(), h = img.getHeight();
                shadow.frames.add(Bitmap.createBitmap(img.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888));
                IIOMetadataNode gce = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("GraphicControlExtension").item(0);
                fin += gce == null ? 0 : 10 * Integer.parseInt(gce.getAttribute("delayTime"));
                shadow.finFrame.add(fin);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return finFrame.get(finFrame.size() - 1);
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        int i = 0;
        while (i < frames.size() - 1 && finFrame.get(i) <= time) {
            i++;
        }
        canvas.drawBitmap(frames.get(i), x, y, paint);
    }
}
