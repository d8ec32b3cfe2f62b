package com.jalladex.model.page;

/**
 * The steps of the onboarding after sign-up, in their order.
 */
public enum PageType {
	/**
	 * Ordinals follow this order: PROFILE_PICTURE is 0, FAVORITES is 1.
	 */
	PROFILE_PICTURE,
	FAVORITES
}
