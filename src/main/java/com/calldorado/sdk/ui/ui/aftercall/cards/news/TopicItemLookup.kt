/*
 * Maps a list index to a content type by passing that index's topic to contentType.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

class TopicItemLookup(
    private val contentType: (String) -> Any?,
    private val topics: List<String>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType(topics[index])
    }
}
