/*
 * Describes a promotion-order consume request for Google payment: a pay entity fixed to PAY_GOOGLE
 * with user and role details, plus the promo type to consume and the callback that receives the
 * result.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunConsumePromoCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

public class EfunConsumePromoOrdersEntity extends EfunPayEntity {

	public EfunConsumePromoOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel,
										PromoType promoType, EfunConsumePromoCallback consumePromoItemCallback) {
		// Passes null for the five remaining pay parameters, so only user, server and role details
		// reach the base class.
		super(EfunPayType.PAY_GOOGLE, userId, serverCode, roleId, roleName, roleLevel,
				null,null, null, null, null);
		this.promoType = promoType;
		this.consumePromoItemCallback = consumePromoItemCallback;
	}

	/**
	 * Set only in the constructor and exposed without setters, so both stay fixed after
	 * construction.
	 */
	private PromoType promoType;
	private EfunConsumePromoCallback consumePromoItemCallback;

	public EfunConsumePromoCallback getConsumePromoItemCallback() {
		return consumePromoItemCallback;
	}


	public PromoType getPromoType() {
		return promoType;
	}

}
