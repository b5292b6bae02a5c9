/*
 * Draws the order screen from a view model's state flows: a left pane lists the order's items and
 * follows the newest one, or shows a pulsing store logo while there is no order, and a fixed-width
 * right pane shows the totals under a header whose rule is colored by connection state. Tapping
 * that header sets a flag that opens the settings dialog over both panes, and either dismiss path
 * clears the flag again. Item and modifier rows price themselves from a price-style string, so
 * both row kinds must be given the same style to add up. A separate entry point shows the settings
 * screen, themed by the collected appearance, for the license gate.
 */
package com.bravotix.cfd.ui.screen

import android.graphics.BitmapFactory
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravotix.cfd.data.model.BRAVOTIXModifierItem
import com.bravotix.cfd.data.model.BRAVOTIXOrderItem
import com.bravotix.cfd.data.model.CartPriceStyleWire
import com.bravotix.cfd.data.model.OCPOSCFDOrder
import com.bravotix.cfd.license.StoreLogoCache
import com.bravotix.cfd.license.appContext
import com.bravotix.cfd.network.CFDConnectionState
import com.bravotix.cfd.ui.components.TotalSection
import com.bravotix.cfd.ui.theme.ConnectedIndicator
import com.bravotix.cfd.ui.theme.DisconnectedIndicator
import com.bravotix.cfd.ui.theme.LeftPaneBackground
import com.bravotix.cfd.ui.theme.OrderListBackground
import com.bravotix.cfd.ui.theme.RightPaneBackground
import com.bravotix.cfd.ui.theme.SettingsTheme
import com.bravotix.cfd.util.CurrencyFormatter
import java.io.File
import java.math.BigDecimal
import java.text.NumberFormat

/**
 * CFDScreen — корневой экран CFD: слева список позиций заказа,
 * справа панель «Итого».
 *
 * Настройки — модальный [Dialog] поверх этого экрана, открываемый
 * нажатием на заголовок панели «Итого».
 */
@Composable
fun CFDScreen(model: CFDViewModel) {
    // Collected with the lifecycle, so these values stop updating while the owner is below STARTED
    // and resume from the flow's current value.
    val order by model.order.collectAsStateWithLifecycle()
    val connectionState by model.connectionState.collectAsStateWithLifecycle()
    var showDialog by remember { mutableStateOf(false) }

    // Any state other than Connected, including unknown subclasses, counts as disconnected for the
    // header color.
    val isConnected = connectionState is CFDConnectionState.Connected

    // Starts the POS listener when this licensed screen shows and stops it on stop.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the effect is disposed and run again if the owner changes;
    // the cast throws if the invoked value is not a DisposableEffectResult.
    DisposableEffect(lifecycleOwner) {
        SettingsScreenLambdas(lifecycleOwner, model, 1).invoke(this) as DisposableEffectResult
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // ── Главные панели (всегда видны) ────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxSize() // ← заполняет доступный размер
                .background(LeftPaneBackground),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // ── L-лейн: список позиций с авто-скроллом (или BreathingLogoView на простое) ───
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The delegated property cannot be smart-cast, which is why the non-null branch
                // re-reads it with a non-null assertion.
                if (order != null) {
                    OrderList(order = order!!, modifier = Modifier.background(OrderListBackground))
                } else {
                    BreathingLogoView(modifier = Modifier.background(OrderListBackground))
                }
            }

            // ── Разделитель ──────────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(Color.White.copy(alpha = 0.15f)),
            )

            // ── Правый лейн: «Итого» ─────────────────────────────────────────────
            SummaryPane(
                order = order,
                isConnected = isConnected,
                onClick = { showDialog = true },
                modifier = Modifier
                    .width(450.dp)
                    .fillMaxHeight()
                    .background(RightPaneBackground),
            )
        }

        // ── Модалка настроек поверх главных панелей ──────────────────────────
        if (showDialog) {
            // Outside taps are ignored, so only the back key or the content's own onDismiss closes
            // the dialog; Inherit lets the dialog window take the secure-window setting of the
            // screen beneath it.
            Dialog(
                onDismissRequest = { showDialog = false },
                properties = DialogProperties(
                    securePolicy = SecureFlagPolicy.Inherit,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    // The frame takes 85 % of the window's width, so the window is not sized to it.
                    usePlatformDefaultWidth = false,
                ),
            ) {
                // The call returns a composable function, which the trailing parentheses then
                // invoke inside the dialog's content.
                SettingsDialogContent(
                    model = model,
                    onDismiss = { showDialog = false },
                )()
            }
        }
    }
}

