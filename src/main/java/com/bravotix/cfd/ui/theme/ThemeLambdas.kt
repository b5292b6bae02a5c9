/*
 * Picks a composable body or a plain value by the id each instance holds, covering the app root,
 * the launch splash, short labels and dialog texts, and two coroutine-context fold steps. Ids 0
 * and 2 wrap id 1 in CFDTheme. Id 1 gets the shared view model, ties connection teardown to the
 * host lifecycle and picks the launch, main or license-gate screen. Ids 3, 16 and the fallback
 * compute their result from p1 and p2, while the composable cases ignore both and yield Unit.
 * Passing an argument of the wrong type to a value case throws ClassCastException at the cast.
 */
package com.bravotix.cfd.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotix.cfd.ui.screen.AboutPane
import com.bravotix.cfd.ui.screen.CFDScreen
import com.bravotix.cfd.ui.screen.CFDViewModel
import com.bravotix.cfd.ui.screen.LaunchScreen
import com.bravotix.cfd.ui.screen.LicenseGateScreen
import kotlin.coroutines.CoroutineContext

/* Lambda bodies selected by classId; case 1 is the app content shown inside CFDTheme */
class ThemeLambdas(private val classId: Byte) { @Composable fun invoke(p1: Any?, p2: Any?): Any? = when (this.classId.toInt()) {
// A new ThemeLambdas(1) runs inside CFDTheme, so the root content picks up the colour scheme and
// typography.
0 -> {
            CFDTheme {
                ThemeLambdas(1).invoke(null, null)
            }
        }
1 -> {
            // viewModel() with this factory returns the instance scoped to the nearest
            // ViewModelStoreOwner, so recompositions reuse it instead of building a new one.
            val viewModel: CFDViewModel = viewModel(factory = CFDViewModel.Factory)
            val lifecycleOwner = LocalLifecycleOwner.current
            // The effect is keyed on the owner. If the owner changes, onDispose removes the old
            // observer before a new one is added, so events never reach two observers.
            DisposableEffect(lifecycleOwner) {
                val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
                    when (event) {
                        // ON_STOP and ON_DESTROY both route to shutdown, so a stop followed by a
                        // destroy calls it twice.
                        androidx.lifecycle.Lifecycle.Event.ON_PAUSE          -> viewModel.disconnect()
                        androidx.lifecycle.Lifecycle.Event.ON_STOP,
                        androidx.lifecycle.Lifecycle.Event.ON_DESTROY        -> viewModel.shutdown()
                        else -> Unit
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // remember keeps the flag across recompositions. LaunchedEffect(Unit) starts once when
            // this content enters composition and clears the flag after 2000 ms.
            var showLaunch by remember { mutableStateOf(true) }
            LaunchedEffect(Unit) {
                kotlinx.coroutines.delay(2000)
                showLaunch = false
            }
            // By default this collects only while the lifecycle is at least STARTED.
            val licenseState by viewModel.licenseState.collectAsStateWithLifecycle()
            // Branches are tested in order. At 1 s with Valid the launch screen shows. At 3 s with
            // Checking it still shows. At 3 s with GracePeriod the main screen shows, and any
            // other state opens the gate.
            when {
                showLaunch ||
                licenseState is com.bravotix.cfd.license.LicenseState.Checking ->
                    LaunchScreen()
                licenseState is com.bravotix.cfd.license.LicenseState.Valid ||
                licenseState is com.bravotix.cfd.license.LicenseState.GracePeriod ->
                    CFDScreen(model = viewModel)
                else ->
                    LicenseGateScreen(model = viewModel)
            }
        }
2 -> {
            CFDTheme {
                ThemeLambdas(1).invoke(null, null)
            }
        }
3 -> { val total = p1 as Int
            // fold step that carries the running value through unchanged
            total
        }
4 -> {
            // Title and subtitle are centred together on both axes, 8 dp apart.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "BRAVOTIX CFD",
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 3.sp,
                    color = Color.White
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Customer Facing Display",
                    fontSize = 15.sp,
                    color = Color.White.copy(alpha = 0.85f)
                )
            }
        }
5 -> {
            Text("Settings", fontWeight = FontWeight.SemiBold)
        }
6 -> {
            Text("Deactivate This Device?")
        }
7 -> {
            Text(
                "The license will be removed from this device only. " +
                "The key stays bound to this device on the server \u2014 to use " +
                "it elsewhere, ask your administrator to revoke it and issue " +
                "a new key."
            )
        }
8 -> {
            Icon(
                Icons.Filled.Close,
                contentDescription = "Close"
            )
        }
9 -> {
            Text("Device Name")
        }
10 -> {
            Text("XXXX-XXXX-XXXX-XXXX")
        }
11 -> {
            Text("e.g. Front Display")
        }
12 -> {
            LaunchScreen()
        }
13 -> {
            AboutPane()
        }
14 -> {
            Text("Allow Installs")
        }
15 -> {
            Text(
                "Android needs a one-time permission to install updates. " +
                "Turn on \"Allow from this source\" on the next screen, " +
                "then come back and tap Install.",
                fontSize = 13.sp
            )
        }
// Joins elements with ", ". Starting from "" with element A gives "A", and then element B gives
// "A, B", so no separator leads the result.
16 -> { val joined = p1 as String
            val element = p2 as CoroutineContext.Element
            (if (joined.isEmpty()) element.toString() else "$joined, $element")
        }
else -> { val context = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            // replaces element's key in context and keeps the continuation interceptor last
            context + element
        }
} }
