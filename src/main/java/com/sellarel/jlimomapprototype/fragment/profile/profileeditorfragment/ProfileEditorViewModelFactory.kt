/*
 * Picks the ViewModelProvider.Factory for the profile editor. It uses the store owner's default
 * factory when the owner offers one and otherwise falls back to the fragment's own default.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ProfileEditorViewModelFactory(private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner here, at the moment a factory is requested.
        val viewModelStoreOwner = ownerDelegate.value
        return if (viewModelStoreOwner is
                HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelProviderFactory
        else
           fragment.defaultViewModelProviderFactory
    }
}
