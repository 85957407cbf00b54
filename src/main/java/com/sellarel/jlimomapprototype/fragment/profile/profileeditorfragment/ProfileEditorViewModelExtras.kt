package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the CreationExtras for the ViewModel: the producer's extras if it gives any,
// otherwise the owner's default extras, otherwise empty extras.
class ProfileEditorViewModelExtras(private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> CreationExtras {
    /**
     * Reading ownerDelegate.value here resolves the lazy owner on first use.
     */
    override fun invoke(): CreationExtras {
  // Producer extras win; an owner without default-factory support falls back to
  // CreationExtras.Empty.
  return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
