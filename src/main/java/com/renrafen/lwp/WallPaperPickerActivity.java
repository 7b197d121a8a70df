/*
 * Shows a full-screen preview of the drawable named by the application's "app_wallpaper" manifest
 * metadata and, when the set button is pressed, installs that same resource as the system
 * wallpaper. The activity closes itself at once if the metadata bundle or that key is missing, or
 * if the package lookup fails.
 */
package com.renrafen.lwp;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrafen.launcher.lib.R;

import java.io.IOException;

public class WallPaperPickerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The ARGB value has alpha 0x80, so the toolbar is a roughly half-transparent black bar
        // over the preview.
        toolbar.setBackgroundColor(Color.parseColor("#80000000"));

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The action bar is non-null here because the toolbar was just installed as it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            final Bundle meta = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta == null) {
                finish();
                return;
            }
            if (!meta.containsKey("app_wallpaper")) {
                finish();
                return;
            }
            ConstraintLayout bg = findViewById(R.id.bg_wallpaper);

            bg.setBackgroundResource(meta.getInt("app_wallpaper"));

            Button setButton = findViewById(R.id.setButton);
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallpaperManager wpManager = WallpaperManager.getInstance(WallPaperPickerActivity.this);
                    try {
                        // The activity only finishes after the wallpaper is set; on an IOException
                        // it stays open.
                        wpManager.setResource(meta.getInt("app_wallpaper"));
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like Back, and returning true marks the event handled.
        onBackPressed();
        return true;
    }
}
