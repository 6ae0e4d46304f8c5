package app.work;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;

import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The fields are private and have no setters, so the id, spec and tag set stay the objects passed
 * to the constructor.
 */
public abstract class WorkRequest {
    private UUID id;
    private WorkSpec workSpec;
    private Set<String> tags;

    protected WorkRequest(UUID id, WorkSpec workSpec, Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public String getStringId() {
        return id.toString();
    }

    public Set<String> getTags() {
        return tags;
    }

    public WorkSpec getWorkSpec() {
        return workSpec;
    }


    /**
     * B is the concrete builder type, so chained calls keep returning the subclass's builder.
     */
    public static abstract class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        boolean backoffCriteriaSet = false;
        UUID id;
        WorkSpec workSpec;
        Set<String> tags;

        /**
         * Package-private constructor to be used by subclasses.
         *
         * @param workerClass The {@link ListenableWorker} class to use to construct a {@link
         *                    WorkRequest}
         */
        Builder(Class<? extends ListenableWorker> workerClass) {
            // The tag set must exist before addTag below writes to it.
            tags = new HashSet<>();
            id = UUID.randomUUID();
            // The spec's id is the string form of the request id. build() keeps the two in step.
            workSpec = new WorkSpec(id.toString(), workerClass.getName());
            // Every request therefore carries its worker class name as a tag.
            addTag(workerClass.getName());
        }

        /**
         * Add a name tag to apply to the {@link WorkRequest}.
         *
         * @param tag A name tag to apply to the {@link WorkRequest}
         * @return The current {@link Builder}
         */
        public final B addTag(String tag) {
            tags.add(tag);
            return getThis();
        }

        /**
         * Specifies the {@link BackoffPolicy} for the {@link WorkRequest}, in
         * case you need to back off and retry.
         *
         * @param backoffPolicy The {@link BackoffPolicy} to use
         * @param backoffDelay  The backoff delay
         * @param timeUnit      The {@link TimeUnit} for {@code backoffDelay}
         * @return The current {@link Builder}
         */
        public final B setBackoffCriteria(
                 BackoffPolicy backoffPolicy,
                long backoffDelay,
                 TimeUnit timeUnit) {
            // This flag is what the subclass's buildInternal checks. The delay is stored in
            // milliseconds, so 30 with SECONDS gives 30000.
            backoffCriteriaSet = true;
            WorkSpec workSpec = this.workSpec;
            workSpec.backoffPolicy = backoffPolicy;
            workSpec.setBackoffDelayDuration(timeUnit.toMillis(backoffDelay));
            return getThis();
        }

        /**
         * Creates a {@link WorkRequest} built with this {@link Builder}.
         *
         * @return The built {@link WorkRequest}
         */
        public final W build() {
            // After building, the builder gets a new id and a new spec made from the old one. The
            // built request keeps the earlier id and spec object, and a second build() yields a
            // different request.
            W returnValue = buildInternal();
            id = UUID.randomUUID();
            workSpec = new WorkSpec(workSpec);
            // The new spec must carry the new id, or two requests would share one id.
            workSpec.id = id.toString();

            return returnValue;
        }

        /**
         * Returns a reference to this {@link Builder} so that the fluent pattern can be used.
         *
         * @return A reference to this {@link Builder}
         */
        abstract B getThis();

        /**
         * Creates an instance of {@link WorkRequest} in accordance with the subclass's rule
         * and implementation.
         *
         * @return An instance of the {@link WorkRequest}
         */
        abstract W buildInternal();

        /**
         * Sets the {@link Constraints} of the {@link WorkRequest}.
         *
         * @param constraints The {@link Constraints}
         * @return The current {@link Builder}
         */
        public final B setConstraints(Constraints constraints) {
            // Constraints are stored as given and are only checked in buildInternal.
            workSpec.constraints = constraints;
            return getThis();
        }
    }
}
