/*
 * Contract for running a Tasks.Command on a caller-chosen Executor, with a Tasks.CommandResult
 * passed alongside.
 */
package app.task;

import java.util.concurrent.Executor;

public interface TaskRunner {

    void execute(Tasks.Command command, Executor executor, Tasks.CommandResult commandResult);

}
