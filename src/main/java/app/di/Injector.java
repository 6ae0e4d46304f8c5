/*
 * Lists the fragment types that can have their fields filled by a component: one inject overload
 * per type, 21 in all, each taking the fragment and returning nothing. A caller passes a created
 * fragment, and the implementation writes values into it.
 */
package app.di;

import app.history.FavouritesFragment;
import app.history.HistoryFragment;
import app.home.introduction.HistoryIntroductionFragment;
import app.item.fragment.ItemFragment;
import app.item.pricehistory.PriceHistoryFragment;
import app.item.similar.SimilarItemsFragment;
import app.sales.SalesFragment;
import app.di3.SellerInfoFragment;
import auth.EmailSignInFragment;
import auth.RegistrationFragment;
import auth.RestorePasswordFragment;
import auth.SignInFragment;
import clipboard.ClipboardPopupFragment;
import error.ErrorSomethingWrongFragment;
import home.HomeFragment;
import home2.HomeTabsFragment;
import review.ReviewFragment;
import search.SearchFragment;
import settings.SettingsFragment;

public interface Injector {
  void inject(RegistrationFragment fragment);
  
  void inject(SignInFragment fragment);
  
  void inject(PriceHistoryFragment fragment);
  
  void inject(ClipboardPopupFragment fragment);
  
  void inject(FavouritesFragment fragment);
  
  void inject(RestorePasswordFragment fragment);
  
  void inject(SalesFragment fragment);
  
  void inject(SearchFragment fragment);
  
  void inject(ErrorSomethingWrongFragment fragment);
  
  /**
   * Shares its simple name with app.sales.SalesFragment; the overloads differ only by package, so
   * the argument's declared type picks one.
   */
  void inject(sales.SalesFragment fragment);
  
  void inject(HistoryFragment fragment);
  
  void inject(SellerInfoFragment fragment);
  
  void inject(SettingsFragment fragment);
  
  void inject(HistoryIntroductionFragment fragment);
  
  void inject(HomeTabsFragment fragment);
  
  void inject(HomeFragment fragment);
  
  void inject(EmailSignInFragment fragment);
  
  void inject(ItemFragment fragment);
  
  void inject(ReviewFragment fragment);
  
  void inject(SimilarItemsFragment fragment);
  
  /**
   * Likewise shares its simple name with home.HomeFragment and is chosen by declared type.
   */
  void inject(home2.HomeFragment fragment);
}
