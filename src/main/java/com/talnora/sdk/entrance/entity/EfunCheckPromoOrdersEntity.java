/*
 * Describes a promotion-order check for Google payment: a pay entity fixed to PAY_GOOGLE with user
 * and role details filled in, plus the promo type to check and the callback that receives the
 * result.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunCheckPromoCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

public class EfunCheckPromoOrdersEntity extends EfunPayEntity {

	public EfunCheckPromoOrdersEntity(String userid, String serverCode, String roleId, String roleName, String roleLevel,
									  PromoType promoType, EfunCheckPromoCallback checkPromoItemCallback){
		// Passes null for the five remaining pay parameters, so only user, server and role details
		// reach the base class.
		super(EfunPayType.PAY_GOOGLE, userid, serverCode, roleId, roleName, roleLevel,
				null,null, null, null, null);
		this.promoType = promoType;
		this.checkPromoItemCallback = checkPromoItemCallback;
	}

	/**
	 * Set only in the constructor and exposed without setters, so both stay fixed after
	 * construction.
	 */
	private PromoType promoType;
	private EfunCheckPromoCallback checkPromoItemCallback;

	public EfunCheckPromoCallback getCheckPromoItemCallback() {
		return checkPromoItemCallback;
	}


	public PromoType getPromoType() {
		return promoType;
	}

}
