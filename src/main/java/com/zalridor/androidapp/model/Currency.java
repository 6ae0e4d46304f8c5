/*
 * Declares what a currency object offers. It exposes a code and display symbols, whether the
 * symbol precedes the amount, and a separate exchange rate for each Shop. It also formats a price
 * as plain text or as styled Spannable text for prices, price changes and shipping, and rounds
 * prices. Because it extends Parcelable, implementations can be passed in Android Bundles and
 * Intents.
 */
package com.zalridor.androidapp.model;

import android.os.Parcelable;
import android.text.Spannable;

import com.zalridor.androidapp.util.Shop;

/** Currency with its symbols, rates per shop and price formatting */

public interface Currency extends Parcelable {

    public String getCode();

    public void setCode(String code);

    public String getSymbol();

    public void setSymbol(String symbol);

    public String getShortSymbol();

    public void setShortSymbol(String symbol);

    public boolean isSymbolIsInFront();

    public void setSymbolIsInFront(boolean symbolIsInFront);

    public Float getRate(Shop shop);

    public void setRate(Shop shop, Float rate);

    public String getStringForPrice(double price);

    public String getStringForPriceWithoutCurrencySymbol(double price, int numberOfDecimalPoints);

    public Spannable getSpannableForPrice(double price);

    public Spannable getSpannableForPrice(double price, int textSize);

    public Spannable getSpannableForPriceChange(double price);

    public Spannable getSpannableForShipping(double shippingPrice);

    public double roundPrice(double price);
}
