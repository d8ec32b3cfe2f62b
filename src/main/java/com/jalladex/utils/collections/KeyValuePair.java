package com.jalladex.utils.collections;

import java.util.Objects;

/**
 * A key with its value; two pairs of equal keys and values are equal.
 */
public class KeyValuePair<K, V> {
	private final K key;
	private final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {return key;}

	public V getValue() {return value;}

	@Override
	public boolean equals(Object other) {
		return other instanceof KeyValuePair && Objects.equals(key, ((KeyValuePair<?, ?>) other).key) && Objects.equals(value, ((KeyValuePair<?, ?>) other).value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}
}