/**
 * Экран лицензионного гейта: собирает состояние лицензии, идентификатор
 * устройства и оформление из [model] и показывает их в [SettingsTheme].
 */
@Composable
fun LicenseGateScreen(model: CFDViewModel) {
    val licenseState by model.licenseState.collectAsStateWithLifecycle()
    val deviceId by model.deviceId.collectAsStateWithLifecycle()
    val appearance by model.appearance.collectAsStateWithLifecycle()
    // The scope belongs to this composition, so coroutines the settings screen launches with it
    // are cancelled when the gate leaves the screen.
    val scope = rememberCoroutineScope()

    SettingsTheme(appearance = appearance) {
        SettingsScreen(
            model = model,
            scope = scope,
            licenseState = licenseState,
            deviceId = deviceId,
        )
    }
}

/**
 * Список позиций заказа. Автоматически прокручивается ([scrollOrderList])
 * при изменении целевой позиции или числа позиций.
 */
@Composable
fun OrderList(order: OCPOSCFDOrder, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // Remembered per order instance, so a new order object recomputes the target, while the same
    // object keeps its first value.
    val targetIndex by remember(order) { derivedStateOf { orderScrollIndex(order) } }
    val itemCount = order.items.size

    // A change in either key cancels a scroll still animating and starts a new one, so rapid
    // updates end at the latest position.
    LaunchedEffect(targetIndex, itemCount) {
        scrollOrderList(order, listState)
    }

    LazyColumn(
        state = listState,
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp),
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // Item content is emitted by index through the extension below, keeping list building out
        // of the layout code.
        orderItems(order)
    }
}



/**
 * Правый лейн: заголовок «Итого» с индикатором подключения и суммы чека.
 * Нажатие на заголовок вызывает [onClick].
 */
@Composable
fun SummaryPane(
    order: OCPOSCFDOrder?,
    isConnected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Итог ────────────────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .padding(40.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Column(
                modifier = Modifier
                    .padding(bottom = 0.dp)
                    .clickable(onClick = onClick),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Summary",
                    style = MaterialTheme.typography.headlineLarge,
                    color = Color.White,
                )

                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 3.dp,
                    color = if (isConnected) ConnectedIndicator else DisconnectedIndicator
                )
            }

            // ── Данные чека ─────────────────────────────────────────────────────
            if (order != null) {
                TotalSection(
                    subtotal = order.subTotal,
                    tax = order.taxTotal,
                    grandTotal = order.amountTotal,
                    cashGiven = order.cashTendered,
                    changeDue = order.change,
                )
            } else {
                TotalSection(
                    subtotal = "$0.00",
                    tax = "$0.00",
                    grandTotal = "$0.00",
                )
            }
        }
    }
}

/** One list entry per order item, each drawn by [OrderListItem]. */
fun LazyListScope.orderItems(order: OCPOSCFDOrder) {
    // The row content is built once per call and shared by every index, each call getting the item
    // scope and its position.
    val content = OrderListItem(order.items, order)
    items(order.items.size) { index -> content(this, index) }
}

/** The number of lines the order shows (items and their modifiers); a change scrolls the list. */
fun orderScrollIndex(order: OCPOSCFDOrder): Int = ValueProducer(order, 0).invoke() as Int

/** Brings the newest item, with its modifier lines, into view. */
suspend fun scrollOrderList(order: OCPOSCFDOrder, listState: LazyListState) {
    // Without the emptiness check lastIndex would be -1; the call suspends until the animation
    // ends or its effect is cancelled.
    if (order.items.isNotEmpty()) listState.animateScrollToItem(order.items.lastIndex)
}

/**
 * Every price shown on the rows goes through this one shared formatter, so a change to it changes
 * all of them.
 */
private fun usd(amount: BigDecimal): String =
    (CurrencyFormatter.usdFormatter.value as NumberFormat).format(amount)

