/*
 * Builds a two-button alert dialog that offers a wallpaper app and passes each button press to a
 * listener the caller sets.
 */
package com.renrafen.launcher.lib.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renrafen.launcher.lib.R;

/**
 * Offers a wallpaper app: Download or Cancel.
 */
public class AnyWallpaperDialog extends DialogFragment {

    public interface OnAnyWallpaperDialogClickListener {
        void onDownloadClick();

        void onCancelClick();
    }

    /**
     * Must be set through setListener before the dialog is shown, because both button handlers
     * call it.
     */
    private OnAnyWallpaperDialogClickListener listener;

    public void setListener(OnAnyWallpaperDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog on their own, so the listener only has to decide
        // what follows the choice.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.any_wallpaper_message)
                .setPositiveButton(R.string.any_wallpaper_download, (dialog, which) -> listener.onDownloadClick())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelClick())
                .create();
    }
}
