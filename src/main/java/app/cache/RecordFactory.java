/*
 * Holds no state; create returns a new instance on each call.
 */
package app.cache;

public final class RecordFactory {

    private RecordFactory() {

    }

    public static RecordFactory create() {
        return new RecordFactory();
    }
}
