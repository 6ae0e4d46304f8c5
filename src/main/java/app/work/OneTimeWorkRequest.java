package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

/**
 * A {@link WorkRequest} for a single, one-time
 * {@link ListenableWorker}.  Use this class to configure a one-time request.
 *
 */

public final class OneTimeWorkRequest extends WorkRequest {

    /**
     * Package-private constructor to be used by {@link Builder}.
     *
     * @param builder The {@link Builder} for this {@link OneTimeWorkRequest}
     */
    OneTimeWorkRequest(Builder builder) {
        // The request takes the builder's current id, spec and tag set. build() then moves the
        // builder on to a new id and spec.
        super(builder.id, builder.workSpec, builder.tags);
    }

    /**
     * Creates a new {@link OneTimeWorkRequest} for the specified {@link ListenableWorker} class.
     *
     * @param workerClass The {@link ListenableWorker} class to use to construct a {@link WorkRequest}
     * @return A {@link OneTimeWorkRequest} for the specified {@link ListenableWorker} class
     */
    public static OneTimeWorkRequest create(Class<? extends ListenableWorker> workerClass) {
        // Builds with no builder calls beyond the constructor, so the worker class name is the
        // only tag.
        return new Builder(workerClass).build();
    }

    /**
     * A {@code Builder} for {@link OneTimeWorkRequest}s.
     */

    public static final class Builder
            extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {

        /**
         * Creates a builder that uses an {@link OverwritingInputMerger}.
         *
         * @param workerClass The {@link ListenableWorker} class to use to construct a {@link
         *                    WorkRequest}
         */
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
            // Set after super() because the base constructor is what creates workSpec.
            workSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
        }

        @Override
        Builder getThis() {
            return this;
        }

        /**
         * Creates the {@link OneTimeWorkRequest} defined by this {@link Builder}.
         *
         * @return The constructed {@link OneTimeWorkRequest}
         */
        @Override
        OneTimeWorkRequest buildInternal() {
            // On API 23 and up, an idle-mode constraint cannot be combined with backoff criteria
            // or a foreground run, and the request fails at build time. Below API 23 neither check
            // runs.
            if (backoffCriteriaSet) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && workSpec.constraints.requiresDeviceIdle()) {
                    throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
                }
            }
            if (workSpec.runInForeground) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && workSpec.constraints.requiresDeviceIdle()) {
                    throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
                }
            }
            return new OneTimeWorkRequest(this);
        }
    }
}
