/*
 * Adapts app.work's WorkManager onto androidx.work. initialize copies each setting of a
 * Configuration2 (executors, worker and input-merger factories, log level, job-id range, scheduler
 * limit) into an androidx Configuration, initializes the library with it and wraps the library's
 * instance. getInstance wraps the library's instance lazily when initialize has not run first.
 * Every enqueue goes through convert, which rebuilds each app.work request as an androidx
 * OneTimeWorkRequest. The static instance is read and written only inside the two synchronized
 * static methods, so both use the class lock.
 */
package workimpl;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.Operation;
import androidx.work.impl.model.WorkSpec;

import app.work.Configuration2;
import app.work.OneTimeWorkRequest;
import app.work.WorkManager;
import app.work.WorkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The {@link WorkManager} of app.work: it hands its requests on to the served WorkManager
 * (androidx.work), which stores and runs them.
 */
public final class WorkManagerImpl extends WorkManager {

    /**
     * initialize overwrites this even when getInstance has already filled it, so the wrapper a
     * caller holds depends on which of the two ran first.
     */
    private static WorkManagerImpl instance;

    private final androidx.work.WorkManager workManager;

    private WorkManagerImpl(androidx.work.WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Must run before anything else touches androidx.work, because androidx WorkManager.initialize
     * refuses to run a second time once the library is set up.
     */
    public static synchronized void initialize(Context context, Configuration2 configuration) {
        androidx.work.WorkManager.initialize(context, new Configuration.Builder()
                .setExecutor(configuration.getExecutor())
                .setTaskExecutor(configuration.getTaskExecutor())
                .setWorkerFactory(configuration.getWorkerFactory())
                .setInputMergerFactory(configuration.getInputMergerFactory())
                .setMinimumLoggingLevel(configuration.getMinimumLoggingLevel())
                .setJobSchedulerJobIdRange(configuration.getMinJobSchedulerId(), configuration.getMaxJobSchedulerId())
                .setMaxSchedulerLimit(configuration.getMaxSchedulerLimit())
                .build());
        instance = new WorkManagerImpl(androidx.work.WorkManager.getInstance(context));
    }

    /**
     * Without an earlier initialize, this wraps whatever instance androidx.work provides on its
     * own, so none of the Configuration2 settings apply.
     */
    public static synchronized WorkManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManagerImpl(androidx.work.WorkManager.getInstance(context));
        }
        return instance;
    }

    @Override
    public Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy,
                                       OneTimeWorkRequest work) {
        // The single request is wrapped in a one-element list so that it goes through the same
        // convert step as enqueue.
        return workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy,
                convert(Collections.singletonList(work)));
    }

    @Override
    public Operation enqueue(List<? extends WorkRequest> workRequests) {
        return workManager.enqueue(convert(workRequests));
    }

    @Override
    public Operation cancelAllWorkByTag(String tag) {
        return workManager.cancelAllWorkByTag(tag);
    }

    // Every app.work request is one-time; each becomes the served request for the same worker,
    // with its tags, constraints and backoff.
    private static List<androidx.work.OneTimeWorkRequest> convert(List<? extends WorkRequest> requests) {
        // Built in request order, so the converted list lines up with the input list one to one.
        List<androidx.work.OneTimeWorkRequest> converted = new ArrayList<>();
        for (WorkRequest request : requests) {
            WorkSpec spec = request.getWorkSpec();
            androidx.work.OneTimeWorkRequest.Builder builder;
            try {
                // The worker is found by its class name. A name that cannot be loaded aborts the
                // whole batch with IllegalArgumentException, so none of the list is enqueued, and
                // a class that is not a ListenableWorker makes asSubclass throw.
                builder = new androidx.work.OneTimeWorkRequest.Builder(
                        Class.forName(spec.workerClassName).asSubclass(ListenableWorker.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            // WorkSpec keeps its durations in milliseconds, so the backoff and initial delay are
            // passed on in that unit.
            builder.setConstraints(spec.constraints)
                    .setBackoffCriteria(spec.backoffPolicy, spec.backoffDelayDuration, TimeUnit.MILLISECONDS)
                    .setInputData(spec.input)
                    .setInitialDelay(spec.initialDelay, TimeUnit.MILLISECONDS);
            // Tags are copied one by one because the builder only adds them singly.
            for (String tag : request.getTags()) {
                builder.addTag(tag);
            }
            converted.add(builder.build());
        }
        return converted;
    }
}
