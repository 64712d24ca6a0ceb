package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.velvera.viewmodel.MainViewModel;

import com.gmail.labofpc.velvera.AboutFragment;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import h.d.a.c.a.g.g_2;
import h.d.a.c.a.g.n;
import h.d.a.c.a.g.r;

import java.util.concurrent.Executor;

/**
 * Handles the review-info request. On success it starts the in-app review flow, and on failure it
 * falls back to the store page.
 */
public final class ReviewCompleteListener<ResultT> implements h.d.a.c.a.g.a<h.d.a.c.a.e.a> {
    public final h.d.a.c.a.e.d reviewManager;
    public final AboutFragment fragment;

    public ReviewCompleteListener(AboutFragment aboutFragment, h.d.a.c.a.e.d manager) {
        this.fragment = aboutFragment;
        this.reviewManager = manager;
    }

    @Override
    public final void a(r<h.d.a.c.a.e.a> task) {
        if (task.e()) {
            h.d.a.c.a.e.a reviewInfo = (h.d.a.c.a.e.a) task.d();
            Activity activity = fragment.g();
            r flowTask;
            // If no activity is available, neither the review flow nor the store page opens.
            if (activity != null) {
                // Launch the in-app review flow through the Play Core dialog activity
                h.d.a.c.a.e.d manager = this.reviewManager;
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                n completion = new n<>();
                intent.putExtra("result_receiver", new h.d.a.c.a.e.c(manager.b, completion));
                activity.startActivity(intent);
                // The flow task is taken from the same completion object that the result receiver
                // was given.
                flowTask = completion.a;
            } else {
                flowTask = null;
            }
            if (flowTask != null) {
                h.d.a.c.a.g.a listener = new h.d.a.c.a.g.a<Void>() {
                    @Override
                    public final void a(r<Void> completedTask) {
                        Log.i("AboutFragment", "Could complete review");
                        // The listener ignores the outcome of completedTask, so the flag becomes
                        // true whenever the flow finishes. It is saved under key "120" so it
                        // survives restarts.
                        MainViewModel.reviewCompleted = true;
                        f.t.a.a(ReviewCompleteListener.this.fragment.k()).edit()
                                .putBoolean("120", MainViewModel.reviewCompleted).apply();
                    }
                };
                Executor executor = h.d.a.c.a.g.e_2.a;
                // The listener is registered before c() is called on the task.
                flowTask.b.a(new g_2<>(executor, listener));
                flowTask.c();
            }
        } else {
            Log.i("AboutFragment", "Could not complete review");
            AboutFragment.openStorePage(fragment);
        }
    }
}
