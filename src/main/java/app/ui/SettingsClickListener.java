package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gmail.labofpc.velvera.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * The intent and URI are stored in the shared holders' m fields rather than in locals.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Ref.ObjectRef uriRef;
    public final Ref.ObjectRef intentRef;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity mainActivity, Ref.ObjectRef intentHolder, Ref.ObjectRef uriHolder) {
        this.activity = mainActivity;
        this.intentRef = intentHolder;
        this.uriRef = uriHolder;
    }

    // Opens the system settings page of this app
    @Override
    public final void onClick(View view) {
        intentRef.element = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        ((Intent) intentRef.element).addFlags(268435456);
        Ref.ObjectRef uriHolder = uriRef;
        // The app details screen needs a "package:" URI that names the app it shows.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        uriHolder.element = uri;
        ((Intent) intentRef.element).setData((Uri) uriRef.element);
        activity.startActivity((Intent) intentRef.element);
    }
}
