/*
 * Drives a flexible Google Play in-app update for one activity. checkForAppUpdate requests update
 * info and, when a flexible update is available and the activity is still alive, starts the update
 * flow under request code 500. It also registers stateUpdatedListener, so a finished download
 * shows a persistent snackbar whose button calls completeUpdate. The host activity must forward
 * onActivityResult, onResume and onDestroy. A cancelled or failed flow increments a counter held
 * in MapAddressPickUp, and only failures check again.
 */
package org.ta.easy.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.ta.easy.R;
import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;

public class InAppUpdate {

    private final Activity parentActivity;

    private AppUpdateManager appUpdateManager;
    /**
     * A flexible update downloads while the app keeps running, so the app itself must prompt for
     * and trigger the install once the download ends.
     */
    private final int appUpdateType = AppUpdateType.FLEXIBLE;
    public final int MY_REQUEST_CODE = 500;

    /**
     * Runs on every install state change and acts only on DOWNLOADED, by showing the install
     * prompt.
     */
    InstallStateUpdatedListener stateUpdatedListener =  state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        }
    };

    public InAppUpdate(Activity activity) {
        parentActivity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

   /**
    * The listener is registered right away, not inside the success callback. Each call, including
    * the retry from onActivityResult, registers it again.
    */
   public void checkForAppUpdate() {

       appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo result) -> {

           boolean isUpdateAvailable = result.updateAvailability()
                   == UpdateAvailability.UPDATE_AVAILABLE;

           boolean isUpdateAllowed = result.isUpdateTypeAllowed(appUpdateType);

           if (isUpdateAvailable && isUpdateAllowed) {
               // The update flow is launched from this activity, so it is skipped once the
               // activity is finishing or destroyed.
               if (!parentActivity.isFinishing() && !parentActivity.isDestroyed()) {
                   try {
                       appUpdateManager.startUpdateFlowForResult(result, appUpdateType, parentActivity, MY_REQUEST_CODE);
                   } catch (IntentSender.SendIntentException exp) {
                       Log.d("InAppUpdate: ", "checkForAppUpdate " + exp.getMessage());
                   }
               }
           }
       });

      appUpdateManager.registerListener(stateUpdatedListener);
   }

    /**
     * Handles only MY_REQUEST_CODE. RESULT_OK needs no action here, because the download then
     * reports through stateUpdatedListener.
     */
    public void onActivityResult(int r, int resultCode) {
        if (r == MY_REQUEST_CODE) {
            // A cancel is counted, but no retry follows.
            if (resultCode == Activity.RESULT_CANCELED) {
                MapAddressPickUp.countRequestUpdateFromGooglePlay = MapAddressPickUp.countRequestUpdateFromGooglePlay + 1;
            } else if (resultCode != Activity.RESULT_OK) { //RESULT_IN_APP_UPDATE_FAILED = 1
                // Other non-OK codes also add to the counter and then rerun the check, which can
                // launch the flow again.
                MapAddressPickUp.countRequestUpdateFromGooglePlay = MapAddressPickUp.countRequestUpdateFromGooglePlay + 1;
                checkForAppUpdate();
            }
        }
    }

    /**
     * Anchors to the view with id llInnerContainer, so the activity's layout must contain it or
     * Snackbar.make fails. LENGTH_INDEFINITE keeps the prompt up until the user acts on it or it
     * is dismissed.
     */
    private void popupSnackBarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        parentActivity.findViewById(R.id.llInnerContainer),
                        parentActivity.getApplicationContext().getResources()
                                .getString(R.string.update_snack_text),
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(parentActivity.getApplicationContext().getResources()
                .getString(R.string.update_snack_btn), view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });

        View view = snackbar.getView();
        view.setBackgroundColor(Color.RED);
        // snackbar_text is the Material library's id for the message view inside a snackbar.
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.setActionTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Catches a download that finished while no prompt was shown, for example while the activity
     * was in the background. Call it from the activity's onResume.
     */
    public void onResume() {

        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            info -> {
                                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackBarForCompleteUpdate();
                                }
                            });
        }
    }

    /**
     * Undoes the registerListener calls from checkForAppUpdate. Call it from the activity's
     * onDestroy so the manager stops reporting to a dead activity.
     */
    public void onDestroy() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(stateUpdatedListener);
        }
    }
}
