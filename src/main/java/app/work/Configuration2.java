package app.work;

import android.os.Build;
import android.util.Log;

import androidx.work.InputMergerFactory;
import androidx.work.WorkerFactory;

import workimpl.DefaultTracer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Global configuration for {@link WorkManager}.
 */
public final class Configuration2 {

    /**
     * The {@link WorkerFactory}; the default one unless the builder set another.
     */
    final WorkerFactory workerFactory;

    /**
     * The main {@link java.util.concurrent.Executor}; a fixed thread pool unless the builder set
     * another.
     */
    final Executor executor;

    /**
     * The {@link InputMergerFactory}; the default one unless the builder set another.
     */
    final InputMergerFactory inputMergerFactory;

    /**
     * The lowest job scheduler id.
     *
     * Defaults to 0
     *
     * @see #getMinJobSchedulerId()
     */
    final int minJobSchedulerId;

    /**
     * The highest job scheduler id.
     *
     * Defaults to {@link Integer#MAX_VALUE}
     *
     * @see #getMaxJobSchedulerId()
     */
    final int maxJobSchedulerId;

    /**
     * The scheduler limit.
     *
     * Defaults to 20
     *
     * @see #getMaxSchedulerLimit()
     */
    final int maxSchedulerLimit;

    /**
     * The {@link Tracer}; a {@link DefaultTracer} unless the builder set another.
     */
    final Tracer tracer;

    /**
     * The process name.
     */
    final String processName;

    /**
     * The minimum {@link Log} level.  Defaults to {@link Log#INFO}.
     *
     * @see #getMinimumLoggingLevel()
     */
    final int loggingLevel;

    /**
     * The {@link java.util.concurrent.Executor} for background tasks; a fixed thread pool unless
     * the builder set another.
     */
    final Executor taskExecutor;

    /**
     * The {@link RunnableScheduler} set on the builder.
     */
    final RunnableScheduler runnableScheduler;

    /**
     * Each executor, factory and tracer the builder left null gets a default here. The ints, the
     * scheduler and the process name are copied as they are, so a null scheduler or process name
     * stays null.
     */
    Configuration2(Builder builder) {
        if (builder.executor == null) {
            executor = createDefaultExecutor();
        } else {
            executor = builder.executor;
        }

        if (builder.taskExecutor == null) {
            // This is a separate default pool from the main executor, so when neither is set the
            // two never share threads.
            taskExecutor = createDefaultExecutor();
        } else {
            taskExecutor = builder.taskExecutor;
        }

        if (builder.workerFactory == null) {
            workerFactory = WorkerFactory.getDefaultWorkerFactory();
        } else {
            workerFactory = builder.workerFactory;
        }

        if (builder.inputMergerFactory == null) {
            inputMergerFactory = InputMergerFactory.getDefaultInputMergerFactory();
        } else {
            inputMergerFactory = builder.inputMergerFactory;
        }

        if (builder.tracer == null) {
            tracer = new DefaultTracer();
        } else {
            tracer = builder.tracer;
        }

        minJobSchedulerId = builder.minJobSchedulerId;
        maxJobSchedulerId = builder.maxJobSchedulerId;
        maxSchedulerLimit = builder.maxSchedulerLimit;
        loggingLevel = builder.loggingLevel;
        runnableScheduler = builder.runnableScheduler;
        processName = builder.processName;
    }

    /**
     * Each call starts a new fixed pool, so every default executor owns its own threads.
     */
    private Executor createDefaultExecutor() {
        int maxThreads = calculateThreads();
        return Executors.newFixedThreadPool(maxThreads);
    }

    // One thread less than the processors, kept between 2 and 4.
    private static int calculateThreads() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 8 processors this gives min(7, 4) = 4 threads. With 2 processors it gives min(1, 4)
        // = 1, which is raised to 2.
        return Math.max(2, Math.min(availableProcessors - 1, 4));
    }

    /**
     * @return The process name.
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * @return The minimum {@link Log} level.
     */
    public int getMinimumLoggingLevel() {
        return loggingLevel;
    }

    /**
     * @return The {@link RunnableScheduler} set on the builder.
     */
    public RunnableScheduler getRunnableScheduler() {
        return runnableScheduler;
    }

    /**
     * @return The main {@link Executor}.
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * @return The {@link InputMergerFactory}.
     */
    public InputMergerFactory getInputMergerFactory() {
        return inputMergerFactory;
    }

    /**
     * @return The scheduler limit, halved on API level 23.
     */
    public int getMaxSchedulerLimit() {
        // Integer division, so the default 20 gives 10, and an odd limit such as 21 also gives 10.
        // Only API level 23 exactly is affected.
        if (Build.VERSION.SDK_INT == 23) {
            return maxSchedulerLimit / 2;
        }
        return maxSchedulerLimit;
    }

    /**
     * @return The lowest job scheduler id.
     */
    public int getMinJobSchedulerId() {
        return minJobSchedulerId;
    }

    /**
     * @return The highest job scheduler id.
     */
    public int getMaxJobSchedulerId() {
        return maxJobSchedulerId;
    }

    /**
     * @return The {@link Tracer}.
     */
    public Tracer getTracer() {
        return tracer;
    }

    /**
     * @return The {@link Executor} for background tasks.
     */
    public Executor getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * @return The {@link WorkerFactory}.
     */
    public WorkerFactory getWorkerFactory() {
        return workerFactory;
    }


    /**
     * The builder for {@link Configuration2}
     *
     */
    public static final class Builder {
        /**
         * A null here means the default is used when the configuration is built.
         */
        Executor executor;
        WorkerFactory workerFactory;
        InputMergerFactory inputMergerFactory;
        Executor taskExecutor;
        Tracer tracer;
        RunnableScheduler runnableScheduler;
        String processName;
        int loggingLevel = Log.INFO;
        int minJobSchedulerId = 0;
        int maxJobSchedulerId = Integer.MAX_VALUE;
        int maxSchedulerLimit = 20;

        /**
         * @return An instance of the {@link Configuration2} object.
         */
        public Configuration2 build() {
            // Each call creates a new configuration, with new default executors for any executor
            // left null.
            return new Configuration2(this);
        }

    }

    public interface TaskProvider {

        /**
         * @return The {@link Configuration2}.
         */
        Configuration2 getConfiguration();
    }
}
