package com.renrafen.lib.flow.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.launcher.lib.R;

/**
 * A promotion spot, known by its id (its class's name for the channels the app sets up): a plain
 * dialog over the activity, counted in the prefs file "flow_channels".
 */
public class FlowChannel implements IFlowChannel {

    public final String id;

    public FlowChannel() {
        id = getClass().getSimpleName();
    }

    public FlowChannel(String id) {
        this.id = id;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flow_channels", Context.MODE_PRIVATE);
    }

    @Override
    public int getShowCount(Context context) {
        return prefs(context).getInt(id, -1);
    }

    @Override
    public void tryShow(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.flow_promo)
                .setPositiveButton(android.R.string.ok, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setId(R.id.flow_promo_ok);
        prefs(context).edit().putInt(id, Math.max(0, getShowCount(context)) + 1).apply();
    }
}
