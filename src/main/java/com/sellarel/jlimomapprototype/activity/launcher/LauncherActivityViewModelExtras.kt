package com.sellarel.jlimomapprototype.activity.launcher

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the producer's extras, or the activity's defaults when none are given
class LauncherActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer falls back to the activity's default extras; the producer is called
        // afresh on every invocation, never cached.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
