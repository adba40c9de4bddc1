/*
 * Full-screen image viewer on top of BaseActivity: after the base setup it replaces the content
 * view with a pager layout, feeds the images from the intent to a TouchImagePagerAdapter, and
 * closes on the close icon.
 */
package com.telvebex.com.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telvebex.com.R;
import com.telvebex.com.adapters.TouchImagePagerAdapter;

import java.util.ArrayList;

public class FullscreenImageActivity extends BaseActivity {

    public static final String EXTRA_IMAGES = "images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the drawer layout set by super.onCreate.
        setContentView(R.layout.fullscreen_image_activity);

        ViewPager viewPager = findViewById(R.id.viewPagerBigGallery);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList list = new ArrayList<>();
        // Without the extra the pager gets an empty list rather than null.
        if (getIntent().hasExtra(EXTRA_IMAGES)) {
            list = (ArrayList) getIntent().getSerializableExtra(EXTRA_IMAGES);
        }
        viewPager.setAdapter(new TouchImagePagerAdapter(this, list));
    }
}
