/*
 * Shows an inflated confirm layout as a dialog fragment. Each button dismisses the dialog and then
 * reports the choice, and every dismissal, whether by button or otherwise, also reports
 * onDialogClose.
 */
package com.renrafen.launcher.lib.store;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.renrafen.launcher.lib.R;

/**
 * Asks before a saved wallpaper is deleted: Delete or Cancel.
 */
public class DeleteWallpaperDialog extends DialogFragment {

    public interface OnDeleteWallpaperDialogClickListener {
        void onDeleteClick();

        void onCancelClick();

        void onDialogClose();
    }

    private OnDeleteWallpaperDialogClickListener listener;

    public void setListener(OnDeleteWallpaperDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_wallpaper, container, false);
        // A button press therefore leads to two callbacks: the choice made here and onDialogClose
        // from onDismiss.
        view.findViewById(R.id.delete_wallpaper_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onDeleteClick();
        });
        view.findViewById(R.id.delete_wallpaper_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onCancelClick();
        });
        return view;
    }

    /**
     * Runs on every close, including Back or a touch outside, so cleanup that every way out needs
     * belongs in onDialogClose.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDialogClose();
    }
}
