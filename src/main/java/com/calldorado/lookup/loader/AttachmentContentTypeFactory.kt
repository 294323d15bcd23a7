/*
 * Calls ColumnReader.forColumn("attachment") on every invocation and returns its result unchanged.
 */
package com.calldorado.lookup.loader

import com.calldorado.lookup.lambda.ColumnReader

object AttachmentContentTypeFactory : Function0<Any?> {
    override fun invoke(): Any? = ColumnReader.forColumn("attachment")
}
