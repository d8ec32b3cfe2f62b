package com.jalladex.utils.tuple;

/**
 * Three values fetched together: a store, its campus service and the store's HTTP status.
 */
public class StoreBundle<A, B, C> {
	private final A first;
	private final B second;
	private final C third;

	public StoreBundle(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}
}
