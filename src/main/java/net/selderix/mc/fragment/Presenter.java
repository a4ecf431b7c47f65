/*
 * Links a presenter to a fragment: attach before use, detach on teardown.
 */
package net.selderix.mc.fragment;

import android.support.v4.app.Fragment;

interface Presenter<T extends Fragment> {
    void attach(T fragment);

    void detach();
}
