/*
 * Turns an encoded string into a ParsedConfig through a chain of steps. ColumnReader supplies the
 * key text, the algorithm names and the JSON field names. A PKCS8 private key built from the
 * decoded key bytes is used with CipherUtil to transform a decoded secret, and that secret then
 * transforms the decoded payload into JSON. Three string fields read from that JSON fill the
 * ParsedConfig.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.s.codec.Base64Codec;
import com.calldorado.lookup.lambda.ColumnReader;
import com.calldorado.lookup.model.ParsedConfig;
import com.calldorado.lookup.request2.CipherUtil;
import com.calldorado.lookup.request2.EncryptedPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class RemoteConfigParser {
   public static final ParsedConfig parseConfig(String encoded) {
      try {
         Object fallback = null;
         // A null input returns null before any resource lookup or key work.
         if(encoded == null) {
            return null;
         }
         String encodedKey = ColumnReader.read("impromptu");
         String encodedSecret = ColumnReader.read("improvisation");
         Base64Codec codec = new Base64Codec();
         byte[] payload = codec.decode(encoded);
         String keyAlgorithm = ColumnReader.read("daily_init_data_partner_cu");
         byte[] keyBytes = codec.decode(encodedKey);
         PrivateKey key = KeyFactory.getInstance(keyAlgorithm).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
         String keyTransformation = ColumnReader.read("daily_init_data_partner_os");
         // The private key is used only to produce the secret, and the payload is then transformed
         // with that secret, so these two steps must run in this order.
         byte[] secret = CipherUtil.transform(2, key, codec.decode(encodedSecret), keyTransformation);
         String payloadParameter = ColumnReader.read("daily_mix_requests");
         String payloadAlgorithm = ColumnReader.read("daily_init_app_data");
         String json = StringsKt.decodeToString(CipherUtil.transform(2, new EncryptedPayload(payloadAlgorithm, payloadParameter, secret), payload, payloadAlgorithm));

         Object result;
         // Parsing and the field reads are wrapped in a Result, so malformed JSON, a missing field
         // or a non-string value yields null rather than an exception.
         try {
            Result.Companion companion = Result.Companion;
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            String emoji = jsonObject.get(ColumnReader.read("emoji")).getAsString();
            String imageSize = jsonObject.get(ColumnReader.read("image_size")).getAsString();
            String fileHash = jsonObject.get(ColumnReader.read("file_hash")).getAsString();
            result = Result.constructor_impl(new ParsedConfig(false, emoji, fileHash, imageSize));
         } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
         }
         return (ParsedConfig)(!Result.isFailure_impl(result) ? result : fallback);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
