/*
 * Stateless dialog click handler that sets the static show-all-images flag to true; holding no
 * state, the single INSTANCE can be reused.
 */
package app.ui;

import android.content.DialogInterface;

import app.velvera.viewmodel.MainViewModel;

public final class EnableShowAllListener implements DialogInterface.OnClickListener {
    public static final EnableShowAllListener INSTANCE = new EnableShowAllListener();

    public EnableShowAllListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainViewModel.showAllImages = true;
    }
}
