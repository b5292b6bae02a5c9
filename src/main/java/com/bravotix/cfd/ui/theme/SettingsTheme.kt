package com.bravotix.cfd.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The appearance of the settings screens; [rawValue] is what is stored. */
enum class Appearance(val rawValue: String) {
    /**
     * Stored by rawValue. Entries can be renamed, but changing these strings leaves earlier stored
     * values unmatched.
     */
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark"),
}

/** Material light or dark colours for [appearance]; SYSTEM follows the system's dark setting. */
@Composable
fun SettingsTheme(appearance: Appearance, content: @Composable () -> Unit) {
    val dark = when (appearance) {
        // isSystemInDarkTheme is read during composition, so SYSTEM follows a system switch when
        // the tree recomposes.
        Appearance.SYSTEM -> isSystemInDarkTheme()
        Appearance.LIGHT -> false
        Appearance.DARK -> true
    }
    // These are the plain Material light and dark default schemes, with no dynamic colour.
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme(), content = content)
}
