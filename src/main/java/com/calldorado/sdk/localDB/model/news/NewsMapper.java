/*
 * Turns network Headline objects into NewsEntity rows, stamping each with the topic name and its
 * localized name given by the caller.
 */
package com.calldorado.sdk.localDB.model.news;

import java.util.ArrayList;
import java.util.List;

import com.calldorado.sdk.network.news.models.Headline;

import kotlin.collections.CollectionsKt;

public abstract class NewsMapper {

    public static final List<NewsEntity> toNewsEntities(List<Headline> headline, String topicName, String topicNameLocale) {
        // Null headlines are dropped first, so the result can be shorter than the input list.
        Iterable nonNullHeadlines = (Iterable) CollectionsKt.filterNotNull((Iterable) headline);
        // Capacity hint only: the collection's size if it is a Collection, else 10.
        ArrayList entities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullHeadlines, 10));

        for (Headline it : (Iterable<Headline>) nonNullHeadlines) {
            // Only the two topic names come from the arguments; every other field is copied from
            // the headline.
            NewsEntity entity = new NewsEntity(topicName, it.getTopicId(), topicNameLocale, it.getHeadlineId(), it.getCountry(), it.getLocale(), it.getPublishedTimestamp(), it.getTitle(), it.getDescription(), it.getContent(), it.getImageUrl(), it.getProviderHeadlineUrl(), it.getSourceName(), it.getSourceHeadlineUrl());
            entities.add(entity);
        }

        return entities;
    }
}
