package app.labels

/**
 * The texts of the filter dialog: the prefixes of the range fields, their suffixes and the title.
 */
enum class LabelType {
    Start,
    End,
    Price,
    Percent,
    Title
}
