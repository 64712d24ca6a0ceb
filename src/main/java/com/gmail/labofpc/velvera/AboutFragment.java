/*
 * Shows the about screen and turns its one rate button into a way to rate the app. onCreateView
 * inflates the layout, checks that the rate button exists and stores it with the root in a
 * ButtonBinding. onViewCreated then uses that binding to attach the click handler, so it must run
 * after onCreateView. A click gives haptic feedback. While MainViewModel.reviewCompleted is false
 * it asks the Play review library for an in-app review flow and hands the resulting task to
 * ReviewCompleteListener; once the flag is true it opens the store listing through openStorePage.
 */
package com.gmail.labofpc.velvera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.fragment.app.Fragment;

import app.ui.ReviewCompleteListener;
import app.theme.binding.ButtonBinding;
import app.velvera.viewmodel.MainViewModel;

/**
 * The About App Fragment.
 */
public final class AboutFragment extends Fragment  {

  /**
   * Set in onCreateView and read in onViewCreated, so it stays null until the view has been
   * created.
   */
  public ButtonBinding binding;


  @Override
  public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container,
                final Bundle savedInstanceState) {

    final View view = inflater.inflate(
        R.layout.fragment_about,
        container,
        false
    );

    // The layout must contain this button, and a missing id fails right here rather than later
    // when the listener is attached.
    final MaterialButton btnRateUs = view.findViewById(R.id.btn_rate_us);

    if (btnRateUs == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.btn_rate_us)
          )
      );
    }

    // The cast needs the layout's root element to be a FrameLayout; any other root type throws
    // ClassCastException.
    final FrameLayout root = (FrameLayout) view;
    binding = new ButtonBinding(
        root,
        btnRateUs
    );
    
    return root;

  }


  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {

    binding.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
          Context it1 = getContext();
          // Feedback is skipped when the fragment is detached and has no context.
          if (it1 != null) new MainViewModel().vibrate(it1, 1);
          // While reviewCompleted is false the Play in-app review flow is requested; otherwise
          // the store page opens directly.
          if (!MainViewModel.reviewCompleted) {
              AboutFragment fragment = AboutFragment.this;
              Context it2 = fragment.getContext();
              Task reviewTask = null;
              ReviewManager reviewManager;
              // Build the Play in-app review manager
              if (it2 != null) {
                  Context applicationContext = it2.getApplicationContext();
                  // Uses the application context when there is one, falling back to the fragment's
                  // own context if it is null.
                  Context reviewContext = applicationContext != null ? applicationContext : it2;
                  reviewManager = ReviewManagerFactory.create(reviewContext);
              } else {
                  reviewManager = null;
              }
              // Request the review flow
              if (reviewManager != null) {
                  reviewTask = reviewManager.requestReviewFlow();
              }
              // With no context there is neither a manager nor a task, so the click does nothing
              // beyond the check above.
              if (reviewTask != null) {
                  ReviewCompleteListener listener = new ReviewCompleteListener(fragment, reviewManager);
                  reviewTask.addOnCompleteListener(listener);
              }
          } else {
              openStorePage(AboutFragment.this);
          }
      }
    });
    
  }


  /**
   * Tries a market: URI first, which a store app handles. If starting that activity throws, for
   * example because no installed app handles the scheme, it retries with the web URL for the same
   * package id. The package name is read from the hosting activity each time.
   */
  public static void openStorePage(AboutFragment fragment) {

    try {
      Activity activity = fragment.getActivity();
      fragment.startActivity(
          new Intent(
              "android.intent.action.VIEW",
              Uri.parse(
                  new StringBuilder()
                      .append("market://details?id=")
                      .append(activity != null ? activity.getPackageName() : null)
                      .toString()
              )
          )
      );
    } catch (final Exception e) {
      // The fallback runs for any exception from the first attempt; an exception thrown here is
      // not caught and reaches the caller.
      Activity activity = fragment.getActivity();
      fragment.startActivity(
          new Intent(
              "android.intent.action.VIEW",
              Uri.parse(
                  new StringBuilder()
                      .append("https://play.google.com/store/apps/details?id=")
                      .append(
                          activity != null ? activity.getPackageName() : null
                      )
                      .toString()
              )
          )
      );
    }

  }


}
