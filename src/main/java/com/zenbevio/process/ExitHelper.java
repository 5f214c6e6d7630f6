package com.zenbevio.process;

import android.content.Context;

public class ExitHelper {
    public static void initialize(Context context) {

    }
}
