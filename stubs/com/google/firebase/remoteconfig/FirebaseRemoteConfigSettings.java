/*
 * Stand-in for FirebaseRemoteConfigSettings (com.google.firebase:firebase-config), kept beside the
 * FirebaseRemoteConfig stand-in, which says why. Holds the minimum fetch interval.
 */
package com.google.firebase.remoteconfig;

/**
 * Unlike the Firebase class, this one has no fetch timeout, so setFetchTimeoutInSeconds and its
 * getter are absent.
 */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchInterval;
    }

    public static class Builder {
        // Firebase's default: 12 hours.
        private long minimumFetchInterval = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + duration + " is an invalid argument");
            }
            minimumFetchInterval = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
