/*
 * Turns an AttachmentCandidates into a flat JsonObject holding its attachment and candidates
 * values as two properties.
 */
package com.calldorado.lookup.repository

import com.calldorado.lookup.labels.key.attachment.AttachmentCandidates
import com.calldorado.lookup.lambda.ColumnReader
import com.google.gson.JsonObject

class AttachmentJsonMapper : (AttachmentCandidates) -> JsonObject {
  override fun invoke(input: AttachmentCandidates): JsonObject {
    val json = JsonObject()
    val attachment = input.attachment
    // Property names come from ColumnReader.columnName, not the literal strings, so the output
    // keys follow that mapping.
    json.addProperty(ColumnReader.columnName("attachment"), attachment)
    val candidates = input.candidates
    json.addProperty(ColumnReader.columnName("candidates"), candidates)
    return json
  }
}
