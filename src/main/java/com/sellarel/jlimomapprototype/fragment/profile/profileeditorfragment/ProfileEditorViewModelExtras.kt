package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

// Supplies the CreationExtras for the ViewModel: the producer's extras if it gives any,
// otherwise the owner's default extras, otherwise empty extras.
public class ProfileEditorViewModelExtras(private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras?)?,
    private val ownerDelegate: kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>): kotlin.jvm.internal.Lambda<androidx.lifecycle.viewmodel.CreationExtras>(0), kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    /**
     * Reading ownerDelegate.value here resolves the lazy owner on first use.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
  // Producer extras win; an owner without default-factory support falls back to
  // CreationExtras.Empty.
  return extrasProducer?.invoke() ?: (ownerDelegate.value as? androidx.lifecycle.HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: androidx.lifecycle.viewmodel.CreationExtras.Empty
    }
}
