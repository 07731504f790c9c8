/*
 * Decodes a raw GIF resource into a Movie once in the constructor and plays it in a loop. Each
 * onDraw picks the frame from the uptime elapsed since the first draw, paints it, then invalidates
 * so drawing repeats.
 */
package com.elbeza.quecompaniagt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class MYGIFView extends View {
    InputStream is = null;
    InputStream is1=null;
    Movie movie;
    Movie movie1;
    long moviestart;
    Paint paint;

    public MYGIFView(Context context) {
        super(context);

        is = context.getResources().openRawResource(R.drawable.spinner);
        movie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    @SuppressLint({ "DrawAllocation", "NewApi" })
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        System.out.println("now=" + now);
        // moviestart stays 0 until the first draw, so playback time counts from the first frame
        // rendered.
        if (moviestart == 0) { // first time
            moviestart = now;
        }
        System.out.println("\tmoviestart=" + moviestart);
        // Elapsed time wraps at the movie length: 2500 ms elapsed with a 1000 ms duration shows
        // frame 500.
        int relTime = (int) ((now - moviestart) % movie.duration());
        System.out.println("time=" + relTime + "\treltime="
                + movie.duration());
        movie.setTime(relTime);

        paint = new Paint();
        paint.setColor(Color.argb(255, 240,161,11));

        // The y offset is view height divided by movie height, so 400/100 draws at y=4.
        movie.draw(canvas, getWidth()/2 - movie.width()/2.0F, ((float)getHeight()) / movie.height(), paint);
        this.setBackgroundColor(Color.WHITE);
        // Invalidating inside onDraw schedules another draw, which keeps the animation running.
        this.invalidate();
    }
}
