/*
 * Stores the running Application in a static field during onCreate so helpers can reach
 * preferences; before that it is null.
 */
package ru.taximaster.taxophone;

import android.app.Application;

public class TaxophoneApplication extends Application {

    private static TaxophoneApplication instance;

    public static TaxophoneApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
