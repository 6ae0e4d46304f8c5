package workimpl;

import app.work.Tracer;

/**
 * The tracer {@link app.work.Configuration2} uses when its builder sets none.
 */
public final class DefaultTracer implements Tracer {
}
