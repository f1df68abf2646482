/*
 * Takes every value of a pay request in one constructor and exposes them through getters. The role
 * and server fields go through the inherited setters, because the base constructor accepts only
 * userId.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * Pay request: the pay channel, the role paying and what is bought.
 */
public class EfunPayEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;
    private EfunPayType payType;
    private String productId;
    private String price;
    private String currency;
    private String creditId;
    private String remark;

    /**
     * The argument order differs from the field order: serverCode comes right after userId and
     * before the role values, and all ten strings share one type, so the compiler cannot catch
     * swapped arguments.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String productId, String price, String currency, String creditId,
                         String remark) {
        super(userId);
        this.payType = payType;
        setServerCode(serverCode);
        setRoleId(roleId);
        setRoleName(roleName);
        setRoleLevel(roleLevel);
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.creditId = creditId;
        this.remark = remark;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreditId() {
        return creditId;
    }

    public String getRemark() {
        return remark;
    }
}
