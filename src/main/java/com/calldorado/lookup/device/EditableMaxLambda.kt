/*
 * Returns what ColumnReader.read yields for the fixed column name "editable_max".
 */
package com.calldorado.lookup.device

import com.calldorado.lookup.lambda.ColumnReader

class EditableMaxLambda : Function0<String?> {
    override fun invoke(): String? = ColumnReader.read("editable_max")
}
