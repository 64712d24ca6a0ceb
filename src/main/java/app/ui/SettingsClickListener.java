package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gmail.labofpc.velvera.MainActivity;

import i.m.b.f_2;

/**
 * The intent and URI are stored in the shared holders' m fields rather than in locals.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final f_2 uriRef;
    public final f_2 intentRef;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity mainActivity, f_2 intentHolder, f_2 uriHolder) {
        this.activity = mainActivity;
        this.intentRef = intentHolder;
        this.uriRef = uriHolder;
    }

    // Opens the system settings page of this app
    @Override
    public final void onClick(View view) {
        intentRef.m = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        ((Intent) intentRef.m).addFlags(268435456);
        f_2 uriHolder = uriRef;
        // The app details screen needs a "package:" URI that names the app it shows.
        Uri uri = Uri.parse("package:com.example.velvera");
        uriHolder.m = uri;
        ((Intent) intentRef.m).setData((Uri) uriRef.m);
        activity.startActivity((Intent) intentRef.m);
    }
}
