package com.jalladex.utils.analytics.core.event.type;

/**
 * Something the user did that the analytics log reports, by its name.
 */
public interface AnalyticsEvent {
}
