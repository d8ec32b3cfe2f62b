package com.jalladex.studentlifemobileapi.resource.factory;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Changes values in a resource's JSON before the resource is built from it: each rule sets its
 * values in the JSON of the resource class it names.
 */
public class DataMutator {
	@NonNull private final List<DataMutatorRule> rules;

	public DataMutator(@NonNull List<DataMutatorRule> rules) {
		this.rules = rules;
	}

	/**
	 * Applies every matching rule in list order. When two rules set the same key, the later one
	 * wins.
	 */
	public void performMutation(@NonNull Class<?> resourceClass, @NonNull JSONObject json) throws JSONException {
		for (DataMutatorRule rule : rules) {
			// Compares classes by identity, so a subclass of the named class is left unchanged.
			if (rule.resourceClass != resourceClass) {continue;}
			for (Map.Entry<String, Object> change : rule.changes.entrySet()) {
				// put replaces any existing value. A null value removes the key instead.
				json.put(change.getKey(), change.getValue());
			}
		}
	}

	public static class DataMutatorRule {
		@NonNull private final Class<?> resourceClass;
		@NonNull private final Map<String, Object> changes;

		public DataMutatorRule(@NonNull Class<?> resourceClass, @NonNull Map<String, Object> changes) {
			this.resourceClass = resourceClass;
			this.changes = changes;
		}
	}
}
