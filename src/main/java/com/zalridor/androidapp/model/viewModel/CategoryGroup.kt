/*
 * Enumerates category groups, with None as the first constant at ordinal zero.
 */
package com.zalridor.androidapp.model.viewModel

enum class CategoryGroup {
    None,
    Phones,
    Earphones,
    Nails,
    Auto,
    Fishing,
    WomenClothes,
    SmartWatchesAndWristbands,
    VacuumCleaners,
    PowerBanks,
    PC,
    Tools
}
