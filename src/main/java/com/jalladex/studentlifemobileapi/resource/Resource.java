/*
 * The constructor walks the subclass's public instance fields and converts each JSON value through
 * the private fromJSON. That method recurses into lists and into nested Resource types, which it
 * builds through their JSONObject constructors. toJSON reverses the conversion for toJSONObject.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The one JSON mapping of the web service's resources: each public field of a subclass takes the
 * JSON value of the same name. Lists are mutable and never null; a missing value leaves the
 * field at its default. Subclass fields therefore take no initialisers, which would run after
 * this constructor. toJSONObject() gives the JSON back, keys without a field included.
 */
public abstract class Resource {
	@NonNull private final JSONObject source;

	protected Resource(@NonNull JSONObject json) {
		source = json;
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {continue;}
			try {
				Object value = fromJSON(field.getGenericType(), json.opt(field.getName()));
				// A null for a primitive field is skipped, since Field.set throws when given null
				// for a primitive. The field keeps 0 or false.
				if (value != null || !field.getType().isPrimitive()) {
					field.set(this, value);
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				// Any conversion failure is rethrown with the class and field named, e.g. a string
				// under an int field.
				throw new IllegalArgumentException(getClass().getSimpleName() + "." + field.getName() + ": " + e, e);
			}
		}
	}

	@NonNull
	public static <T extends Resource> T fromJSON(@NonNull Class<T> type, @NonNull JSONObject json) throws ReflectiveOperationException {
		// Requires the subclass to declare a public constructor taking a single JSONObject.
		return type.getConstructor(JSONObject.class).newInstance(json);
	}

	@Nullable
	private static Object fromJSON(@NonNull Type type, @Nullable Object value) throws ReflectiveOperationException {
		Class<?> rawType = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		// Lists come before the null check, so a missing or non-array value yields an empty list.
		if (List.class.isAssignableFrom(rawType)) {
			List<Object> list = new ArrayList<>();
			if (value instanceof JSONArray) {
				Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
				for (int i = 0; i < ((JSONArray) value).length(); i++) {
					list.add(fromJSON(elementType, ((JSONArray) value).opt(i)));
				}
			}
			return list;
		}
		if (value == null || value == JSONObject.NULL) {return null;}
		// Numbers are narrowed to the field's width: 3.7 under an int field gives 3.
		if (rawType == int.class || rawType == Integer.class) {return ((Number) value).intValue();}
		if (rawType == long.class || rawType == Long.class) {return ((Number) value).longValue();}
		if (rawType == double.class || rawType == Double.class) {return ((Number) value).doubleValue();}
		if (rawType == boolean.class || rawType == Boolean.class) {return value;}
		// Any value under a String field is stringified: the number 5 becomes "5".
		if (rawType == String.class) {return value.toString();}
		if (Resource.class.isAssignableFrom(rawType)) {return fromJSON(rawType.asSubclass(Resource.class), (JSONObject) value);}
		return value;
	}

	@NonNull
	public JSONObject toJSONObject() {
		try {
			// Reparsing the source's text makes a copy, so the puts below leave the constructor's
			// JSON unchanged.
			JSONObject json = new JSONObject(source.toString());
			for (Field field : getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					json.put(field.getName(), toJSON(field.get(this)));
				}
			}
			return json;
		} catch (JSONException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@NonNull
	private static Object toJSON(@Nullable Object value) {
		// JSONObject.NULL keeps the key present, whereas putting null would remove it.
		if (value == null) {return JSONObject.NULL;}
		if (value instanceof Resource) {return ((Resource) value).toJSONObject();}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object element : (List<?>) value) {
				array.put(toJSON(element));
			}
			return array;
		}
		return value;
	}
}
