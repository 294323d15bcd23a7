/*
 * Turns a lookup payload into an encrypted, compressed request. The payload is Base64-encoded into
 * a JSON body, and the body is encrypted under a secret key made for each call. That key is in
 * turn encrypted with the configured public key. Both ciphertexts go into a wrapper JSON, which is
 * gzipped and Base64-encoded. A random nonce with a digest of that encoded text fills the
 * parameter map. buildEncryptedRequest calls buildJsonBody, and every JSON key name comes from
 * ColumnReader.
 */
package com.calldorado.lookup.request2

import android.util.Base64
import com.calldorado.lookup.support.EncryptionParams
import com.calldorado.lookup.lambda.ColumnReader
import com.calldorado.lookup.util.names.keys.Token
import com.calldorado.lookup.util.HexUtils
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlin.random.Random

internal object RequestEncoder {

    /*
     * Builds the final request parameters for a lookup.
     *
     * The JSON body is encrypted with a freshly generated secret key, which is itself
     * encrypted with the configured public key. Both go into a wrapper JSON that is
     * gzipped and Base64-encoded. The result holds:
     * 1. A parameter map with a random nonce.
     * 2. The encoded wrapper string.
     * 3. The generated secret key.
     */
    fun buildEncryptedRequest(
        config: RequestConfig,
        codec: ConfigCallbacks,
        distracted: String,
        part1: String,
        part2: String,
        payload: String,
        extras: Map<String, String>
    ): EncryptionParams {
        // The payload is Base64-encoded before it enters the body, so the JSON carries it as ASCII
        // text.
        val encodedPayload = Base64.encodeToString(payload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        val bodyJson = buildJsonBody(
            distracted = distracted,
            part1 = part1,
            part2 = part2,
            dispatch = encodedPayload,
            extras = extras
        )

        // A new key is made on each call, sized by config.keySize(), and returned so the caller
        // keeps the key its body was encrypted under.
        val aesKey = run {
            val keyGen = KeyGenerator.getInstance(config.keyAlgorithm())
            keyGen.init(config.keySize(), SecureRandom())
            keyGen.generateKey()
        }

        val rsaPublicKey = run {
            val factory = KeyFactory.getInstance(config.keyFactoryAlgorithm())
            val keySpec = X509EncodedKeySpec(config.publicKeyBytes())
            factory.generatePublic(keySpec)
        }

        // Only the raw key bytes are encrypted with the public key, using
        // config.wrapTransformation().
        val encryptedKey = Base64.encodeToString(
            CipherUtil.transform(
                Cipher.ENCRYPT_MODE,
                rsaPublicKey,
                aesKey.encoded,
                config.wrapTransformation()
            ),
            Base64.NO_WRAP
        )

        val encryptedBody = Base64.encodeToString(
            CipherUtil.transform(
                Cipher.ENCRYPT_MODE,
                aesKey,
                bodyJson.toByteArray(Charsets.UTF_8),
                aesKey.algorithm
            ),
            Base64.NO_WRAP
        )

        val wrapper = JsonObject().apply {
            addProperty(ColumnReader.resolve("display_name"), encryptedKey)
            addProperty(ColumnReader.resolve("dispatch"), encryptedBody)
        }

        val wrapperBytes = wrapper.toString().toByteArray(Charsets.UTF_8)

        require(wrapperBytes.isNotEmpty())

        // use closes the GZIP stream, which writes its trailer, before toByteArray reads the
        // buffer; reading inside the block would give incomplete data.
        val gzipBytes = ByteArrayOutputStream().also { baos ->
            GZIPOutputStream(baos).use { gzs -> gzs.write(wrapperBytes) }
        }.toByteArray()

        val gzippedEncoded = Base64.encodeToString(gzipBytes, Base64.NO_WRAP)

        val digestAlg = config.digestAlgorithm()
        // The digest covers the Base64 text, not the raw gzip bytes.
        val headerInput = gzippedEncoded.toByteArray(Charsets.UTF_8)
        // Random eight-character nonce plus a digest over some of its bytes and the encoded body.
        val digestPrefix = run {
            val charset = ('a'..'f') + ('0'..'9')
            val nonce = (1..8).map { charset[Random.nextInt(charset.size - 1)] }.joinToString("")
            val nonceBytes = nonce.toByteArray(Charsets.UTF_8)
            val divisibleBy3 = nonceBytes.filter { it % 3 == 0 }
            // For nonce "a1b2c3d4", the bytes of 'c' (99) and '3' (51) divide by 3, so those two
            // are hashed; with fewer than two such bytes, the first and third nonce bytes are used
            // instead.
            val selectedBytes = if (divisibleBy3.size >= 2) divisibleBy3.toByteArray() else byteArrayOf(nonceBytes[0], nonceBytes[2])
            val digest = MessageDigest.getInstance(digestAlg)
            val hashed = HexUtils.toHex(digest.digest(selectedBytes + headerInput))
            val hex = hashed.lowercase()
            // Splits the hex into single characters and drops the first eight, so a 64-character
            // digest keeps its last 56.
            val hash = hex.split("").filter { it.isNotEmpty() }.drop(8).joinToString("")
            Token(nonce, hash)
        }

        // Two entries: a pair of resolved names, and the value carried by the nonce token.
        val requestParams = mapOf(
            ColumnReader.resolve("dagger") to ColumnReader.resolve("daily_comments"),
            ColumnReader.resolve("cypher") to digestPrefix.value
        )

        return EncryptionParams(
            requestParams,
            gzippedEncoded,
            aesKey
        )
    }

    /**
     * Builds the inner JSON; extras becomes a nested object, which is left empty when the map is
     * empty.
     */
    fun buildJsonBody(
        distracted: String,
        part1: String,
        part2: String,
        dispatch: String,
        extras: Map<String, String>
    ): String {
        // For part1 "a" and part2 "b" this gives "a/b"; empty parts still keep the slash.
        val distractedDrivingCombined = "$part1/$part2"
        val root = JsonObject().apply {
            addProperty(ColumnReader.resolve("distracted"), distracted)
            addProperty(ColumnReader.resolve("dispatch"), dispatch)
            addProperty(ColumnReader.resolve("distracted_driving"), distractedDrivingCombined)
            add(ColumnReader.resolve("download_failed"), JsonObject().apply {
                extras.forEach { (key, value) ->
                    addProperty(key, value)
                }
            })
        }
        return root.toString()
    }

}
