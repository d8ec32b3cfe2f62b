/*
 * Holds the current school's client for readers on any thread; setting it, null included, posts
 * only onModelChanged, with no callback of its own.
 */
package com.jalladex.model.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.resource.Client;

/**
 * The client that runs the current school's app.
 */
public class ClientModel {
	@NonNull private final ModelManager model;
	@Nullable private volatile Client client;

	public ClientModel(@NonNull ModelManager model) {
		this.model = model;
	}

	@Nullable
	public Client getClient() {
		return client;
	}

	public void setClient(@Nullable Client client) {
		this.client = client;
		model.notifyModelChanged();
	}
}
