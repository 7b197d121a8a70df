package app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrafen.lib.tools.ProcessUtil;

public class ProcessHelper {

    /** The process named after the package is the app's main one. */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(ProcessUtil.getProcessName(context), context.getPackageName());
    }
}
