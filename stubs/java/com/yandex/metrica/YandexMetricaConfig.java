/*
 * Carries the key and sending flag that YandexMetrica.activate reads; sending defaults to on.
 */
package com.yandex.metrica;

/**
 * Stand-in for AppMetrica's activation settings: the API key and whether statistics are sent.
 */
public final class YandexMetricaConfig {
    final String apiKey;
    final boolean statisticsSending;

    private YandexMetricaConfig(String apiKey, boolean statisticsSending) {
        this.apiKey = apiKey;
        this.statisticsSending = statisticsSending;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private boolean statisticsSending = true;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withStatisticsSending(boolean enabled) {
            statisticsSending = enabled;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey, statisticsSending);
        }
    }
}
