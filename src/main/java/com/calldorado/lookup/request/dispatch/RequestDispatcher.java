/*
 * Turns each kind of request object into one network call on a LookupClient that the constructor
 * builds once and later calls reuse. dispatch tests the request's runtime type in a fixed order.
 * Most branches copy the request's fields into a Gson JsonObject and post its text to an endpoint
 * named through FieldNames. The remaining branches hand off to client methods for load results, a
 * sync fetch-and-store or a status fetch. The method uses the Kotlin suspend calling convention:
 * it takes a Continuation and returns the client's result unchanged.
 */
package com.calldorado.lookup.request.dispatch;

import com.calldorado.lookup.async.LookupClient;
import com.calldorado.lookup.async.StoreCollectedDateSuspend;
import com.calldorado.lookup.async.route.StatusRoute;
import com.calldorado.lookup.async.route.SyncRoute;
import com.calldorado.lookup.config.FieldNames;
import com.calldorado.lookup.config.app.meta.data.AppMetadata;
import com.calldorado.lookup.key.IntKey;
import com.calldorado.lookup.key.cache.file.entry.FileCacheKey;
import com.calldorado.lookup.location.PhotoMetaStatementBase;
import com.calldorado.lookup.model.ReportEntryMapper;
import com.calldorado.lookup.model3.ReportJsonMapper;
import com.calldorado.lookup.model.request.LookupRequest;
import com.calldorado.lookup.request2.RequestKey;
import com.calldorado.lookup.util.names.NameBuilder;
import com.calldorado.lookup.util.text.cache.CachedLookup;
import com.calldorado.lookup.repository.AttachmentJsonMapper;
import com.calldorado.lookup.model4.LoadResult;
import com.calldorado.lookup.model5.LookupResultData;
import com.calldorado.lookup.poster.ReminderDefaults;
import com.calldorado.lookup.schema.ReminderDbMigration;
import com.calldorado.lookup.s.codec.Base64Codec;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class RequestDispatcher {
   /**
    * Also handed to the LookupClient, so the dispatcher and the client hold the same metadata
    * object.
    */
   public final AppMetadata metadata;
   public final LookupClient sender;

   public RequestDispatcher(AppMetadata metadata, Base64Codec codec, Function0 firstProvider, String label, Function0 secondProvider) {
      this.metadata = metadata;
      // LookupClient receives the providers as secondProvider then firstProvider, the reverse of
      // this constructor's order, so check each position when changing either side.
      this.sender = new LookupClient(metadata, codec, secondProvider, firstProvider, label);
   }

   // Builds the request body for the given call type and sends it through the client.
   public final Object dispatch(PhotoMetaStatementBase request, Continuation continuation) {
      LookupClient client = this.sender;
      Object result;
      // The first matching type wins, and each branch assigns result exactly once.
      if(request instanceof LoadResult) {
         result = client.sendLoadResult((LoadResult)request, continuation);
      } else if(request instanceof LookupResultData) {
         LookupResultData data = (LookupResultData)request;
         // This lookup in the client's string table supplies the message argument of post. The
         // feedback, decipherer and audio_internal branches look up the same key.
         String notFoundMessage = CachedLookup.get("data_not_found", client.strings);
         String endpoint = FieldNames.key("decode");
         JsonObject body = new JsonObject();
         Integer disabled = data.disabled;
         body.addProperty(FieldNames.key("disabled"), disabled);
         Iterable expandedItems = data.expanded;
         AttachmentJsonMapper mapper = AttachmentJsonMapper.INSTANCE;
         JsonArray expanded = new JsonArray();
         // Each expanded item goes through the shared AttachmentJsonMapper, whose output must be a
         // JsonElement or the cast fails.
         for(Object item : expandedItems) {
            expanded.add((JsonElement)mapper.invoke(item));
         }
         body.add(FieldNames.key("expanded"), expanded);
         // An empty pinger list leaves the key out of the body instead of sending an empty array.
         // Each number is cut to an int, so 3.7 is sent as 3.
         if(!data.pinger.isEmpty()) {
            Iterable pingerItems = data.pinger;
            JsonArray pinger = new JsonArray();
            for(Number number : (Iterable<Number>)pingerItems) {
               pinger.add(Integer.valueOf(number.intValue()));
            }
            body.add(FieldNames.key("pinger"), pinger);
         }
         Integer coroutine = data.coroutine;
         // Only coroutine is skipped when null. Gson writes a null disabled, filename, paraphrase,
         // cipher or encipher as JSON null.
         if(coroutine != null) {
            body.addProperty(FieldNames.key("coroutine"), coroutine);
         }
         Integer filename = data.filename;
         body.addProperty(FieldNames.key("filename"), filename);
         Long paraphrase = data.paraphrase;
         body.addProperty(FieldNames.key("paraphrase"), paraphrase);
         String cipher = data.cipher;
         body.addProperty(FieldNames.key("cipher"), cipher);
         String encipher = data.encipher;
         body.addProperty(FieldNames.key("encipher"), encipher);
         // The map is empty because every value travels in the JSON body, unlike the date_sent
         // branch.
         result = LookupClient.post(client, endpoint, "decode", body.toString(), notFoundMessage, MapsKt.emptyMap(), null, continuation, 80);
      } else if(request instanceof LookupRequest) {
         LookupRequest feedback = (LookupRequest)request;
         String notFoundMessage = CachedLookup.get("data_not_found", client.strings);
         String endpoint = FieldNames.key("feedback_summary");
         JsonObject body = new JsonObject();
         // Keys here come from the request's own strings through CachedLookup, not from FieldNames
         // as in the other branches.
         String artistUsedKey = CachedLookup.get("artist_used", feedback.strings);
         Iterable artistUsedItems = feedback.artistUsed;
         ReportJsonMapper mapper = ReportJsonMapper.INSTANCE;
         JsonArray artistUsed = new JsonArray();
         for(Object item : artistUsedItems) {
            artistUsed.add((JsonElement)mapper.invoke(item));
         }
         body.add(artistUsedKey, artistUsed);
         body.addProperty(CachedLookup.get("contact", feedback.strings), feedback.contact);
         body.addProperty(CachedLookup.get("crawler", feedback.strings), feedback.crawler);
         body.addProperty(CachedLookup.get("critical", feedback.strings), feedback.critical);
         body.addProperty(CachedLookup.get("criticism", feedback.strings), feedback.criticism);
         body.addProperty(CachedLookup.get("grace", feedback.strings), feedback.grace);
         // graphic is a primitive, so it is boxed and can never be sent as null.
         body.addProperty(CachedLookup.get("graphic", feedback.strings), Integer.valueOf(feedback.graphic));
         body.addProperty(CachedLookup.get("greeting", feedback.strings), feedback.greeting);
         body.addProperty(CachedLookup.get("grungy", feedback.strings), feedback.grungy);
         String failCounterKey = CachedLookup.get("fail_counter", feedback.strings);
         Iterable failCounterItems = feedback.failCounter;
         // Unlike the singleton mappers, this mapper is created per call with the whole request,
         // so each fail counter entry is mapped with access to it.
         ReportEntryMapper entryMapper = new ReportEntryMapper(feedback);
         JsonArray failCounter = new JsonArray();
         for(Object item : failCounterItems) {
            failCounter.add((JsonElement)entryMapper.invoke(item));
         }
         body.add(failCounterKey, failCounter);
         body.addProperty(CachedLookup.get("encipher", feedback.strings), feedback.encipher);
         result = LookupClient.post(client, endpoint, "feedback_summary", body.toString(), notFoundMessage, MapsKt.emptyMap(), null, continuation, 80);
      } else if(request instanceof FileCacheKey) {
         FileCacheKey cacheKey = (FileCacheKey)request;
         String ringtonesMessage = CachedLookup.get("daily_ringtones", client.strings);
         // date_sent sends an empty body and passes included and clipboard through the map. Its
         // message comes from the daily_ringtones string, not data_not_found.
         result = LookupClient.post(client, FieldNames.key("date_sent"), "date_sent", "", ringtonesMessage,
               MapsKt.mapOf(TuplesKt.to(FieldNames.key("included"), cacheKey.included), TuplesKt.to(FieldNames.key("clipboard"), cacheKey.clipboard)), null,
               continuation, 80);
      } else if(request instanceof ReminderDefaults) {
         // No body is built here. The client fetches SyncRoute and passes the outcome to a
         // StoreCollectedDateSuspend built over the same client.
         result = client.fetchAndStore(SyncRoute.INSTANCE, new StoreCollectedDateSuspend(client, null), continuation);
      } else if(request instanceof IntKey) {
         IntKey intKey = (IntKey)request;
         String notFoundMessage = CachedLookup.get("data_not_found", client.strings);
         String endpoint = FieldNames.key("decipherer");
         JsonObject body = new JsonObject();
         Integer draftMessage = intKey.draftMessage;
         // The body holds only draft_message, which is written as JSON null when the field is
         // null.
         body.addProperty(FieldNames.key("draft_message"), draftMessage);
         result = LookupClient.post(client, endpoint, "decipherer", body.toString(), notFoundMessage, MapsKt.emptyMap(), null, continuation, 80);
      } else if(request instanceof ReminderDbMigration) {
         // Status is fetched through StatusRoute with no request body.
         result = client.fetch(StatusRoute.INSTANCE, continuation);
      } else {
         // Any unmatched type throws Kotlin's exhaustive-when exception, so every new request type
         // needs its own branch above.
         if(!(request instanceof RequestKey)) {
            throw new NoWhenBranchMatchedException();
         }

         RequestKey requestKey = (RequestKey)request;
         String notFoundMessage = CachedLookup.get("data_not_found", client.strings);
         String endpoint = FieldNames.key("audio_internal");
         JsonObject body = new JsonObject();
         // The two values go as doubles and the two counts as ints, under key names built by
         // NameBuilder.
         body.addProperty(NameBuilder.primaryValueKey(), Double.valueOf(requestKey.values.primaryValue));
         body.addProperty(NameBuilder.secondaryValueKey(), Double.valueOf(requestKey.values.secondaryValue));
         body.addProperty(NameBuilder.primaryCountKey(), Integer.valueOf(requestKey.values.primaryCount));
         body.addProperty(NameBuilder.secondaryCountKey(), Integer.valueOf(requestKey.values.secondaryCount));
         result = LookupClient.post(client, endpoint, "audio_internal", body.toString(), notFoundMessage, MapsKt.emptyMap(), null, continuation, 80);
      }

      return result;
   }
}
