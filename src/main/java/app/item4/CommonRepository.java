/*
 * Gives the screens one entry into the local item store: every member forwards its call to the
 * ItemRepository it was built with, and several pairs of members make the identical call under two
 * names. The two list savers take wildcard lists and narrow them to Item or Price before handing
 * them on. Favourites are what getAllItemsWithPrices returns and history is what getAllSavedItems
 * returns. The favourites count sizes that same list, while the history count comes straight from
 * the repository.
 */
package app.item4;

import com.zalridor.androidapp.model.Currency;
import com.zalridor.androidapp.model.item.Item;
import com.zalridor.androidapp.model.item.Price;
import com.zalridor.androidapp.util.Shop;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import analytics.AnalyticsTracker;
import app.api.ZalridorRepository;
import app.item.SellerProfile;
import app.migration.ItemRepository;
import app.torlavo.TorlaVoPrice;
import prefs.PreferenceStore;
import session.UserSession;

/**
 * The screens' view of the local store: each member hands on to ItemRepository under the name its
 * callers use. isLoggedIn, as the Home screens read it, means some item is stored.
 */
public class CommonRepository {
    private final ItemRepository itemRepository;
    private final ZalridorRepository backend;
    private final PreferenceStore preferences;
    private final AnalyticsTracker analytics;

    /**
     * All four dependencies are stored as given; none is checked for null here.
     */
    public CommonRepository(ItemRepository itemRepository, ZalridorRepository backend,
                            PreferenceStore preferences, AnalyticsTracker analytics) {
        this.itemRepository = itemRepository;
        this.backend = backend;
        this.preferences = preferences;
        this.analytics = analytics;
    }

    public boolean isLoggedIn() {
        return itemRepository.hasAnyItems();
    }

    /** The stored currency of that code, or null. */
    public Currency getCurrency(String code) {
        return itemRepository.getCurrencyByCode(code);
    }

    public Currency findCurrency(String code) {
        // Same lookup as getCurrency, so both names give the same result for a code.
        return itemRepository.getCurrencyByCode(code);
    }

    /** The stored currency of that code, USD when it is unknown. */
    public Currency getPrice(String code) {
        return itemRepository.getCurrencyFromName(code);
    }

    public Currency loadCurrency(String code) {
        // Same call as getPrice, resolving by name rather than through getCurrencyByCode.
        return itemRepository.getCurrencyFromName(code);
    }

    public TorlaVoPrice findGearPrice(String itemId, Date date) {
        return itemRepository.getGearPriceByDate(itemId, date);
    }

    /** Entries that are not items are left out. */
    public void saveItems(List<?> items) {
        // Entries are kept by instanceof, so nulls drop out too: [item, "x", null] hands on a
        // one-item list, and an empty input still calls saveItems with an empty list.
        List<Item> list = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Item) {
                list.add((Item) item);
            }
        }
        itemRepository.saveItems(list);
    }

    /** Entries that are not prices are left out. */
    public void savePrices(List<?> prices) {
        List<Price> list = new ArrayList<>();
        for (Object price : prices) {
            if (price instanceof Price) {
                list.add((Price) price);
            }
        }
        itemRepository.savePrices(list);
    }

    public void saveSellers(List<SellerProfile> sellers) {
        itemRepository.saveSellers(sellers);
    }

    public Item getItem(Shop shop, String id) {
        return itemRepository.getItem(shop, id);
    }

    public Item getStoredItem(Shop shop, String id) {
        return itemRepository.getItem(shop, id);
    }

    /**
     * The parameters come id first, the reverse of the other members here, and are swapped back
     * into the (shop, id) order that addFavItem takes.
     */
    public void addItem(String id, Shop shop) {
        itemRepository.addFavItem(shop, id);
    }

    public void removeItem(Shop shop, String id) {
        itemRepository.removeFav(shop, id);
    }

    public void removeFavorite(Shop shop, String id) {
        itemRepository.removeFav(shop, id);
    }

    public void deleteItem(Shop shop, String id) {
        itemRepository.deleteItem(shop, id);
    }

    public List<Item> getFavoriteItems() {
        return itemRepository.getAllItemsWithPrices();
    }

    public List<Item> getHistoryItems() {
        return itemRepository.getAllSavedItems();
    }

    /**
     * Loads the whole favourites list just to count it, so it agrees with the size of
     * getFavoriteItems at that moment.
     */
    public int getFavoritesCount() {
        return itemRepository.getAllItemsWithPrices().size();
    }

    public int getHistoryCount() {
        return itemRepository.getHistoryCount();
    }
}
