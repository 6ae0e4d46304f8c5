package app.task;

/**
 * The command and result types that {@link TaskRunner} names. Nothing in the app calls a member of
 * them.
 */
public final class Tasks {

    private Tasks() {
    }

    public interface Command {
    }

    public interface CommandResult {
    }
}
