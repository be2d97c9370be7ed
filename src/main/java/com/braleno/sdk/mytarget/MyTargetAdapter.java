/*
 * Both methods have the same effect: initSdk only forwards the consent flag through setUserPrivacy
 * to MyTargetPrivacy.
 */
package com.braleno.sdk.mytarget;

import com.my.target.common.MyTargetPrivacy;

/**
 * Passes the user's consent choice to the myTarget SDK, which needs no other setup.
 */
public final class MyTargetAdapter {

	public static void initSdk(boolean consent) {
		setUserPrivacy(consent);
	}

	public static void setUserPrivacy(boolean consent) {
		MyTargetPrivacy.setUserConsent(consent);
	}
}
