/*
 * Tests that EfunPERFByCodeObj wraps its doWork call in a Firebase Performance trace: the trace is
 * active while doWork runs and stopped once construction returns. The trace is private, so
 * reflection reads the object's myTrace field and calls Trace's non-public isActive and isStopped.
 * With no FirebaseApp no trace is created, but the work still runs.
 */
package com.talnora.google.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunPERFByCodeObjTest {

    /** As Android does at process start (Robolectric creates manifest providers lazily). */
    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.talnora.xyj.sm.firebaseinitprovider");
    }

    /**
     * Calls a no-argument, non-public boolean method of Trace by name and unboxes the result.
     */
    static boolean call(Trace trace, String name) throws Exception {
        Method m = Trace.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return (Boolean) m.invoke(trace);
    }

    /**
     * Reads the object's private myTrace field, which is null when no trace was created.
     */
    static Trace traceOf(EfunPERFByCodeObj obj) throws Exception {
        Field f = EfunPERFByCodeObj.class.getDeclaredField("myTrace");
        f.setAccessible(true);
        return (Trace) f.get(obj);
    }

    /** Job 10: the trace is running while doWork runs and stopped afterwards. */
    @Test
    public void traceWrapsWork() throws Exception {
        final List<Boolean> activeDuringWork = new ArrayList<>();
        // doWork already runs inside the constructor, before obj is assigned, so the check inside
        // it has to use this.
        EfunPERFByCodeObj obj = new EfunPERFByCodeObj("load_role") {
            @Override
            public void doWork() {
                try {
                    activeDuringWork.add(call(traceOf(this), "isActive"));
                } catch (Exception ignored) {
                }
            }
        };
        // Only the constructor has been called at this point, and doWork has already run exactly
        // once with the trace active.
        assertEquals("[true]", activeDuringWork.toString());
        assertTrue(call(traceOf(obj), "isStopped"));
    }

    @Test
    public void workRunsWithoutTrace() throws Exception {
        // Deleting the default app leaves nothing to create a trace from. Firebase is started
        // again at the end of the test so that later tests have it.
        FirebaseApp.getInstance().delete();
        final List<String> work = new ArrayList<>();
        EfunPERFByCodeObj obj = new EfunPERFByCodeObj("load_role") {
            @Override
            public void doWork() {
                work.add("done");
            }
        };
        // subResultType must be callable without a trace and must not throw.
        obj.subResultType("count");
        assertEquals("[done]", work.toString());
        assertEquals(null, traceOf(obj));
        startFirebase();
    }
}
