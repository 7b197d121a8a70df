package com.renrafen.cocos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the cocos game engine's host screen: the engine can't be had here, so the screen
 * says what it stands in for and where it was opened from.
 */
public class CocosActivity extends Activity {

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, CocosActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Games (game engine stand-in), opened from " + getIntent().getStringExtra("from"));
        setContentView(text);
    }
}
