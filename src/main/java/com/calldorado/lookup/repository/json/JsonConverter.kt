/*
 * Serializes each item of a LoadResult into a JSON array, one object per item with eighteen
 * fields. Every property name is resolved through KeyResolver.getOrFetch with the given
 * RequestParams instead of written literally, so the output keys depend on that resolver.
 * toJsonString applies this with the result's own filter and renders it as text.
 */
package com.calldorado.lookup.repository.json

import com.calldorado.lookup.model4.LoadResult
import com.calldorado.lookup.naming.cache.keys.KeyResolver
import com.calldorado.lookup.scan.params.RequestParams
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * An empty items list yields an empty array; objects are appended in iteration order, so array
 * positions match item order.
 */
public suspend fun LoadResult.toJsonArray(filter: RequestParams): JsonArray {
  val array = JsonArray()
  for (item in items) {
    val obj = JsonObject()
    obj.addProperty(KeyResolver.getOrFetch("cipher", filter), item.cipher)
    obj.addProperty(KeyResolver.getOrFetch("carry", filter), item.carry)
    obj.addProperty(KeyResolver.getOrFetch("chorus_actions", filter), item.chorusActions)
    obj.addProperty(KeyResolver.getOrFetch("codex", filter), item.codex)
    obj.addProperty(KeyResolver.getOrFetch("app_session", filter), item.appSession)
    obj.addProperty(KeyResolver.getOrFetch("collect", filter), item.collect)
    obj.addProperty(KeyResolver.getOrFetch("commendation", filter), item.commendation)
    obj.addProperty(KeyResolver.getOrFetch("comment_meta", filter), item.commentMeta)
    obj.addProperty(KeyResolver.getOrFetch("commentary", filter), item.commentary)
    obj.addProperty(KeyResolver.getOrFetch("commentate", filter), item.commentate)
    obj.addProperty(KeyResolver.getOrFetch("commentator", filter), item.commentator)
    obj.addProperty(KeyResolver.getOrFetch("communication", filter), item.communication)
    obj.addProperty(KeyResolver.getOrFetch("compositor", filter), item.compositor)
    obj.addProperty(KeyResolver.getOrFetch("conclusion", filter), item.conclusion)
    obj.addProperty(KeyResolver.getOrFetch("construction", filter), item.construction)
    obj.addProperty(KeyResolver.getOrFetch("concealment", filter), item.concealment)
    obj.addProperty(KeyResolver.getOrFetch("convey", filter), item.convey)
    obj.addProperty(KeyResolver.getOrFetch("copy", filter), item.copy)
    array.add(obj)
  }
  return array
}

/**
 * Uses the receiver's own filter property, so keys are resolved with the RequestParams the
 * LoadResult carries.
 */
public suspend fun LoadResult.toJsonString(): String = toJsonArray(filter).toString()
