package app.common.ui.holder;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.renrafen.launcher.lib.R;

/**
 * A row of a cleaner result list, with the box that ticks it for the clean.
 */
public class ResultViewHolder extends BaseViewHolder {
    public CheckBox checkBox;

    public ResultViewHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.pro_item_hiboard_result_junk_checkBox);
    }
}
