package app.work2;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the constraints of {@link WorkSpec}s and reports which of them are met.
 */

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

  private final static String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
  private final WorkConstraintsCallback listener;
  private final ConstraintController[] constraintControllers;
  private final Object lock;

  public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor,
      WorkConstraintsCallback callback) {
    // Controllers get the application context, so none of them holds on to a shorter-lived
    // context.
    Context appContext = context.getApplicationContext();
    // Save the listener object.
    listener = callback;

    // Create constraint trackers.
    constraintControllers = new ConstraintController[]{
        new BatteryChargingController(appContext, taskExecutor),
        new BatteryNotLowController(appContext, taskExecutor),
        new StorageNotLowController(appContext, taskExecutor),
        new NetworkConnectedController(appContext, taskExecutor),
        new NetworkUnmeteredController(appContext, taskExecutor),
        new NetworkNotRoamingController(appContext, taskExecutor),
        new NetworkMeteredController(appContext, taskExecutor)
    };

    // One lock serializes controller callbacks with isAllowed, replace and reset.
    lock = new Object();
  }

  // Reports the ids that no controller constrains any more.
  @Override
  public void onConstraintMet(List<String> workSpecIds) {
    synchronized (lock) {
      List<String> onAllConstraintsMet = new ArrayList<>();
      for (String workSpecId : workSpecIds) {
        // Every controller is asked again, so an id freed by one controller is held back while
        // another still constrains it.
        if (isAllowed(workSpecId)) {
          Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
          onAllConstraintsMet.add(workSpecId);
        }
      }
      if (listener != null) {
        // Called even when no id passed, with an empty list.
        listener.onAllConstraintsMet(onAllConstraintsMet);
      }
    }
  }

  // Passes the ids whose constraints are no longer met on to the listener.
  @Override
  public void onConstraintNotMet(List<String> workSpecIds) {
    synchronized (lock) {
      if (listener != null) {
        // Passed on unfiltered; one controller no longer being met is enough.
        listener.onAllConstraintsNotMet(workSpecIds);
      }
    }
  }

  /**
   * @param workSpecId The {@link WorkSpec} to check
   * @return {@code true} If all the constraint proxies are allowing {@link WorkSpec}s to be
   * scheduled.
   */
  public boolean isAllowed(String workSpecId) {
    // Returns false at the first constraining controller, so array order only decides which
    // controller gets logged.
    synchronized (lock) {
      for (ConstraintController controller : constraintControllers) {
        if (controller.isWorkSpecConstrained(workSpecId)) {
          Logger.get().debug(TAG, String.format("Work %s constrained by %s",
              workSpecId,
              controller.getClass().getSimpleName()));
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Replaces the current set of {@link WorkSpec}s to schedule.
   *
   * @param workSpecs the new {@link Iterable} of {@link WorkSpec}s to schedule
   */
  public void replace(Iterable<WorkSpec> workSpecs) {
    synchronized (lock) {
      // Callbacks are detached before any controller gets the new set and restored only after all
      // have it. No update then reaches onConstraintMet or onConstraintNotMet while the controllers disagree about which specs
      // are tracked.
      for (ConstraintController controller : constraintControllers) {
        controller.setCallback(null);
      }
      for (ConstraintController controller : constraintControllers) {
        controller.replace(workSpecs);
      }
      for (ConstraintController controller : constraintControllers) {
        controller.setCallback(this);
      }
    }
  }

  public void reset() {
    synchronized (lock) {
      for (ConstraintController controller : constraintControllers) {
        controller.reset();
      }
    }
  }
}
