/*
 * Reads the bundled licenses.json asset into one string, parses it with Gson into LicenseLibraries
 * and returns the libraries as a new list.
 */
package recorder.views.license

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class FetchLicensesUseCaseImpl : FetchLicensesUseCase {

    fun loadLicenses(context: Context): List<LicenseLibrary?> {
        var json = ""
        // forEachLine drops line terminators and closes the reader, so the lines are joined with
        // nothing between them.
        context.assets.open("licenses.json").bufferedReader().forEachLine {
            json += it
        }

        val library = parseLicenseLibraries(json)

        return mutableListOf<LicenseLibrary?>().apply {
            library.libraries.forEach {
                add(it)
            }
        }
    }

    fun parseLicenseLibraries(json: String): LicenseLibraries {
        // The TypeToken gives Gson the full generic type to build the object from.
        val type: Type = object : TypeToken<LicenseLibraries?>() {}.type
        return Gson().fromJson(json, type)
    }
}
