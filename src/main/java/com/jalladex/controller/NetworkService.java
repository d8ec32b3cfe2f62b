/*
 * Asks the system's connectivity service for the active network on each call, so the answer
 * reflects the current state rather than a stored one.
 */
package com.jalladex.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * Whether the device is on a network.
 */
public class NetworkService {
	@NonNull private final Context context;

	public NetworkService(@NonNull Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as not connected.
		return network != null && network.isConnected();
	}
}
