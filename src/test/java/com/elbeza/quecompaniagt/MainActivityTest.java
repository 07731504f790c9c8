/*
 * Starts the launcher under Robolectric and confirms that its content view is a MYGIFView. It then
 * renders the view into a bitmap and samples two pixels: one for the white background and one
 * inside the spinner for its blue.
 */
package com.elbeza.quecompaniagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void muestraElSpinnerSobreFondoBlanco() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View vista = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(vista instanceof MYGIFView);

        // Setup runs layout, which gives the view its size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        // The bottom-left corner lies outside the movie, which is drawn near the top, so it shows
        // only the background.
        assertEquals(Color.WHITE, bitmap.getPixel(1, vista.getHeight() - 1));
        // onDraw places the 48x48 movie centred across, at height / 48 down; the disc fills its middle.
        assertEquals(0xFF1565C0, bitmap.getPixel(vista.getWidth() / 2, vista.getHeight() / 48 + 24));
    }
}
