/*
 * Contract for binding a presenter to one activity and releasing it later.
 */
package net.selderix.mc.activity;

import android.app.Activity;

interface Presenter<T extends Activity> {
    void attach(T activity);

    void detach();
}
