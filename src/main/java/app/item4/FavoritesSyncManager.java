package app.item4;

import app.api.ZalridorRepository;
import app.migration.ItemRepository;
import app.log.Log2;
import app.crash.CrashReporter;
import app.model.CurrencyInfo;
import app.item.PricePoint;
import app.item.TrackedItem;
import app.torlavo.TorlaVoItem;
import app.torlavo.TorlaVoPrice;
import prefs.PreferenceStore;
import session.UserSession;

import com.zalridor.androidapp.data.source.remote.model.PriceModel;
import com.zalridor.androidapp.data.source.remote.model.aliexpress.FavoriteItemResponse;
import com.zalridor.androidapp.data.source.remote.model.auth.AuthResponse;
import com.zalridor.androidapp.data.source.remote.model.auth.EmailConfirmResponse;
import com.zalridor.androidapp.model.AuthUser;
import com.zalridor.androidapp.model.item.Item;
import com.zalridor.androidapp.model.item.Price;
import com.zalridor.androidapp.util.Shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.zalridor.androidapp.data.source.remote.model.auth.RestorePasswordRequest;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.HttpException;

import app.base.ConsumerObserver;

/**
 * Keeps local favorites and their prices in line with the remote favorites list, using the session
 * token for remote calls.
 */
public class FavoritesSyncManager {

	private ZalridorRepository api;
	private ItemRepository itemRepository;
	private UserSession configProvider;

	public FavoritesSyncManager(ZalridorRepository api, ItemRepository itemRepository, PreferenceStore preferenceStore, UserSession userSession) {
		this.api = api;
		this.itemRepository = itemRepository;
		this.configProvider = userSession;
	}

	/**
	 * Both callbacks receive the filtered list, not the input, so items dropped for lacking a
	 * price are never saved or unmarked. An empty list still makes the remote call.
	 */
	private Completable addToFavorites(List<Item> items) {

		List<Item> itemsWithPrice = new ArrayList<>();
		for (Item i : items) {
			 if (i.getLastPrice() != null) {
				 itemsWithPrice.add(i);
			 }
		}

		return  api.addFavorites(configProvider.getToken(), itemsWithPrice)
				.doOnComplete( () -> {onFavoritesAdded(itemsWithPrice);})
				.doOnError( (error) -> {onFavoritesAddFailed(itemsWithPrice, error);})
				;
	}

	private void onFavoritesAdded(List<Item> items) {
		Log2.verbose("Item was added to favorites");

		for (Item i : items) {
			this.itemRepository.saveItem(i);
			this.itemRepository.addFav(i);

		}
	}

	private void onFavoritesAddFailed(List<Item> itemsWithPrice, Throwable e) {
		Log2.verbose("Item was not added to favorites. Error: %s", e.getLocalizedMessage());
		e.printStackTrace();

		// Removal goes by shop and item ID, not by the Item instance.
		for (Item i : itemsWithPrice) {
			this.itemRepository.removeFav(i.getShop(), i.getItemId());

		}
	}


	public Single<AuthResponse> registerNewUser(AuthUser user) {
		return this.api.registerWithEmail(user);
	}

	public Single<String> authUser(AuthUser user, String idpToken) {
		return this.api.authWithSocial(user, idpToken);
	}


	/**
	 * Compares the raw yyyy-MM-dd strings; with that fixed-width format, string order equals date
	 * order, e.g. day 09 sorts before day 10 of the same month.
	 */
	private static int comparePriceDates(PriceModel p1, PriceModel p2) {
		return p1.getDate().compareTo(p2.getDate());
	}

