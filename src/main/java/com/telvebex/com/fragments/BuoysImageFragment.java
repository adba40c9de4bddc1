package com.telvebex.com.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.com.R;
import com.telvebex.com.activities.FullscreenImageActivity;
import com.telvebex.com.support.BitmapWorkerTask;
import com.telvebex.com.support.MyGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Used to display the weather images stored by GetWeatherImage in the WeatherImages folder; a tap
 * shows them full screen starting from the tapped one.
 *
 * <h1>BuoysImageFragment</h1>
 */
public class BuoysImageFragment extends BaseChildFragment {

    /**
     * File name to open full screen at once, e.g. "11.gif" from a notification; null for none.
     */
    private String mImage;

    public static BuoysImageFragment newInstance(String image) {
        BuoysImageFragment fragment = new BuoysImageFragment();
        fragment.mImage = image;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buoys_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.weather_images);
        LinearLayout llImages = view.findViewById(R.id.llImages);
        TextView tvNoImages = view.findViewById(R.id.tvNoImages);

        // The same folder GetWeatherImage downloads into and TouchImagePagerAdapter reads from.
        File folder = mContext.getExternalFilesDir("/WeatherImages");
        // getExternalFilesDir gives null when external storage is unavailable, and list gives null
        // for a missing folder. Either case leaves the list empty.
        String[] names = folder == null ? null : folder.list();
        final ArrayList<String> images = new ArrayList<>();
        if (names != null) {
            images.addAll(Arrays.asList(names));
            // Sorted by name, so the order is stable between visits. For example, "10.gif" sorts
            // before "9.gif".
            Collections.sort(images);
        }
        tvNoImages.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);

        for (int i = 0; i < images.size(); i++) {
            // Kept in a final local for the click listener below.
            final int position = i;
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            // The file name doubles as the accessibility label.
            imageView.setContentDescription(images.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 16);
            llImages.addView(imageView, params);
            // Each image is loaded by its own task, scaled to the weather image size.
            new BitmapWorkerTask(mContext, imageView, MyGlobals.WEATHER_IMAGE_WIDTH, MyGlobals.WEATHER_IMAGE_HEIGHT)
                    .execute(folder + "/" + images.get(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullscreen(images, position);
                }
            });
        }

        // A given image opens once; it is cleared so coming back from the full screen shows the
        // list.
        if (mImage != null) {
            int position = images.indexOf(mImage);
            mImage = null;
            // indexOf gives -1 for a name not in the folder, and then nothing opens.
            if (position > -1) {
                openFullscreen(images, position);
            }
        }
    }

    /**
     * FullscreenImageActivity always starts at its first page, so the list is rotated to begin at
     * the chosen image and goes on with the following ones.
     */
    private void openFullscreen(ArrayList<String> images, int position) {
        // Rotates a copy, so the shown list keeps its sorted order.
        ArrayList<String> rotated = new ArrayList<>(images);
        // Rotating by minus the position moves the chosen image to the front. For example, [a, b,
        // c] at position 1 becomes [b, c, a].
        Collections.rotate(rotated, -position);
        Intent intent = new Intent(mContext, FullscreenImageActivity.class);
        intent.putExtra(FullscreenImageActivity.EXTRA_IMAGES, rotated);
        startActivity(intent);
    }
}
