// Stand-in for the WelvaRex liveness SDK's camera screen (a check on a device; not rebuilt). Its outcome reaches the
// caller as an activity result, with a "livenessResult" file left in EXTRA_RESULT_PATH.
package com.welvarex.liveness.ui;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LivenessActivity extends Activity {
    /** The folder the screen leaves its "livenessResult" file in: made on this machine when the class loads. */
    public static final String EXTRA_RESULT_PATH = resultFolder();

    private static String resultFolder() {
        try {
            File folder = Files.createTempDirectory("welvarex-liveness").toFile();
            folder.deleteOnExit();
            return folder.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
