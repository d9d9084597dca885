package com.callevex.util;

import android.content.Context;

public class Utils {
    /** The id of the app's style with this name, 0 when there is none. */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