/**
 * Quantity, label and price of an item. With [CartPriceStyleWire.ITEM_TOTAL] the price is the whole
 * line with its modifiers; with [CartPriceStyleWire.PER_LINE] it is the item's own price times its
 * quantity, and each modifier line shows its own.
 */
@Composable
fun OrderItemRow(item: BRAVOTIXOrderItem, priceStyle: String, modifier: Modifier = Modifier) {
    // Every other style string, not only ITEM_TOTAL, takes the second branch. Example: price 4.50,
    // quantity 2, modifiers 0.50 and 1.00; PER_LINE shows 9.00, and with no lineTotal the other
    // branch shows (4.50 + 0.50 + 1.00) × 2 = 12.00.
    val qty = BigDecimal(item.qty)
    // By operator precedence the multiply binds only to the folded sum, so a non-null lineTotal is
    // shown as-is and is not scaled by quantity.
    val price = if (priceStyle == CartPriceStyleWire.PER_LINE) item.price.multiply(qty)
    else item.lineTotal ?: item.modifierItems.fold(item.price) { sum, m -> sum.add(m.price) }.multiply(qty)
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed 40 dp quantity column keeps labels aligned across rows whatever the digit
        // count.
        Text("${item.qty}", style = MaterialTheme.typography.titleLarge, color = LeftPaneBackground, modifier = Modifier.width(40.dp))
        // The label takes all width left over, so the price stays at the right edge and long
        // labels wrap instead of pushing it out.
        Text(item.label, style = MaterialTheme.typography.titleLarge, color = LeftPaneBackground, modifier = Modifier.weight(1f))
        Text(usd(price), style = MaterialTheme.typography.titleLarge, color = LeftPaneBackground)
    }
}

/** A modifier line under its item; its price shows only with [CartPriceStyleWire.PER_LINE]. */
@Composable
fun OrderModifierItemRow(item: BRAVOTIXModifierItem, priceStyle: String, modifier: Modifier = Modifier) {
    // The 72 dp start padding is the item row's 16 dp padding plus its 40 dp quantity column plus
    // 16 dp spacing, putting modifier labels directly under item labels.
    Row(
        modifier = modifier.fillMaxWidth().padding(start = 72.dp, end = 16.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(item.label, style = MaterialTheme.typography.bodyLarge, color = Color.Gray, modifier = Modifier.weight(1f))
        // Under the item-total style these prices are already inside the item's line, so showing
        // them would count them twice on screen.
        if (priceStyle == CartPriceStyleWire.PER_LINE) {
            Text(usd(item.price), style = MaterialTheme.typography.bodyLarge, color = Color.Gray)
        }
    }
}

/** The store logo that [StoreLogoCache] keeps, gently pulsing; a plain circle while none is cached. */
@Composable
fun BreathingLogoView(modifier: Modifier = Modifier) {
    // The bitmap is read from disk again only when this version value differs from the last
    // remembered one, not on every recomposition.
    val version = StoreLogoCache.version
    val logo = remember(version) {
        // With no application context or no file on disk the result is null and the placeholder
        // circle is drawn.
        val file = appContext?.let { File(it.filesDir, "store_logo_display.png") }
        // A file that fails to decode also yields null, so a damaged logo falls back to the
        // placeholder rather than failing.
        file?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path)?.asImageBitmap() }
    }
    // Alpha goes from 0.55 to 1 over 2000 ms and back again, so one full breath lasts four seconds
    // and never ends while shown.
    val alpha by rememberInfiniteTransition(label = "breathing").animateFloat(
        initialValue = 0.55f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2000), RepeatMode.Reverse),
        label = "alpha",
    )
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The animated value is read inside the layer block, so each frame updates only the
        // layer's alpha rather than recomposing the view.
        val pulse = Modifier.size(280.dp).graphicsLayer { this.alpha = alpha }
        if (logo != null) {
            Image(logo, contentDescription = "Store logo", modifier = pulse)
        } else {
            // The test tag lets UI tests find the placeholder when no logo is cached.
            Box(modifier = pulse.testTag("logoPlaceholder").background(LeftPaneBackground, CircleShape))
        }
    }
}
