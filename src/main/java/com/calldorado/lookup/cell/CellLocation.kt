/*
 * Holds one cell fix with coordinates, LAC, cell id, network kind and time, and its toString comes
 * from Any.
 */
package com.calldorado.lookup.cell

import com.calldorado.lookup.cell.network.NetworkKind

data class CellLocation(
    val latitude: Double,
    val longitude: Double,
    val lac: Int,
    val cid: Int,
    val network: NetworkKind,
    val timestamp: Long
) {

    override fun toString(): String {
        return super.toString()
    }
}
