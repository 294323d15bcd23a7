/*
 * Shows a scrollable list of license titles from LicenseRepository and opens the tapped license's
 * text in a dialog. LicenseRow draws one title with a divider and reports taps through its
 * callback. LicenseScreen remembers the loaded list, a dialog-visible flag and the selected index.
 * A tap stores the index and raises the flag, so the AlertDialog appears on recomposition, and
 * dismissing it or pressing its button clears the flag.
 */
package com.calldorado.sdk.ui.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.ui.repository.LicenseItem
import com.calldorado.sdk.ui.repository.LicenseRepository

@Composable
fun LicenseRow(item: LicenseItem, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 18.dp, top = 18.dp, end = 0.dp, bottom = 18.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top // Set alignment to top

    ) {
        Text(text = item.title, fontSize = 18.sp)
    }
    Divider(modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp))
}

@Composable
fun LicenseScreen() {
    val licenses = remember {
        // remember keeps this result across recompositions, so the repository is read once while
        // the screen stays composed.
        LicenseRepository.getLicenses()
    }
    val dialogState = remember {
        mutableStateOf(false)
    }
    val currentIndex = remember {
        mutableStateOf(0)
    }

    LazyColumn {
        val count = licenses.count()
        items(count) { i ->
            val item2 = licenses[i]
            LicenseRow(item = item2) {
                dialogState.value = true
                // indexOf returns the first equal entry, so if the list holds two equal items,
                // tapping the second one opens the first one's text.
                currentIndex.value = licenses.indexOf(item2)
            }
        }
    }

    if (dialogState.value) {
        AlertDialog(
            onDismissRequest = { dialogState.value = false },
            confirmButton = {
                Button(
                    onClick = { dialogState.value = false }, modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                ) {

                }
            },
            title = {
                Text(text = licenses[currentIndex.value].text)
            }
        )
    }
}
