/*
 * Times a subclass's doWork inside a Firebase Performance trace named perfId, entirely within the
 * constructor. The trace is created, started, doWork runs, then the trace stops.
 */
package com.talnora.google.performance;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public abstract class EfunPERFByCodeObj {
    private Trace myTrace = null;

    public EfunPERFByCodeObj(String perfId) {
        try {
            myTrace = FirebasePerformance.getInstance().newTrace(perfId);
        } catch (Exception | Error e) {
        }
        if (myTrace != null) {
            //开始
            myTrace.start();
        }
        // doWork runs during construction, before the subclass's own field initializers; if the
        // trace could not be created, it still runs untimed.
        doWork();
        if (myTrace != null) {
            //结束
            myTrace.stop();
        }
    }

    /**
     * Meant to be called from doWork, while the trace is still running.
     */
    public void subResultType(String resultType) {
        if (myTrace != null) {
            //共几条数据 ，次数。
            myTrace.incrementMetric(resultType, 1);
        }
    }

    public abstract void doWork();
}
