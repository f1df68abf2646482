/*
 * Receives the bind callbacks for the test service and keeps the AIDL proxy that ConnectionUtil
 * reads through getmEason.
 */
package com.lannedex.testapp.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lannedex.testapp.ITestAppAidlInterface;

public class EasonConnection implements ServiceConnection {
    private ITestAppAidlInterface mEason;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("Eason", "onServiceConnected");
        mEason = ITestAppAidlInterface.Stub.asInterface(service);
        // init reads the proxy through getmEason, so it has to run after the assignment above.
        ConnectionUtil.init();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mEason = null;
    }

    public ITestAppAidlInterface getmEason() {
        return mEason;
    }
}
