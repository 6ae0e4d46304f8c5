package app.currency.sync

import com.zalridor.androidapp.data.source.remote.model.ExtendedItemInfo
import rd.l_2
import rd.o_2
import xd.e_2

/**
 * Passes each ExtendedItemInfo to l_2.x without altering it.
 */
internal val ItemInfoMapper =
    e_2<ExtendedItemInfo, o_2<out ExtendedItemInfo>> { itemInfo ->
        l_2.x(itemInfo)
    }
