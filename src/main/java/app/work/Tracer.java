package app.work;

/**
 * Traces the work that {@link WorkManager} runs. Configuration2 keeps one; the served WorkManager
 * (2.3.4) has no tracer of its own.
 */
public interface Tracer {
}
