/*
 * Table indexed by PriceChange ordinal that maps Up, Down and Neutral to case numbers 1, 2 and 3;
 * it is sized from values(), so every ordinal has a slot, and any other constant keeps the default
 * 0.
 */
package app.pricechange;

import com.zalridor.androidapp.model.item.PriceChange;

public final class PriceChangeSwitchMap {
    // Maps each PriceChange constant's ordinal to its switch case index
    public static final int[] $SwitchMap$com$zalridor$androidapp$model$item$PriceChange = new int[PriceChange.values().length];

    static {
        $SwitchMap$com$zalridor$androidapp$model$item$PriceChange[PriceChange.Up.ordinal()] = 1;
        $SwitchMap$com$zalridor$androidapp$model$item$PriceChange[PriceChange.Down.ordinal()] = 2;
        $SwitchMap$com$zalridor$androidapp$model$item$PriceChange[PriceChange.Neutral.ordinal()] = 3;
    }
}
