package com.jalladex.utils.tuple;

/**
 * A school's client, the school itself and its integrations, fetched together.
 */
public class SchoolIntegrationTriple<C, S, I> {
	private final C client;
	private final S school;
	private final I integrationData;

	public SchoolIntegrationTriple(C client, S school, I integrationData) {
		this.client = client;
		this.school = school;
		this.integrationData = integrationData;
	}

	public C getClient() {
		return client;
	}

	public S getSchool() {
		return school;
	}

	public I getIntegrationData() {
		return integrationData;
	}
}
