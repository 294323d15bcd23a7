/*
 * Contract for a store of cell data: suspending fetch and refresh, a synchronous snapshot,
 * clearing, and a flow of updates shaped by a LocationRequestConfig.
 */
package com.calldorado.lookup.async;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import com.calldorado.lookup.request.config.LocationRequestConfig;

public interface CellRepository {
   void clear();

   Object fetchCells(Continuation continuation);

   List getCells();

   Flow observeCells(LocationRequestConfig config);

   Object refreshCells(Continuation continuation);
}
