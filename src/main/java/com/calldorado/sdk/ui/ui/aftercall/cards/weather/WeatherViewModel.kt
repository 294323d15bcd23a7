/*
 * Exposes the repository's weather flow as LiveData and forwards unit changes to storage.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers

class WeatherViewModel(val repository: WeatherRepository) : ViewModel() {

    fun setUnits(i:Int) {
        repository.setUnits(i)
    }


    val weatherLiveData = liveData(
        viewModelScope.coroutineContext + Dispatchers.IO,
    ) { emitSource(repository.weatherFlow().asLiveData()) }

    /**
     * Read once at construction; later setUnits calls store a new value but leave this field
     * unchanged.
     */
    val units = repository.getUnits()
}
