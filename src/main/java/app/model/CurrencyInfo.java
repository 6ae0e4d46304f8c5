/*
 * Holds one currency's code, full and short symbols, symbol placement and two nullable exchange
 * rates, one for AliExpress and one for every other shop, and turns amounts into display text.
 * Every formatter uses Locale.US digits, with '.' as the decimal separator and a space as the
 * grouping separator, and picks the number of decimals from thresholds on the amount. The
 * Spannable methods style the text with a bold Roboto span, and for the RUB code they append a
 * character drawn with the als_rubl font instead of the short symbol. Instances cross Parcel
 * boundaries through writeToParcel and the Parcel constructor, which must agree on field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.zalridor.androidapp.App;
import com.zalridor.androidapp.R;
import com.zalridor.androidapp.model.Currency;
import com.zalridor.androidapp.model.CurrencyCode;
import com.zalridor.androidapp.util.Shop;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import span.CustomTypefaceSpan;
import androidx.core.content.res.ResourcesCompat;

public class CurrencyInfo implements Currency, Parcelable {
    private String code;
    /**
     * Boxed so that a rate can be absent (null); getRate and setRate choose between this and
     * defaultRate by Shop.
     */
    private Float aliExpressRate;
    private Float defaultRate;
    private String symbol;
    private String shortSymbol;
    /**
     * True places the short symbol directly before the number with no space; false appends it
     * after a space.
     */
    private boolean symbolIsInFront;

    /**
     * Code starts as a non-null value so the code.equals checks in the formatters do not throw;
     * the other fields stay null or false until setters run.
     */
    public CurrencyInfo() {
        this.code = "";
    }

    /**
     * Shared by getSpannableForPrice(double, int), getSpannableForPriceChange and
     * getSpannableForShipping: the caller chooses the decimals and the span for the amount, for
     * example 1234.5 with 2 digits gives "1 234.50".
     */
    private Spannable buildSpannable(double amount, int fractionDigits, CustomTypefaceSpan spannableStyle) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(fractionDigits);
        formatter.setMinimumFractionDigits(fractionDigits);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        // Replaces the US separators, so 1234567 with 0 digits formats as "1 234 567" instead of
        // "1,234,567".
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        String priceText = formatter.format(amount);

        // The RUB branch ignores shortSymbol and symbolIsInFront entirely.
        if (this.code.equals(CurrencyCode.RUB.getCode())) {
            Spannable spanText = new SpannableString(priceText + " q");
            // The style span covers the number plus the following space (length + 1), leaving only
            // the last character for the font span on the next line.
            spanText.setSpan(spannableStyle, 0, priceText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new CustomTypefaceSpan("ALSRublRegular", ResourcesCompat.getFont(App.app, R.font.als_rubl)), priceText.length() + 1, priceText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        } else {
            // With shortSymbol "$", 12.5 and 2 digits give "$12.50" when in front and "12.50 $"
            // otherwise.
            String priceTextWithSymbol = this.symbolIsInFront ? getShortSymbol() + priceText : priceText + " " + getShortSymbol();
            Spannable spanText = new SpannableString(priceTextWithSymbol);
            spanText.setSpan(spannableStyle, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
    }

    public Float getAliExpressRate() {
        return this.aliExpressRate;
    }

    public Float getDefaultRate() {
        return this.defaultRate;
    }

    public void setAliExpressRate(Float rate) {
        this.aliExpressRate = rate;
    }

    public void setDefaultRate(Float rate) {
        this.defaultRate = rate;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public Float getRate(Shop shop) {
        // Any Shop other than AliExpress reads defaultRate; either branch returns null if that
        // rate was never set.
        switch (shop) {
            case AliExpress:
                return this.getAliExpressRate();
            default:
                return this.getDefaultRate();
        }
    }

    @Override
    public String getShortSymbol() {
        return this.shortSymbol;
    }

    @Override
    public Spannable getSpannableForPrice(double amount) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(fractionDigitsFor(amount));
        formatter.setMinimumFractionDigits(fractionDigitsFor(amount));
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        String priceText = formatter.format(amount);

        if (this.code.equals(CurrencyCode.RUB.getCode())) {
            Spannable spanText = new SpannableString(priceText + " q");
            spanText.setSpan(new CustomTypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)), 0, priceText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new CustomTypefaceSpan("ALSRublRegular", ResourcesCompat.getFont(App.app, R.font.als_rubl)), priceText.length() + 1, priceText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        } else {
            String priceTextWithSymbol = this.symbolIsInFront ? getShortSymbol() + priceText : priceText + " " + getShortSymbol();
            Spannable spanText = new SpannableString(priceTextWithSymbol);
            spanText.setSpan(new CustomTypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
    }

    @Override
    public Spannable getSpannableForPriceChange(double amount) {
        // Threshold is 10 here rather than 1000: 5 gives "5.00" and 25 gives "25".
        int fractionDigits = amount < 10 ? 2 : 0;
        return buildSpannable(amount, fractionDigits, new CustomTypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)));
    }

    @Override
    public Spannable getSpannableForShipping(double amount) {
        // Same threshold as price changes, then passes through getSpannableForPrice(amount,
        // fractionDigits) into buildSpannable.
        int fractionDigits = amount < 10 ? 2 : 0;
        return getSpannableForPrice(amount, fractionDigits);
    }

    @Override
    public String getStringForPrice(double amount) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(fractionDigitsFor(amount));
        formatter.setMinimumFractionDigits(fractionDigitsFor(amount));
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        String priceText = formatter.format(amount);

        priceText = this.symbolIsInFront ? getShortSymbol() + priceText : priceText + " " + getShortSymbol();

        return priceText;
    }

    @Override
    public String getStringForPriceWithoutCurrencySymbol(double amount, int fractionDigits) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(fractionDigits);
        formatter.setMinimumFractionDigits(fractionDigits);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return formatter.format(amount);
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public boolean isSymbolIsInFront() {
        return this.symbolIsInFront;
    }


    @Override
    public double roundPrice(double price) {
        double scaleFactor = Math.pow(10, fractionDigitsFor(price));
        return Math.round(price * scaleFactor) / scaleFactor;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setRate(Shop shop, Float rate) {
        switch (shop) {
            case AliExpress:
                this.setAliExpressRate(rate);
                break;
            default:
                this.setDefaultRate(rate);
                break;
        }
    }

    @Override
    public void setShortSymbol(String shortSymbol) {
        this.shortSymbol = shortSymbol;
    }

    @Override
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void setSymbolIsInFront(boolean symbolIsInFront) {
        this.symbolIsInFront = symbolIsInFront;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        if (this.aliExpressRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.aliExpressRate);
        }
        if (this.defaultRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.defaultRate);
        }
        dest.writeString(this.symbol);
        dest.writeString(this.shortSymbol);
        dest.writeByte(this.symbolIsInFront ? (byte) 1 : (byte) 0);
    }

    public CurrencyInfo(String code, Float aliExpressRate, Float defaultRate, String symbol, String shortSymbol, boolean symbolIsInFront, long timestamp) {
        this.code = code;
        this.aliExpressRate = aliExpressRate;
        this.defaultRate = defaultRate;
        this.symbol = symbol;
        this.shortSymbol = shortSymbol;
        this.symbolIsInFront = symbolIsInFront;
    }

    /**
     * A presence byte of 0 leaves the rate null and consumes no float, which keeps the later
     * strings aligned with what writeToParcel wrote.
     */
    protected CurrencyInfo(Parcel in) {
        this.code = in.readString();
        if (in.readByte() == 0) {
            this.aliExpressRate = null;
        } else {
            this.aliExpressRate = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.defaultRate = null;
        } else {
            this.defaultRate = in.readFloat();
        }
        this.symbol = in.readString();
        this.shortSymbol = in.readString();
        this.symbolIsInFront = in.readByte() != 0;
    }

    @Override
    public Spannable getSpannableForPrice(double amount, int fractionDigits) {
        return buildSpannable(amount, fractionDigits, new CustomTypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)));
    }

    /**
     * Amounts below 1000, including negative ones, get two decimals; all others are shown as whole
     * numbers.
     */
    private int fractionDigitsFor(double amount) {
        return amount < 1000 ? 2 : 0;
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CurrencyInfo> CREATOR = new Parcelable.Creator<CurrencyInfo>() {
        @Override
        public CurrencyInfo createFromParcel(Parcel source) {
            return new CurrencyInfo(source);
        }

        @Override
        public CurrencyInfo[] newArray(int size) {
            return new CurrencyInfo[size];
        }
    };
}
