/*
 * Stand-in for AllenVersionChecker (library CheckVersionLib, AllenVersionChecker v2): makes the
 * download missions and cancels them all.
 */
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final List<DownloadBuilder> missions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission that shows the update dialog and downloads the file, without asking a server first. */
    public DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder builder = new DownloadBuilder(uiData);
        missions.add(builder);
        return builder;
    }

    /** Closes the dialogs of every mission and stops their downloads. */
    public void cancelAllMission(Context context) {
        for (DownloadBuilder builder : missions) {
            builder.cancelMission();
        }
        missions.clear();
    }
}