	/**
	 * Updates saved items with the remote prices and emits the favorites that are not saved locally
	 * */
	private void getItemsNeededToDownload(List<FavoriteItemResponse> favoriteItems, SingleEmitter<List<FavoriteItemResponse>> emitter) {

		Log2.info("getItemsNeededToDownload started favoriteItems size = %s", favoriteItems.size());

		// Read once; matched items are updated in place on these instances.
		List<Item> savedItems = itemRepository.getAllSavedItems();
		List<FavoriteItemResponse> itemsToDownload = new ArrayList<>();
		List<Price> pricesToSave = new ArrayList<>();

		// Each favorite has its own try, so a parse or lookup failure skips only that favorite.
		// Prices it added to pricesToSave before failing are still saved.
		for (FavoriteItemResponse favoriteItem: favoriteItems) {
			try {

				boolean foundItem = false;

				for (Item localItem : savedItems) {



					// The remote numeric ID is compared in its string form.
					if (localItem.getShop() == favoriteItem.getShop() && localItem.getItemId().equals(favoriteItem.getid().toString())) {

						foundItem = true;

						// first of all, check the price of the favorite item.
						String maxPriceStrFav = favoriteItem.getmaxprice();
						// A missing or zero max price skips the favorite-price step; a non-numeric
						// one throws and skips this favorite.
						if (maxPriceStrFav != null && Double.parseDouble(favoriteItem.getmaxprice()) != 0) {
							CurrencyInfo cur = itemRepository.getCurrencyByCode(favoriteItem.getCurrency());

							double maxPriceFav = Double.parseDouble(favoriteItem.getmaxprice());
							//create new pricePoint with favorites price and save it

							Price pricePointFav;

							if (localItem.getShop() == Shop.AliExpress) {
								double minPriceFav = Double.parseDouble(favoriteItem.getminprice());

								// Zero is treated like an absent app price: both stay null.
								Double fiatMin = null, fiatMax = null;
								if (favoriteItem.getAppminprice() != null && Double.parseDouble(favoriteItem.getAppminprice()) != 0) {
									fiatMin = Double.parseDouble(favoriteItem.getAppminprice());
								}
								if (favoriteItem.getAppmaxprice() != null && Double.parseDouble(favoriteItem.getAppmaxprice()) != 0) {
									fiatMax = Double.parseDouble(favoriteItem.getAppmaxprice());
								}

								pricePointFav = new PricePoint(localItem.getItemId(), favoriteItem.getDateSavedInFavorites(), minPriceFav, maxPriceFav, fiatMin, fiatMax, cur);
							}
							else {
								pricePointFav = new TorlaVoPrice(localItem.getItemId(), favoriteItem.getDateSavedInFavorites(), maxPriceFav, cur);
							}


							Price priceFav = localItem.getPriceFav();



							// Exact comparison of the long date and double max price; a new
							// favorite price is stored only when none exists or either value
							// differs.
							if ( priceFav == null || ( !(priceFav.getDate() ==  pricePointFav.getDate() && priceFav.getMaxPrice() == pricePointFav.getMaxPrice()) )) {
								localItem.addOrUpdatePrice(pricePointFav);
								localItem.setPriceFav(pricePointFav);
								localItem.setFav(true);
								pricesToSave.add(pricePointFav);
							}

						}



						//obtain prices remote

						List<PriceModel> remotePrices = favoriteItem.getItem().getPrices();


						// An empty remote history leaves local prices untouched.
						if (remotePrices.size() > 0) {

							List<CurrencyInfo> currencies = new ArrayList<>();

							//check if local item has prices
							List<Price> localItemPrices;

							if (localItem.getShop() == Shop.AliExpress) {
								// Copied, so additions below don't reach the item until set() is
								// called. AliExpress items must be TrackedItem, others
								// TorlaVoItem, or the cast throws and the favorite is skipped.
								localItemPrices = new ArrayList<>(((TrackedItem) localItem).getPrices());
							}
							else {
								localItemPrices = new ArrayList<>(((TorlaVoItem) localItem).getPrices());
							}

							if (localItemPrices.size() == 0) {
								 //local item has not prices. save downloaded prices
								for (PriceModel downloadedPrice : remotePrices) {
									// Parsed in the device's default time zone, so each date
									// becomes local midnight in milliseconds.
									Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(downloadedPrice.getDate());

									 //check if it's a price with a currency we've already used. else, get the currency from repo
									CurrencyInfo currencyI = null;
									// Small cache of currencies already resolved for this item, so
									// each code triggers one repository lookup.
									for (CurrencyInfo c : currencies) {
										if (c.getCode().equals(downloadedPrice.getCurr())) {
											currencyI = c;
											break;
										}
									}
									if (currencyI == null) {
										currencyI = itemRepository.getCurrencyFromName(downloadedPrice.getCurr());
										currencies.add(currencyI);
									}

									double min = Double.parseDouble(downloadedPrice.getMin());
									double max = Double.parseDouble(downloadedPrice.getMax());

									// create pricePoint and add it to the local prices
									Price pricePoint;
									if (localItem.getShop() == Shop.AliExpress) {
										pricePoint = new PricePoint(localItem.getItemId(), date.getTime(), min, max, currencyI);
									}
									else {
										pricePoint = new TorlaVoPrice(localItem.getItemId(), date.getTime(), max, currencyI);
									}

									localItemPrices.add(pricePoint);
								}

								// Replaces the price list with the full downloaded history; these
								// points are stored through saveItem below, not pricesToSave.
								localItem.set(localItemPrices);

							}
							else {

								//save remote prices newer than the last local price if the price has changed
								Collections.sort(remotePrices, (p1, p2) -> {return comparePriceDates(p1, p2);}); //remote prices have been sorted in ascending date

								// The baseline stays this last local price for the whole loop,
								// even after newer points are added.
								Price lastLocalPrice = localItem.getLastPrice();
								long lastLocalPriceDate = lastLocalPrice.getDate();

								for (PriceModel downloadedPrice: remotePrices) {

									// Only dates strictly after the last local price count; a
									// remote price on the same midnight is skipped.
									Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(downloadedPrice.getDate());

									//remote price is newer than the last local price
									if (date.getTime() > lastLocalPriceDate) {
										//check if it's a price with a currency we've already used. else, get the currency from repo
										CurrencyInfo currencyI = null;
										for (CurrencyInfo c : currencies) {
											if (c.getCode().equals(downloadedPrice.getCurr())) {
												currencyI = c;
												break;
											}
										}
										if (currencyI == null) {
											currencyI = itemRepository.getCurrencyFromName(downloadedPrice.getCurr());
											currencies.add(currencyI);
										}

										double min = Double.parseDouble(downloadedPrice.getMin());
										double max = Double.parseDouble(downloadedPrice.getMax());

										// create pricePoint and add it to saveList if the price has changed
										Price pricePoint = null;

										if (localItem.getShop() == Shop.AliExpress) {
											pricePoint = new PricePoint(localItem.getItemId(), date.getTime(), min, max, currencyI);
										}
										else {
											pricePoint = new TorlaVoPrice(localItem.getItemId(), date.getTime(), max, currencyI);
										}

										// Both max prices are divided by their currency's rate for
										// this shop to get a common unit. Example: 850 at rate 85
										// and 10 at rate 1 both give 10, so nothing is stored.
										final double maxPriceRemoteUsd = pricePoint.getMaxPrice() / currencyI.getRate(localItem.getShop()).floatValue();
										final double lastPriceUsd = lastLocalPrice.getMaxPrice() / lastLocalPrice.getCurrency().getRate(localItem.getShop()).floatValue();

										// Rounded with the remote currency's rule; if the rounded
										// values are equal, the remote point is dropped.
										if (currencyI.roundPrice(maxPriceRemoteUsd) != currencyI.roundPrice(lastPriceUsd)) {
											localItem.addOrUpdatePrice(pricePoint);
											pricesToSave.add(pricePoint);

										}

									}


								}


							}


						}
						// Saved even when nothing changed.
						itemRepository.saveItem(localItem);

						//break - no need to look in the whole loop if we have already found the item
						break;


					}
				}
				// Favorites with no local match are passed on for download.
				if (!foundItem) {

					//add to items to download array
					itemsToDownload.add(favoriteItem);

				}

			}catch (Throwable e){
				e.printStackTrace();
				CrashReporter.log2("getItemsNeededToDownload foreach error handled");
				CrashReporter.reportThrowable(e);
				Log2.info("error. favoriteItem was not updated: " + e.getMessage());

			}
		}


		// One batch write after all favorites are processed.
		itemRepository.savePrices(pricesToSave);

		// Only unmatched favorites are passed on; favorites that threw are in neither list.
		emitter.onSuccess(itemsToDownload);




	}

