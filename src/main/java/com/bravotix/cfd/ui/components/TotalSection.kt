/*
 * Renders a totals block for a dark background: subtotal and tax in dimmed rows, a large total
 * row, then optional cash and change rows. TotalSection does no arithmetic or formatting and shows
 * the strings exactly as given. LabelledRow supplies the shared label-and-value layout for the
 * smaller rows. Cash and change appear only when their arguments are non-null, with a divider
 * between them and the total.
 */
package com.bravotix.cfd.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fixed green used for both texts of the change row, independent of the theme.
 */
val ChangeGreen = androidx.compose.ui.graphics.Color(0xFF34C759)

/**
 * Puts the label at the start and the value at the end of a full-width row by using SpaceBetween,
 * with both texts in the same style and color; Top alignment lines up their first lines when the
 * heights differ.
 */
@androidx.compose.runtime.Composable
fun LabelledRow(
    label: String,
    value: String,
    color: Color,
    style: TextStyle,
) {
    Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            style = style,
            color = color,
        )
        Text(
            text = value,
            style = style,
            color = color,
        )
    }
}

@androidx.compose.runtime.Composable
fun TotalSection(
    subtotal: String,
    tax: String,
    grandTotal: String,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    cashGiven: String? = null,
    changeDue: String? = null,
) {
    Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        LabelledRow("Subtotal", subtotal, Color.White.copy(alpha = 0.7f), MaterialTheme.typography.titleMedium)
        LabelledRow("Tax", tax, Color.White.copy(alpha = 0.7f), MaterialTheme.typography.titleMedium)

        // Built inline because it needs top padding, and LabelledRow takes no modifier; added to
        // the column's 15.dp spacing, this gives 25.dp above the total.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "Total",
                style = MaterialTheme.typography.displaySmall,
                color = Color.White,
            )
            Text(
                text = grandTotal,
                style = MaterialTheme.typography.displaySmall,
                color = Color.White,
            )
        }

        // Either value alone shows the divider, so passing only changeDue still separates it from
        // the total; when both are null, nothing is drawn below the total.
        if (cashGiven != null || changeDue != null) {
            HorizontalDivider(
                modifier = androidx.compose.ui.Modifier.padding(vertical = 4.dp),
                color = Color.White.copy(alpha = 0.3f),
            )
        }

        if (cashGiven != null) {
            LabelledRow("Cash Tendered", cashGiven, Color.White.copy(alpha = 0.7f), MaterialTheme.typography.titleMedium)
        }

        if (changeDue != null) {
            // Only null hides this row, so an empty string still draws the "Change" label; both
            // texts use titleLarge enlarged to 36.sp bold.
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Change",
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 36.sp, fontWeight = FontWeight.Bold),
                    color = ChangeGreen,
                )
                Text(
                    text = changeDue,
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 36.sp, fontWeight = FontWeight.Bold),
                    color = ChangeGreen,
                )
            }
        }
    }
}
