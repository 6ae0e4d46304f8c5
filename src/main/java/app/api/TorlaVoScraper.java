/*
 * Scrapes one shop product page into a TorlaVoItem and attaches related products from a
 * recommendation endpoint. fetchItem wraps scrapeItem in a Single, so the page is only downloaded
 * when someone subscribes. scrapeItem pulls values that follow fixed markers (ids, warehouse code,
 * title, image, price, goodsSn, categoryId) out of the raw HTML by string search, and reads the
 * reviews from the parsed DOM. It then hands goodsSn and categoryId to fetchSimilarItems. Any
 * exception in scrapeItem reaches the emitter as an error, while fetchSimilarItems swallows its
 * own failures.
 */
package app.api;

import com.zalridor.androidapp.data.source.remote.model.torlavo.SimilarItemResponseModel;
import com.zalridor.androidapp.data.source.remote.model.torlavo.SimilarItemResponseModelResult;
import com.zalridor.androidapp.model.CurrencyCode;
import com.zalridor.androidapp.util.Shop;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.crash.CrashReporter;
import app.torlavo.TorlaVoItem;
import app.torlavo.TorlaVoPrice;
import app.item.ProductEntry;
import app.item.ShopOrder;
import app.migration.ItemRepository;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class TorlaVoScraper {

    /**
     * The same user agent is sent on both the page request and the recommendation request.
     */
    private String userAgent = "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.13) Gecko/20100916 Iceape/2.0.8";

    private void scrapeItem(String itemId, ItemRepository itemRepository, SingleEmitter<TorlaVoItem> emitter) {
        try {
            Map<String, String> cookies = new HashMap<>();
            cookies.put("gb_countryCode", "RU");
            cookies.put("gb_currencyCode", "USD");
            cookies.put("gb_lang", "en");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Cache-Control", "max-age=0");
            headers.put("Upgrade-Insecure-Requests", "1");
            headers.put("'Accept-Encoding'", "gzip, deflate, br");
            headers.put("Accept-Language", "en-US;q=0.8,en;q=0.7");
            headers.put("Connection", "keep-alive");
            headers.put("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");

            // Despite its name, itemId is given to Jsoup.connect as the full page URL.
            String url = itemId;

            Document doc = Jsoup.connect(url).headers(headers).userAgent(userAgent).cookies(cookies).followRedirects(true).get();
            String content = doc.html();
            String webGoodsSn = "";
            // The lookbehind anchors on the marker, and the lazy match stops before the first
            // non-digit. For example, 'webGoodsSn: "00123456"' yields "00123456", and the leading
            // "00" is then stripped to give "123456". With no match, webGoodsSn stays "".
            Matcher matcher = Pattern.compile("(?<=webGoodsSn: \").+?(?=\\D)").matcher(content);
            if (matcher.find()) {
                webGoodsSn = matcher.group();
                if (webGoodsSn.startsWith("00")) {
                    webGoodsSn = webGoodsSn.substring(2);
                }
            }
            // Each field below is read the same way: find the marker, skip its length (16 here),
            // and take the text up to the next quote inside a fixed window (20 chars here). If no
            // quote falls in the window, indexOf gives -1, so substring's end comes before its
            // start and it throws. The outer catch then routes that to emitter.onError. A
            // non-numeric value fails parseInt the same way.
            int warehouseCodeIndex = content.indexOf("warehouseCode: \"") + 16;
            int warehouseCodeEnd = content.substring(warehouseCodeIndex, warehouseCodeIndex + 20).indexOf("\"");
            int warehouseCode = Integer.parseInt(content.substring(warehouseCodeIndex, warehouseCodeIndex + warehouseCodeEnd));

            TorlaVoItem result = new TorlaVoItem(webGoodsSn, warehouseCode);

            int titleIndex = content.indexOf("title: \"") + 8;
            // The title window is 400 chars, so a longer title throws as above. The title text is
            // stored as the brand.
            int titleEnd = content.substring(titleIndex, titleIndex + 400).indexOf("\"");
            result.setBrand(content.substring(titleIndex, titleIndex + titleEnd));

            int imageIndex = content.indexOf("\"image\": \"") + 10;
            int imageEnd = content.substring(imageIndex, imageIndex + 400).indexOf("\"");
            result.setImage(content.substring(imageIndex, imageIndex + imageEnd));

            int priceIndex = content.indexOf("appPrice: \"") + 11;
            int priceEnd = content.substring(priceIndex, priceIndex + 50).indexOf("\"");
            // Example: 'appPrice: "12.99"' puts the closing quote at offset 5 of the 50-char
            // window, so the value is 12.99.
            double price = Double.valueOf(content.substring(priceIndex, priceIndex + priceEnd));
            // A single price entry is made, stamped with the current time and with the
            // repository's currency, falling back to USD.
            TorlaVoPrice torlaVoPrice = new TorlaVoPrice(result.getItemId2(), Calendar.getInstance().getTimeInMillis(), price, itemRepository.getCurrencyOrDefault(CurrencyCode.USD));

            result.updatePrices(Arrays.asList(torlaVoPrice));

            // goodsSn and categoryId are kept on no field of the item. They serve only as keys for
            // the similar-items request.
            int goodsSnIndex = content.indexOf("goodsSn: \"") + 10;
            int goodsSnEnd = content.substring(goodsSnIndex, goodsSnIndex + 20).indexOf("\"");
            String goodsSn = content.substring(goodsSnIndex, goodsSnIndex + goodsSnEnd);

            int categoryIdIndex = content.indexOf("categoryId: \"") + 13;
            int categoryIdEnd = content.substring(categoryIdIndex, categoryIdIndex + 20).indexOf("\"");
            String categoryId = content.substring(categoryIdIndex, categoryIdIndex + categoryIdEnd);


            List<ShopOrder> shopOrderList = new ArrayList<>();
            for (Element feedbackElement : doc.getElementsByClass("goodsReviews_item")) {
                String user = feedbackElement.getElementsByClass("goodsReviews_itemUserName").text();
                String options = feedbackElement.getElementsByClass("goodsReviews_itemAttrEach").text();
                // The rating comes from the data-value attribute. If it is missing or not a
                // number, parseInt throws, and the whole scrape fails through the outer catch.
                int rating = Integer.parseInt(feedbackElement.getElementsByClass("js-rating").attr("data-value"));
                String text = feedbackElement.getElementsByClass("goodsReviews_itemCont").text();
                List<String> imageResult = new ArrayList<>();
                Iterator<Element> imageList = feedbackElement.getElementsByClass("goodsReviews_itemImgLi").iterator();
                while (imageList.hasNext()) {
                    imageResult.add(imageList.next().selectFirst("img").attr("data-lazy"));
                }

                // The pattern expects an English three-letter month, a two-digit day, a comma and
                // a four-digit year. If parsing fails, date stays 0 and the error goes to
                // CrashReporter, but the review is still added.
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                long date = 0;
                try {
                    java.util.Date parse = format.parse(feedbackElement.getElementsByClass("goodsReviews_itemTime").text());
                    date = parse.getTime();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    CrashReporter.reportThrowable(throwable);
                }
                // text() joins every attribute element with spaces, so options always becomes a
                // one-element list.
                ShopOrder order = new ShopOrder(Shop.TorlaVo, result.getItemId2(), user, rating, new ArrayList<String>(Arrays.asList(options)), text, imageResult, date);
                shopOrderList.add(order);
            }
            result.setFeedbacks(shopOrderList);

            // This call never throws. On failure it returns an empty or partial list, so a broken
            // recommendation request does not fail the item.
            result.setDetails(fetchSimilarItems(result.getItemId2(), goodsSn, categoryId, itemRepository));

            emitter.onSuccess(result);
        } catch (Throwable e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    public Single<TorlaVoItem> fetchItem(String itemId, ItemRepository itemRepository) {
        // The scrape runs synchronously on the subscribing thread, and only on subscribe. The
        // caller picks the thread, for example with subscribeOn.
        return Single.create((SingleEmitter<TorlaVoItem> emitter) -> scrapeItem(itemId, itemRepository, emitter));
    }

    /**
     * Posts the item's goodsSN and categoryId as a JSON params field and maps each returned result
     * into a ProductEntry whose parent is itemId.
     */
    public List<ProductEntry> fetchSimilarItems(String itemId, String goodsSN, String categoryId, ItemRepository itemRepository) {
        List<ProductEntry> productEntries = new ArrayList<>();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("lang", "en");
            map.put("pipelinecode", "GB");
            map.put("cookie", "YOUR_VISITOR_COOKIE");
            map.put("sku", goodsSN);
            map.put("categoryid", categoryId);
            JSONObject jsonObject = new JSONObject(map);

            // ignoreContentType lets Jsoup accept a non-HTML (JSON) body. text() on the returned
            // Document then gives the raw JSON that Gson parses below.
            Document documentRecommendedItems =
                    Jsoup.connect("https://glbg.logsss.com/")
                            .data("params", jsonObject.toString())
                            .data("recommendType", "1020201")
                            .data("fun", "gb-recommend-service")
                            .userAgent(userAgent)
                            .ignoreContentType(true)
                            .post();

            Gson gson = new Gson();

            SimilarItemResponseModelResult parsedResult = gson.fromJson(documentRecommendedItems.text(), SimilarItemResponseModelResult.class);
            for (SimilarItemResponseModel similarItem : parsedResult.getResult()) {
                ProductEntry productEntry = new ProductEntry();
                productEntry.assignShop(Shop.TorlaVo);
                productEntry.setParentItemId(itemId);
                productEntry.setItemId(similarItem.getGoodstitle());
                // The first two chars of the web goods number are dropped and the warehouse code
                // is appended. For example, "00123456" with code "21" gives "12345621".
                productEntry.setSimilarItemId(similarItem.getWebgoodsn().substring(2) + similarItem.getWarecode());
                // The image path from the response is appended to a fixed image host.
                productEntry.setProductUrl("https://gloimg.gbtcdn.com/" + similarItem.getImgurl());
                productEntry.setMinPrice(Double.valueOf(similarItem.getAppdisplayprice()));
                productEntry.setCurrency(itemRepository.getCurrencyOrDefault(CurrencyCode.USD));
                productEntries.add(productEntry);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Entries built before a failure are still returned. Errors are only printed, never
        // reported.
        return productEntries;
    }
}
