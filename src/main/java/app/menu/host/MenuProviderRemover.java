package app.menu.host;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

/**
 * Unregisters the menu provider from its host once the observed owner reaches ON_DESTROY, so the
 * host drops it along with the owner.
 */
public final class MenuProviderRemover implements LifecycleEventObserver {
    public final MenuHostHelper menuHost;
    public final MenuProvider menuProvider;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        MenuHostHelper host = this.menuHost;
        MenuProvider provider = this.menuProvider;
        Objects.requireNonNull(host);
        // Every other event leaves the provider registered.
        if (event == Lifecycle.Event.ON_DESTROY) {
            host.removeMenuProvider(provider);
        }
    }

    public MenuProviderRemover(MenuHostHelper menuHost, MenuProvider menuProvider) {
        this.menuHost = menuHost;
        this.menuProvider = menuProvider;
    }
}
