/* Stand-in for Picasso RequestCreator: one image request, started by into(ImageView). */
package com.squareup.picasso;

import android.widget.ImageView;

public class RequestCreator {

    private final Picasso picasso;
    final String url;

    RequestCreator(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
    }

    /**
     * Picasso throws when called off the main thread; this stub does not check.
     */
    public void into(ImageView target) {
        picasso.submit(this, target);
    }
}
