package com.calldorado.lookup.repository

import com.calldorado.lookup.PollingStateMachine

/**
 * Given to LoadResultLambda as its progress callback; updates arrive here and are dropped.
 */
class ProgressListener(stateMachine: PollingStateMachine?) : (Int) -> Unit {
  // Progress updates are received but not acted on.
  override fun invoke(progress: Int) {
  }
}
