/*
 * Holds the AnalyticsInitializer that registered it and overrides no methods.
 */
package com.action.hero.spin.util;

class ConfigCallbackAdapter implements c.d.b.c.a_2 {
    final AnalyticsInitializer outer;

    ConfigCallbackAdapter(AnalyticsInitializer initializer) {

        outer = initializer;
    }
}
