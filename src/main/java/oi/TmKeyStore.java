/*
 * Keeps one shared instance that reads the "tm_key" entry from the app's private "app"
 * preferences, returning null when none is saved.
 */
package oi;

import android.content.Context;

import ru.taximaster.taxophone.TaxophoneApplication;

public class TmKeyStore {

    private static final TmKeyStore instance = new TmKeyStore();

    public static TmKeyStore getInstance() {
        return instance;
    }

    public String getKey() {
        return TaxophoneApplication.instance().getSharedPreferences("app", Context.MODE_PRIVATE).getString("tm_key", null);
    }
}
