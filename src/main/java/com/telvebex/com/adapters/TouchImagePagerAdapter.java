/*
 * Pages through stored weather images in a zoomable view, each page with a row of dots marking its
 * place. instantiateItem inflates a page, starts a background decode of the image file named at
 * that position, builds the dots, adds the page to the container and returns the page view itself
 * as the key; isViewFromObject compares that key by identity and destroyItem removes it.
 */
package com.telvebex.com.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telvebex.com.R;
import com.telvebex.com.support.BitmapWorkerTask;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.TouchImageView;

import java.util.ArrayList;

/**
 * Pager adapter showing stored images with position dots
 */
public class TouchImagePagerAdapter extends PagerAdapter {


    /**
     * File names, resolved against the app's WeatherImages folder in external files storage.
     */
    private ArrayList<String> mData;
    private Activity ctx;

    public TouchImagePagerAdapter(Activity ctx, ArrayList<String> images) {
        this.ctx = ctx;
        mData = images;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.images_view_pager, container, false);

        TouchImageView ivImages = view.findViewById(R.id.tivImages);

        ivImages.setZoom(0.99999f);

        // The bitmap is decoded off the main thread at the weather image size.
        BitmapWorkerTask task = new BitmapWorkerTask(ctx, ivImages, MyGlobals.WEATHER_IMAGE_WIDTH, MyGlobals.WEATHER_IMAGE_HEIGHT);
        // The full path is the external files folder for "/WeatherImages" joined to the file name
        // with a slash.
        task.execute(ctx.getExternalFilesDir("/WeatherImages")+"/"+mData.get(position));


        final LinearLayout llPosition = view.findViewById(R.id.llPositionImages);
        final int pageCount = getCount();
        // Every page builds its own full set of dots, one per page; with 3 pages, page 1 switches
        // the second dot to the filled drawable and leaves the other two on the first.
        final ImageView[] dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(ctx);
            dots[i].setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            llPosition.addView(dots[i], params);
        }
        dots[position].setImageResource(R.drawable.ic_lens_black_24dp);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
