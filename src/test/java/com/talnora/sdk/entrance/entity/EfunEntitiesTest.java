/*
 * Checks that the SDK's entity classes keep the values a game passes in, and that
 * EfunPermissionEntity.Builder filters its permission list and copies it on build.
 */
package com.talnora.sdk.entrance.entity;

import static org.junit.Assert.*;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunCheckPromoCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunEntitiesTest {

    @Test
    public void entitiesHoldWhatTheGameGives() {
        // roleInfo takes the role id first and then the server code.
        EfunBindEntity bind = new EfunBindEntity.Builder().userId("u1").roleInfo("r1", "s1")
                .bindType(EfunBindEntity.EfunBindingType.BIND_EFUN).build();
        assertEquals("u1", bind.getUserId());
        assertEquals("r1", bind.getRoleId());
        assertEquals("s1", bind.getServerCode());
        assertEquals(EfunBindEntity.EfunBindingType.BIND_EFUN, bind.getBindingType());

        EfunCheckPromoCallback callback = new EfunCheckPromoCallback() { };
        // Arguments go in as userId, serverCode, roleId, roleName, roleLevel; the pay type is not
        // passed and comes out as PAY_GOOGLE.
        EfunCheckPromoOrdersEntity check = new EfunCheckPromoOrdersEntity("u1", "s1", "r1", "hero", "30",
                PromoType.INAPP, callback);
        assertEquals(EfunPayType.PAY_GOOGLE, check.getPayType());
        assertEquals("u1 s1 r1 hero 30", check.getUserId() + " " + check.getServerCode() + " "
                + check.getRoleId() + " " + check.getRoleName() + " " + check.getRoleLevel());
        // The callback is kept by reference, not wrapped.
        assertSame(callback, check.getCheckPromoItemCallback());
        assertEquals(PromoType.INAPP, check.getPromoType());

        // The comment-page factory takes roleId, roleName, serverCode, roleLevel and sets no user
        // id, so getUserId stays null.
        EfunWebPageEntity comment = EfunWebPageEntity.getAppCommentEntity("r1", "hero", "s1", "30",
                new EfunWebviewCallback() { });
        assertEquals(EfunWebPageEntity.EfunWebPageType.WEB_COMMENT, comment.getWebPageType());
        assertEquals("hero", comment.getRoleName());
        assertNull(comment.getUserId());
    }

    @Test
    public void permissionBuilderKeepsOrderDropsDuplicatesAndEmptyNames() {
        EfunPermissionEntity.Builder builder = new EfunPermissionEntity.Builder();
        // An empty builder gives a null array, not an empty one; empty, null or zero-length input
        // adds nothing.
        assertNull(builder.build().getPermissions());
        assertNull(builder.addPermission("").addPermission(null).addPermissions(new String[0]).build().getPermissions());

        // Duplicates keep their first position, so B, A, B, C, A becomes B, A, C.
        builder.addPermission("B").addPermission("A").addPermission("B").addPermissions(new String[]{"C", "A"});
        EfunPermissionEntity entity = builder.build();
        assertArrayEquals(new String[]{"B", "A", "C"}, entity.getPermissions());
        // build copies the list, so later additions do not reach an entity already built.
        builder.addPermission("D");
        assertEquals(3, entity.getPermissions().length);
    }
}
