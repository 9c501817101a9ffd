/*
 * Base for interstitial ad sources: subclasses report state and prepare ads, while the final
 * methods hold one pending callback, run it when the ad flow ends and ask AdLoader for the next
 * ad. Static fields shared by every subclass keep audio state set by the nested receiver.
 */
package com.Telsalor.spring;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  /**
   * Callback waiting for the ad flow to end; runPendingAction runs it and then clears it, so it
   * fires at most once per showWithCallback.
   */
  private Runnable pendingAction;

  boolean ready = true;

  static Context appContext;
  static AudioItem audioItem;
  static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
  static boolean audioPending;
  static AudioServiceReceiver audioServiceReceiver;

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * Acts only on the Paused state, and only while audioPending is set: it stores the broadcast's
   * audio item and clears the flag, so later pauses keep the first item.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        switch (AudioService.PlaybackState.valueOf(intent.getStringExtra(""))) {
          case Paused:
            if (audioPending) {
              audioItem = intent.getParcelableExtra("");
              audioPending = false;
            }
            break;
        }
      }
    }
  }

  public String getName() {
    return "developer_forgot_about_this_one";
  }

  protected abstract boolean isAvailable();

  // return true if this ad source can be displayed on the given activity
  protected abstract boolean canShow(Activity activity);

  // request ad source to load ad.
  protected abstract void loadAd();

  protected abstract boolean isShowing();

  // returns one of the AdConstants states
  protected abstract int getState();

  protected abstract boolean prepare();

  protected final void onAdClosed() {
    // proceed to next ad.
    if (getState() == AdConstants.COMPLETED || getState() == AdConstants.CANCELLED) {
      runPendingAction();
    }

    AdLoader.loadNext();

  }

  /**
   * Unlike onAdClosed, a dismissal runs the callback only for CANCELLED; both end by loading the
   * next ad.
   */
  protected final void onAdDismissed() {
    // proceed to next ad.
    if (getState() == AdConstants.CANCELLED) {
      runPendingAction();
    }

    AdLoader.loadNext();

  }

  /**
   * The callback runs at once when the state is FAIL, when prepare returns false, or when the
   * state is OK after preparing; otherwise it waits for onAdClosed or onAdDismissed.
   */
  public final boolean showWithCallback(Runnable action) {
    pendingAction = action;

    // If ad did fail to be available. Proceed to next ad.
    if (getState() == AdConstants.FAIL) {
      runPendingAction();
      AdLoader.loadNext();
    }

    boolean prepareResult = prepare();

    if (!prepareResult || getState() == AdConstants.OK) {
      runPendingAction();
      AdLoader.loadNext();
    }

    return prepareResult;

  }
}
