// Stand-in for the Facebook SDK's app events logger: records every event in one shared in-memory log.
package com.facebook.a;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class g {
    /** One logged event; value is null for events logged without one. */
    public static final class Event {
        public final String name;
        public final Double value;
        public final Bundle params;

        Event(String name, Double value, Bundle params) {
            this.name = name;
            this.value = value;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g a(Context context) {
        return INSTANCE;
    }

    public void a(String eventName) {
        record(eventName, null, null);
    }

    public void a(String eventName, Bundle params) {
        record(eventName, null, params);
    }

    public void a(BigDecimal amount, Currency currency) {
        Bundle params = new Bundle();
        params.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", amount.doubleValue(), params);
    }

    public void a(String eventName, double value, Bundle params) {
        record(eventName, value, params);
    }

    private static void record(String name, Double value, Bundle params) {
        EVENTS.add(new Event(name, value, params != null ? new Bundle(params) : new Bundle()));
    }

    /** Stand-in only: the shared event log, oldest first (tests may clear it). */
    public static List<Event> events() {
        return EVENTS;
    }
}
