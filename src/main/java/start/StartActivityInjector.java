package start;

import app.item4.InstallTracker;
import com.zalridor.androidapp.view.StartActivity;

/**
 * Sets the StartActivity fields the component fills; each call overwrites the field.
 */
public final class StartActivityInjector {
  public static void setStatisticsRepository(StartActivity instance, InstallTracker value) {
    instance.statisticsRepository = value;
  }
}
