/*
 * Checks that EfunPlatform's customer-service call follows the integrate_platform config value.
 * The test fills ConfigActivity.VALUES, builds a ConfigActivity under Robolectric, calls init and
 * then customerService, and reads the next intent the activity started. The second half changes
 * the flag and calls init again before the second customerService call, in the same order as the
 * first half.
 */
package com.talnora.interfaces.feature.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.talnora.interfaces.common.ConfigActivity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;

import epd.module.FragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunPlatformTest {

    /** Job 15: with the platform on, customer service opens the CS page with the role; off, nothing opens. */
    @Test
    public void customerServiceOpensTheCsPageOnlyWhenIntegrated() {
        // VALUES is static and shared by every test, so it is cleared before the flag is set;
        // otherwise keys left by an earlier test could reach init.
        ConfigActivity.VALUES.clear();
        ConfigActivity.VALUES.put("integrate_platform", "y");
        ConfigActivity act = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity();
        entity.setUserId("u1");
        entity.setServerCode("s1");
        entity.setServerName("server one");
        entity.setRoleId("r1");
        entity.setRoleName("hero");
        EfunPlatform platform = new EfunPlatform();
        platform.init(act);

        platform.customerService(act, entity);
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // null check at the end sees only what the second call starts.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        Bundle args = started.getBundleExtra(FragmentContainerActivity.KEY_ARGS);
        // Joining the four bundle values with '|' puts every field into one comparison, so a
        // failure shows all of them at once; the user id is not checked.
        assertEquals("s1|server one|r1|hero", args.getString("serverCode") + "|" + args.getString("serverName")
                + "|" + args.getString("roleId") + "|" + args.getString("roleName"));

        // With 'N' set and init run again, the test expects customerService to start nothing.
        ConfigActivity.VALUES.put("integrate_platform", "N");
        platform.init(act);
        platform.customerService(act, entity);
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
