/*
 * Wraps Firebase Performance custom traces behind one shared instance. startPerformance creates,
 * starts and returns a named trace. The caller passes that Trace back to subResultType to count
 * outcomes and to stopPerformance to end it. A failure yields null, which the other two methods
 * ignore.
 */
package com.talnora.google.performance;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class EfunPERFByCodeClz {
    private static EfunPERFByCodeClz clz = new EfunPERFByCodeClz();
    private static List<String> list = new ArrayList<>();

    public static EfunPERFByCodeClz getInstance() {
        return clz;
    }

    public synchronized Trace startPerformance(String perfId) {
        Trace myTrace = null;
        try {
            myTrace = FirebasePerformance.getInstance().newTrace(perfId);
            myTrace.start();
        } catch (Exception | Error e) {
            myTrace = null;
        }
        return myTrace;
    }

    public void stopPerformance(Trace myTrace) {
        if (myTrace != null) {
            myTrace.stop();
        }
    }

    public void subResultType(Trace myTrace, String resultType) {
        if (myTrace != null) {
            // Each call adds 1 to the metric named resultType, so one trace can count several
            // kinds of result.
            myTrace.incrementMetric(resultType, 1);
        }
    }
}
