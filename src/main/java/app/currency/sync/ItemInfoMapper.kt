package app.currency.sync

import com.zalridor.androidapp.data.source.remote.model.ExtendedItemInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Passes each ExtendedItemInfo to Observable.just without altering it.
 */
internal val ItemInfoMapper =
    Function<ExtendedItemInfo, ObservableSource<out ExtendedItemInfo>> { itemInfo ->
        Observable.just(itemInfo)
    }
