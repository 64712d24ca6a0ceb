package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.gmail.labofpc.velvera.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * The intent and URI are stored in the shared holders' element fields rather than in locals.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Ref.ObjectRef<Uri> uriRef;
    public final Ref.ObjectRef<Intent> intentRef;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity mainActivity, Ref.ObjectRef<Intent> intentHolder, Ref.ObjectRef<Uri> uriHolder) {
        this.activity = mainActivity;
        this.intentRef = intentHolder;
        this.uriRef = uriHolder;
    }

    // Opens the system settings page of this app
    @Override
    public final void onClick(View view) {
        intentRef.element = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intentRef.element.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The app details screen needs a "package:" URI that names the app it shows.
        uriRef.element = Uri.parse("package:" + activity.getPackageName());
        intentRef.element.setData(uriRef.element);
        activity.startActivity(intentRef.element);
    }
}
