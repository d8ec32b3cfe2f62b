package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * The user's account with the school: balances and whether a hold is on it.
 */
public class UserFinance extends Resource {
	public String balance_currency;
	/**
	 * Balances stay as the text sent, with the currency in its own field.
	 */
	public String balance;
	public String secondary_balance_name;
	public String secondary_balance_currency;
	public String secondary_balance;
	public boolean hold;

	public UserFinance(@NonNull JSONObject json) {
		super(json);
	}
}