	/**
	 * Unmarks saved items that are no longer in the favorites list
	 * */
	private void removeExcessItems(List<FavoriteItemResponse> favoriteItems, SingleEmitter<List<FavoriteItemResponse>> emitter) {

		Log2.info("removeExcessItems started");

		List<Item> savedItems = itemRepository.getAllSavedItems();


		boolean itemExistsInFav;

		// Nested scan: cost grows with saved items times favorites.
		for (Item item: savedItems) {

			itemExistsInFav = false;

			for (FavoriteItemResponse favItem: favoriteItems) {

				if (favItem.getShop() == item.getShop() && String.valueOf(favItem.getid()).equals(item.getItemId())) {
					itemExistsInFav = true;
					break;
				}

			}
			// The item stays saved; only its favorite price and flag are cleared.
			if (!itemExistsInFav) {

				// its not a favItem but has been deleted in the cloud

				itemRepository.removeFav(item.getShop(), item.getItemId());
			}
		}

		// The input list is passed on unchanged.
		emitter.onSuccess(favoriteItems);

	}

	/**
	 * For HTTP 410 the local favorite is removed and the error is not passed on; for any other
	 * error the item is marked favorite again and the error goes to Completable.error.
	 */
	private CompletableSource handleItemDetailsError(Shop shop, String itemId, Throwable e) {

		if (e instanceof HttpException && ((HttpException) e).code() == 410) {
			this.itemRepository.removeFav(shop, itemId);
			return Completable.complete();

		}
		else {
			itemRepository.addFavItem(shop, itemId);
			return Completable.error(e);
		}
	}

