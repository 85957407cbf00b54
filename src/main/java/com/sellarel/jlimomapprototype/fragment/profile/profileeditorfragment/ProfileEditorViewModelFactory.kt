package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

public class ProfileEditorViewModelFactory(private val fragment: androidx.fragment.app.Fragment,
    private val ownerDelegate: kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>): kotlin.jvm.internal.Lambda<androidx.lifecycle.ViewModelProvider.Factory>(0), kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // Resolving the lazy owner here means the factory is only chosen when the ViewModel is
        // first requested.
        val viewModelStoreOwner = ownerDelegate.value
        // Prefers the owner's own default factory; otherwise falls back to the fragment's default
        // factory.
        return if (viewModelStoreOwner is
                androidx.lifecycle.HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelProviderFactory
        else
           fragment.defaultViewModelProviderFactory
    }
}
