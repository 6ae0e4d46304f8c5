package app.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Operation;

import workimpl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * Enqueues and cancels work.
 */
@SuppressLint("AddedAbstractMethod")
public abstract class WorkManager {

    /**
     * Protected, so only subclasses can create an instance.
     */
    protected WorkManager() {
    }

    /**
     * Initializes {@link WorkManager} with the given configuration.
     *
     * @param context       The context
     * @param configuration The custom global {@link Configuration2}
     */
    public static void initialize(Context context, Configuration2 configuration) {
        // All instance handling is done by WorkManagerImpl.
        WorkManagerImpl.initialize(context, configuration);
    }

    /**
     * Gets the {@link WorkManager} instance.  To initialize it, call {@link
     * WorkManager#initialize(Context, Configuration2)}.
     *
     * @param context the context
     * @return The {@link WorkManager} instance
     */
    public static WorkManager getInstance(Context context) {
        // Delegates to WorkManagerImpl, which decides which instance is returned.
        return WorkManagerImpl.getInstance(context);
    }

    /**
     * Enqueues a {@link OneTimeWorkRequest} under a unique name with the given policy.
     *
     * @param uniqueWorkName the unique name for this work
     * @param existingWorkPolicy the policy to apply if work with this name already exists
     * @param work the {@link OneTimeWorkRequest} to enqueue
     * @return A {@link Operation} for this enqueue
     */
    public abstract Operation enqueueUniqueWork(
             String uniqueWorkName,
             ExistingWorkPolicy existingWorkPolicy,
             OneTimeWorkRequest work);

    /**
     * Enqueues one or more {@link WorkRequest} (s).
     *
     * @param workRequests One or more {@link WorkRequest}s to enqueue
     * @return A {@link Operation} for this enqueue
     */
    public abstract Operation enqueue(List<? extends WorkRequest> workRequests);

    /**
     * Enqueues a {@link WorkRequest}.
     *
     * @param workRequest The {@link WorkRequest} to enqueue
     * @return A {@link Operation} for this enqueue
     */
    public final Operation enqueue(WorkRequest workRequest) {
        // Wraps the request in an immutable one-element list, so subclasses implement only the
        // list overload. A null request becomes a list holding null.
        return enqueue(Collections.singletonList(workRequest));
    }



    /**
     * Cancels all work with the given tag.
     *
     * @param tag The tag used to identify the work
     * @return A {@link Operation} for this cancellation
     */
    public abstract Operation cancelAllWorkByTag(String tag);

}
