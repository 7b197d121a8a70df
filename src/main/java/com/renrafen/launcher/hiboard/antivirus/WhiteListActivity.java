/*
 * Reads the whitelist once in onCreate and shows it in a plain list; the rows do not refresh while
 * the screen stays open.
 */
package com.renrafen.launcher.hiboard.antivirus;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.base.launcher.feature.antivirus.ScanResultItem;
import app.base.launcher.feature.antivirus.WhitelistStore;

/** The apps that the antivirus scan ignores: each app's label over its package name. */
public class WhiteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        List<String> rows = new ArrayList<>();
        // TreeSet sorts the package names and drops duplicates, so rows come in package order, not
        // label order.
        for (String pkg : new TreeSet<>(WhitelistStore.load(this))) {
            // ScanResultItem is built here only to get the package's label.
            rows.add(new ScanResultItem(pkg, 0).getLabel() + "\n" + pkg);
        }
        ListView list = findViewById(R.id.whitelist);
        // With no packages the adapter is empty and the list shows the empty view in its place.
        list.setEmptyView(findViewById(R.id.whitelist_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
