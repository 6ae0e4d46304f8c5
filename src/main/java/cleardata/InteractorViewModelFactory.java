package cleardata;

import app.item.viewmodel.InteractorViewModel;
import com.zalridor.androidapp.view.cleardata.ClearDataActivity;

/**
 * Sets the ClearDataActivity fields the component fills; each call overwrites the field.
 */
public final class InteractorViewModelFactory {
  public static void injectViewModel(ClearDataActivity instance, InteractorViewModel value) {
    instance.viewModel = value;
  }
}
