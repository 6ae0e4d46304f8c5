package app.work;

/**
 * Schedules the delayed runnables of {@link WorkManager}; Configuration2 keeps the one its builder
 * was given.
 */
public interface RunnableScheduler {
}
