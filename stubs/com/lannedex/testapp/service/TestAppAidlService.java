// Stand-in for the test app's service (com.lannedex.testapp, another program): answers from its
// own settings and keeps what the game sends it.
package com.lannedex.testapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lannedex.testapp.ITestAppAidlInterface;

import java.util.ArrayList;
import java.util.List;

public class TestAppAidlService extends Service {
    public boolean testMode = true;
    /** What getGameConfig answers. */
    public String gameConfig = "{\"config_keys\":[]}";
    public final List<String> configRequests = new ArrayList<>();
    public final List<String> data = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

    private final ITestAppAidlInterface.Stub binder = new ITestAppAidlInterface.Stub() {
        @Override
        public boolean isTestMode() {
            return testMode;
        }

        @Override
        public String getGameConfig(String config) {
            configRequests.add(config);
            return gameConfig;
        }

        @Override
        public void saveData(String d) {
            data.add(d);
        }

        @Override
        public void saveReport(String report) {
            reports.add(report);
        }

        @Override
        public void log(String msg) {
            logs.add(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
