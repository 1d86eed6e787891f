/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata), which no registry serves:
 * the members the game calls, keeping what it is told; nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAVirtualCurrency {

	/**
	 * each entry: order id, iap id, currency amount (Double), currency type, virtual currency
	 * amount (Double), payment type
	 */
	public static final List<Object[]> chargeRequests = new ArrayList<Object[]>();
	public static final List<String> chargeSuccesses = new ArrayList<String>();

	public static synchronized void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType, double virtualCurrencyAmount,
			String paymentType) {
		chargeRequests.add(new Object[] { orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType });
	}

	public static synchronized void onChargeSuccess(String orderId) {
		chargeSuccesses.add(orderId);
	}
}
