package com.calldorado.sdk.ui.ui.aftercall.cards.news

/**
 * Per-item content type for the topic list. It is always null.
 */
class TopicItemKeyFunction(
    private val topics: List<*>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // The item is read so an invalid index still fails; no content type is given.
        topics[index]
        return null
    }
}
