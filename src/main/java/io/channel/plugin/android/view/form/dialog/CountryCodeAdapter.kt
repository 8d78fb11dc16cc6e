package io.channel.plugin.android.view.form.dialog

import android.view.View

/**
 * The countries of the calling-code picker; a tap on one hands it to the picker.
 */
class CountryCodeAdapter(private val onSelect: (Entry) -> Unit) {

    data class Entry(val name: String, val callingCode: String)

    class ViewHolder {
        companion object {
            @JvmStatic
            fun handleEntryClick(adapter: CountryCodeAdapter, entry: Entry, view: View) {
                adapter.onSelect(entry)
            }
        }
    }
}
