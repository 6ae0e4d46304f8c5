/*
 * Declares the application-level object graph on top of CoreComponent. It inherits every core
 * getter and adds getters for app-wide objects such as the SearchViewModel, AuthInteractor and
 * SalesRepository. Its inject methods fill the fields of activities, a worker and a messaging
 * service. AppComponentImpl implements it from a CoreComponent, so core objects reach activities
 * through this interface.
 */
package app.di;

import auth.AuthInteractor;
import app.item4.AliexpressItemRepository;
import app.history.HistoryInteractor;
import home.HomeInteractor;
import search.SearchViewModel;
import app.utils.ReferralLinkManager;
import app.sales.SalesRepository;

import com.zalridor.androidapp.data.CurrencyRatesWorker;
import com.zalridor.androidapp.util.firebase.FcmService;
import com.zalridor.androidapp.view.StartActivity;
import com.zalridor.androidapp.view.about.AboutActivity;
import com.zalridor.androidapp.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.androidapp.view.auth.AuthActivity;
import com.zalridor.androidapp.view.cleardata.ClearDataActivity;
import com.zalridor.androidapp.view.instruction.InstructionActivity;
import com.zalridor.androidapp.view.item.ItemActivity;
import com.zalridor.androidapp.view.navigation.NavigationActivity;
import com.zalridor.androidapp.view.support.SupportActivity;

public interface AppComponent extends CoreComponent {
    SearchViewModel getRatesRepository();

    /**
     * Inject methods return nothing: they write dependencies into the instance passed in, so they
     * must run before that instance reads those fields.
     */
    void inject(NavigationActivity activity);

    void inject(InstructionActivity activity);

    void injectStartActivity(StartActivity activity);

    AuthInteractor getApiService();

    void injectAuth(AuthActivity activity);

    void injectAnalyticsPermission(AnalyticsPermissionActivity activity);

    ReferralLinkManager getHttpClient();

    void injectAbout(AboutActivity activity);

    HomeInteractor getNotifier();

    void inject(ItemActivity activity);

    void injectCurrencyRatesWorker(CurrencyRatesWorker worker);

    void inject(ClearDataActivity activity);

    void inject(SupportActivity activity);

    void injectFcmService(FcmService service);

    SalesRepository getDatabase();

    HistoryInteractor getItemStore();

    AliexpressItemRepository getAccountRepository();

    /**
     * Returns the home2 HomeInteractor, a different type from the home.HomeInteractor returned by
     * getNotifier.
     */
    home2.HomeInteractor getSessionManager();
}