	private void deleteItem(Shop shop, String itemId) {
		itemRepository.removeFav(shop, itemId);
	}

	private static void logPasswordResetSucceeded() {

		Log2.info("resetPassword succeeded");
	}

	/**
	 * Uploads missing favItems
	 * */
	private void uploadMissingFavorites(List<FavoriteItemResponse> configFavIds, SingleEmitter<List<FavoriteItemResponse>> emitter) {


			Log2.info("uploadFavoritesThatNotInList started");

			// Only items with prices are checked, in line with the price filter in addToFavorites.
			List<Item> localItems = itemRepository.getAllItemsWithPrices();

			List<Item> missingItems = new ArrayList<>();

			boolean exists;
			for (Item localItem : localItems) {

				exists = false;

				for (FavoriteItemResponse i : configFavIds) {

					if (i.getShop() == localItem.getShop() && localItem.getItemId().equals(String.valueOf(i.getid()))) {
						exists = true;
						break;
					}

				}

				if (!exists) {

					//upload missing favorite items

					missingItems.add(localItem);
				}

			}

			// The upload is started before the list is passed on; the list passed on does not
			// include the uploaded items.
			addToFavorites(missingItems).onErrorComplete().subscribe();

			Log2.info("uploadFavoritesThatNotInList finished");

			emitter.onSuccess(configFavIds);



	}

	/**
	 * With no local item, the server is not called.
	 */
	public Completable deleteFavorite(Shop shop, String itemId) {
		Item item = itemRepository.getItem(shop, itemId);
		if (item == null) {
			return Completable.complete();
		}
		// The remote call takes the Item; local removal uses shop and ID.
		return this.api.removeFavorite(configProvider.getToken(), item)
				.onErrorResumeNext(e -> {return handleItemDetailsError(shop, itemId, e); })
				.doOnComplete( () -> {deleteItem(shop, itemId);})  //Sync item have been removed correctly in server, so we delete it locally.
				;

	}

	public void resetPassword(String username) {

		// Errors are only printed; the caller gets nothing back.
		api.restorePassword(new RestorePasswordRequest(username))
				.compose(new ConsumerObserver<>())
				.subscribe(FavoritesSyncManager::logPasswordResetSucceeded, e -> {e.printStackTrace(); })
		;
	}

	public void saveUser(AuthUser authuser) {
		this.itemRepository.saveAuthUser(authuser);
	}

	/**
	 * These methods only build the Single; each step runs when its lambda is invoked with an emitter,
	 * not when the method is called.
	 */
	public Single<List<FavoriteItemResponse>> syncRemovedFavorites(List<FavoriteItemResponse> configFavIds) {
		return Single.create( emitter ->  removeExcessItems(configFavIds, emitter) );
	}

	public Single<List<FavoriteItemResponse>> downloadFavorites(List<FavoriteItemResponse> configFavIds) {
		return Single.create( emitter -> getItemsNeededToDownload(configFavIds, emitter));
	}
	public Single<List<FavoriteItemResponse>> uploadFavorites(List<FavoriteItemResponse> configFavIds) {
		return Single.create(emitter -> uploadMissingFavorites(configFavIds, emitter));
	}

	/**
	 * A single item goes through the same price filter and callbacks as a batch.
	 */
	public Completable addFavorite(Shop shop, String itemId) {
		Item item = itemRepository.getItem(shop, itemId);
		if (item == null) {
			return Completable.complete();
		}
		List<Item> item2 = new ArrayList<>();

		item2.add(item);

		return this.addToFavorites(item2);
	}

	public Single<AuthResponse> authUser(AuthUser user) {
		return this.api.loginWithEmail(user);
	}

	public AuthUser getUser() {
		return itemRepository.getAuthUser();
	}

	public void clearLocalItems(){
		itemRepository.clearAuthUser();
	}

	public Single<List<FavoriteItemResponse>> getFavoritesFromServer() {
		Log2.info("getFavoritesListFromNorthwind started");
		return this.api.getFavorites(configProvider.getToken());
	}

	public Single<EmailConfirmResponse> confirmUser(String code) {
		return this.api.confirmEmail(code);
	}
}
