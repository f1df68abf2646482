/*
 * Checks S2sSpUtil's success flags. Both start false, and setting GA success does not mark init. A
 * response code stored in Efun.db under ADS_EFUN_RESPONE_CODE marks init as succeeded and is
 * copied to s2s_init_success.
 */
package com.talnora.ads.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class S2sSpUtilTest {

    @Test
    public void successStatesFallBackToResponseCode() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(S2sSpUtil.getS2sInitSuccessState(ctx));
        assertFalse(S2sSpUtil.getS2sGaSuccessState(ctx));

        S2sSpUtil.setS2sGaSuccess(ctx, "1000");
        assertTrue(S2sSpUtil.getS2sGaSuccessState(ctx));
        assertFalse(S2sSpUtil.getS2sInitSuccessState(ctx));

        // one stored response code marks init as succeeded and is copied to its own key
        EfunDatabase.saveSimpleInfo(ctx, "Efun.db", "ADS_EFUN_RESPONE_CODE", "1000");
        assertTrue(S2sSpUtil.getS2sInitSuccessState(ctx));
        // Init still reads as succeeded after the code is cleared, because the earlier read copied
        // it to its own key.
        EfunDatabase.saveSimpleInfo(ctx, "Efun.db", "ADS_EFUN_RESPONE_CODE", "");
        assertTrue(S2sSpUtil.getS2sInitSuccessState(ctx));
        assertEquals("1000", EfunDatabase.getSimpleString(ctx, "Efun.db", "s2s_init_success"));
    }
}
