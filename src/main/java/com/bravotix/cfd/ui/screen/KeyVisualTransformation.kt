/*
 * Displays key text with formatKey and maps cursor offsets between the raw and displayed text,
 * assuming one separator after each group of four characters. The same class also acts as the
 * view-model factory that builds CFDViewModel from services held by the application. filter pairs
 * the formatted string with a fresh instance as its offset mapping.
 */
package com.bravotix.cfd.ui.screen

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.bravotix.cfd.CFDApplication

/** Shows a key in groups of four characters; also creates the [CFDViewModel]. */
class KeyVisualTransformation : VisualTransformation, ViewModelProvider.Factory, OffsetMapping {

    companion object {
        @JvmField
        val INSTANCE = KeyVisualTransformation()
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(AnnotatedString(formatKey(text.text)), KeyVisualTransformation())
    }

    // One separator follows every four characters.
    override fun originalToTransformed(offset: Int): Int {
        if (offset <= 0) {
            return 0
        }
        // Example: offset 4 gives 0 + 4 = 4, so the cursor stays before the separator; offset 5
        // gives 1 + 5 = 6, which is past it.
        return ((offset - 1) / 4) + offset
    }

    override fun transformedToOriginal(offset: Int): Int {
        if (offset <= 0) {
            return 0
        }
        // Every fifth displayed position is a separator, so offset 6 maps to 5 and offset 10 maps
        // to 8.
        return offset - (offset / 5)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Only this extras-based create works. The application must be a CFDApplication, or the
        // cast throws.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as CFDApplication
        val server = application.bravotixServer
        val settings = application.settings
        val cloudSettings = application.cloudSettings
        val licenseManager = application.licenseManager
        return CFDViewModel(server, settings, cloudSettings, licenseManager) as T
    }
}
