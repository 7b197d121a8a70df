/*
 * Shows one wallpaper in a crop-filling ImageView whose pictures are fetched on a new thread:
 * first the preview URL, then the full image, each handed to the view through the given Handler.
 * When the full load fails, a centred Reload button appears and restarts the same sequence. When
 * it succeeds, the page is marked completed and the listener gets its position.
 */
package com.renrafen.launcher.lib.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrafen.launcher.lib.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A page of the wallpaper detail: loads the preview picture, then the full one, off the main
 * thread. When the full picture fails, a Reload button tries again.
 */
public class StoreDetailImageView extends FrameLayout {

    public interface OnLoadingCompletedListener {
        void onFailedLoading();

        void onFinishLoading(int position);
    }

    private final ImageView imageView;
    private final Button reloadButton;
    private final String imgUrl;
    private final String previewUrl;
    private final int position;
    private final Handler handler;
    private final OnLoadingCompletedListener listener;
    /**
     * Written on the handler's thread and readable from any thread through isCompleted. It stays
     * false until a full picture has been set.
     */
    private volatile boolean completed;

    public StoreDetailImageView(Context context, String imgUrl, String previewUrl, int position, Handler handler,
                                boolean fromStore, OnLoadingCompletedListener listener) {
        super(context);
        this.imgUrl = imgUrl;
        this.previewUrl = previewUrl;
        this.position = position;
        this.handler = handler;
        this.listener = listener;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reloadButton = new Button(context);
        reloadButton.setId(R.id.store_detail_reload);
        reloadButton.setText(R.string.store_reload);
        reloadButton.setOnClickListener(v -> load());
        addView(reloadButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Loading starts as soon as the view is built, before it is attached to anything.
        load();
    }

    private void load() {
        // Stays hidden for the whole attempt; only a failed full load makes it visible again.
        reloadButton.setVisibility(GONE);
        new Thread(() -> {
            Bitmap preview = decode(previewUrl);
            if (preview != null) {
                handler.post(() -> imageView.setImageBitmap(preview));
            }
            // When both URLs are equal, e.g. the same file path, the preview bitmap is reused and
            // no second decode runs. If that preview failed, full is null and the attempt counts
            // as failed.
            Bitmap full = imgUrl != null && imgUrl.equals(previewUrl) ? preview : decode(imgUrl);
            handler.post(() -> {
                // A failed preview on its own is never reported; only the full picture decides
                // between Reload and success.
                if (full == null) {
                    reloadButton.setVisibility(VISIBLE);
                    listener.onFailedLoading();
                } else {
                    imageView.setImageBitmap(full);
                    completed = true;
                    listener.onFinishLoading(position);
                }
            });
        }).start();
    }

    /** The picture at an http(s) URL or a file path; null when it can't be had. Blocks. */
    public static Bitmap decode(String url) {
        if (url == null) {
            return null;
        }
        // Any string starting with "http" is opened as a URL, which covers https; anything else is
        // read as a local file path, as a saved wallpaper's is. Network errors and missing files
        // arrive as IOException, and data that cannot be decoded makes decodeStream return null.
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
