package com.calldorado.sdk.ui.ui.aftercall.cards.news

/* Splits a text into two halves with each having even consecutive sentences.
 *
 * @param s The text to be split in half. The text of each half will always be separated
 *          with a space in between consecutive sentences.
 * @return Returns a pair containing each halved text, or the same text and an empty string if
 *          it cannot split (if the number of sentences is less than 4).
 */
internal fun splitIntoHalves(s: String) : Pair<String, String> {
    // Split by punctuation followed by whitespace, keeping the punctuation in the token.
    val sentences = s.split(Regex("(?<=[.!?])\\s+"))
    if (sentences.size < 4) {
        return Pair(s, "")
    }
    // With an odd count the second half gets the extra sentence, so 5 sentences split 2 and 3.
    val mid = sentences.size / 2
    val firstHalfTextBuilder = StringBuilder()
    val secondHalfTextBuilder = StringBuilder()

    val firstHalf = sentences.subList(0, mid)
    val secondHalf = sentences.subList(mid, sentences.size)

    // Sentences are rejoined with one space, so any whitespace run between them, including
    // newlines, becomes a single space.
    for ((index, sentence) in firstHalf.withIndex()) {
        if(index == 0) {
            firstHalfTextBuilder.append(sentence)
        } else {
            firstHalfTextBuilder.append(" ").append(sentence)
        }
    }

    for ((index, sentence) in secondHalf.withIndex()) {
        if(index == 0) {
            secondHalfTextBuilder.append(sentence)
        } else {
            secondHalfTextBuilder.append(" ").append(sentence)
        }
    }
    val splitText = Pair(
        first = firstHalfTextBuilder.toString(),
        second = secondHalfTextBuilder.toString()
    )

    return splitText
}
