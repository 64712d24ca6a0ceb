/*
 * Handles the result of requesting review info from the Play in-app review API. On success it
 * launches the review flow on the fragment's activity and, when that flow finishes, records the
 * review as done in a static flag and in the default shared preferences; on failure it falls back
 * to AboutFragment.openStorePage.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import app.velvera.viewmodel.MainViewModel;

import com.gmail.labofpc.velvera.AboutFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import androidx.preference.PreferenceManager;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager reviewManager;
    public final AboutFragment fragment;

    public ReviewCompleteListener(AboutFragment aboutFragment, ReviewManager manager) {
        this.fragment = aboutFragment;
        this.reviewManager = manager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Activity activity = fragment.getActivity();
            Task flowTask;
            // A detached fragment has no activity, so no flow is launched and nothing is recorded.
            if (activity != null) {
                // Launch the in-app review flow through the Play Core dialog activity
                flowTask = reviewManager.launchReviewFlow(activity, reviewInfo);
            } else {
                flowTask = null;
            }
            if (flowTask != null) {
                OnCompleteListener listener = new OnCompleteListener<Void>() {
                    // completedTask is not checked, so the flag is set on any completion of the
                    // flow; the Play API does not report whether a review was actually left.
                    @Override
                    public final void onComplete(Task<Void> completedTask) {
                        Log.i("AboutFragment", "Could complete review");
                        MainViewModel.reviewCompleted = true;
                        PreferenceManager.getDefaultSharedPreferences(ReviewCompleteListener.this.fragment.getContext()).edit()
                                .putBoolean("120", MainViewModel.reviewCompleted).apply();
                    }
                };
                flowTask.addOnCompleteListener(listener);
            }
        } else {
            Log.i("AboutFragment", "Could not complete review");
            AboutFragment.openStorePage(fragment);
        }
    }
}
