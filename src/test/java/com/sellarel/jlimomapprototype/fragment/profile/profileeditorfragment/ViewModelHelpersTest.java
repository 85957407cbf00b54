/*
 * Checks the helpers that give view models their creation extras and factory. For extras, a
 * producer's non-null result wins. Without a producer, or when the producer returns null, the
 * owner's default extras are used, and a plain owner with no defaults gives CreationExtras.Empty.
 * For factories, the owner's default factory wins, otherwise the fragment's is used.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivityViewModelExtras;

import kotlin.LazyKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModelHelpersTest {

    private final ViewModelStore store = new ViewModelStore();
    /**
     * A store owner with no default factory or extras, unlike an activity.
     */
    private final ViewModelStoreOwner plainOwner = () -> store;

    @Test
    public void producerExtrasWinElseTheOwnersDefaults() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A distinct object, so assertSame shows that it is returned as is.
        CreationExtras produced = new MutableCreationExtras(CreationExtras.Empty.INSTANCE);

        assertSame(produced, new LauncherActivityViewModelExtras(() -> produced, activity).invoke());
        assertSame(produced, new ProfileEditorViewModelExtras(() -> produced, LazyKt.lazyOf(activity)).invoke());

        // The activity's default extras carry the application under APPLICATION_KEY.
        assertSame(activity.getApplication(), new LauncherActivityViewModelExtras(null, activity).invoke()
                .get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY));
        assertSame(activity.getApplication(),
                new ProfileEditorViewModelExtras(null, LazyKt.lazyOf(activity)).invoke()
                        .get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY));
        // The producer returns null and the owner has no defaults, so the result is the empty
        // extras.
        assertSame(CreationExtras.Empty.INSTANCE,
                new ProfileEditorViewModelExtras(() -> null, LazyKt.lazyOf(plainOwner)).invoke());
    }

    @Test
    public void factoryPrefersTheOwnersDefaultFactoryElseTheFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once; a detached fragment cannot give its default
        // factory.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertSame(activity.getDefaultViewModelProviderFactory(),
                new ProfileEditorViewModelFactory(fragment, LazyKt.lazyOf(activity)).invoke());
        assertSame(fragment.getDefaultViewModelProviderFactory(),
                new ProfileEditorViewModelFactory(fragment, LazyKt.lazyOf(plainOwner)).invoke());
    }
}
