/*
 * Holds the first screens of the start flow and a location permission check. hasLocationPermission
 * passes when either the fine or the coarse grant is held. SplashScreen waits 1500 ms and then
 * calls its callback once. LocationPermissionScreen's button only starts the request, and its
 * second callback runs on each lifecycle resume while the screen is in composition. The resume
 * observer is added when the screen enters composition and removed when it leaves.
 */
package com.garraren.zappgouser

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.delay

/** True when either location permission is granted; the app works with a coarse fix too. */
fun hasLocationPermission(ctx: Context): Boolean =
    ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

/** Brand screen shown at start; calls [onFinished] once after a short pause. */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // The effect starts only once, so it reads the callback through this state; a caller that
    // recomposes with a new lambda during the 1500 ms has that newest lambda called, not the first
    // one captured.
    val finish by rememberUpdatedState(onFinished)
    // The Unit key starts the timer once per entry into composition. Leaving the composition
    // before 1500 ms cancels the coroutine, so finish is never called.
    LaunchedEffect(Unit) {
        delay(1500)
        finish()
    }
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFFFF3269)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("ZappGo", color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Black)
            Text("Groceries in minutes", color = Color.White, fontSize = 14.sp)
        }
    }
}

/**
 * Asks for location. The permission result itself is not delivered here (MainActivity ignores the
 * grant map), so the screen reports back each time the activity resumes, which is when the system
 * dialog closes; the caller then re-checks the permission.
 */
@Composable
fun LocationPermissionScreen(onRequestPermission: () -> Unit, onPermissionResult: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer below outlives recompositions, so it reads the newest callback through this
    // state instead of capturing the first lambda.
    val onResult by rememberUpdatedState(onPermissionResult)
    // Keyed on the owner: if it changes, the old observer is disposed and a new one is added to
    // the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        // Lifecycle replays the events up to the current state to a new observer, so on an already
        // resumed activity onResult runs once right away, as well as after each later resume.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) onResult()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the screen leaves composition stops callbacks from reaching a
        // flow that has moved on.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.LocationOn, contentDescription = null, tint = Color(0xFFFF3269), modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(16.dp))
        Text("Allow location access", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF111827))
        Spacer(Modifier.height(8.dp))
        Text(
            "We use your location to find the nearest store and deliver to your door.",
            fontSize = 14.sp, color = Color(0xFF6B7280), textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = onRequestPermission,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF3269))
        ) {
            Text("Allow location", color = Color.White)
        }
    }
}
