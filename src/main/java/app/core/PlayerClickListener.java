/*
 * Routes clicks on the video controls, by view id, to the host's player. It handles fullscreen
 * toggling, play or pause, replay from the start, finishing, closing or expanding the floating
 * window, and opening a track selection dialog. Pause is done inline: it updates the target state,
 * posts a state callback, messages the worker handler and notifies both event listeners.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PlayerClickListener implements View.OnClickListener {

    public final PlayerControls host;

   @Override
   public void onClick(View view) {
      Dispatcher player = host.videoView.getPlayer();
      if (view.getId() == VideoViewIds.app_video_fullscreen) {
         int mode;
         // Any non-zero screen mode switches to 0, and mode 0 switches to 1.
         if (player.screenMode != 0) {
            mode = 0;
         } else {
            mode = 1;
         }

         player.setScreenMode(mode);
      } else if (view.getId() == VideoViewIds.app_video_play) {
         // Any state other than 3 starts playback. Only state 3 falls through to the pause steps
         // below.
         if (player.currentState != 3) {
            player.start();
            return;
         }

         // The old target is saved before it is overwritten, so the posted callback receives both
         // the old value and 4.
         int previousState = player.targetState;
         player.targetState = 4;
         // Posts only when the target actually changed; the worker message below is sent either
         // way.
         if (previousState != 4) {
            player.mainHandler.post(new ScheduledCallRunnable(player, previousState, 4));
         }

         player.workHandler.sendEmptyMessage(2);
         PlayerEvents events = player.events;
         events.log("onPause");
         events.getPrimaryListener().onPause(player);
         events.getSecondaryListener().onPause(player);
      } else if (view.getId() == VideoViewIds.app_video_replay_icon) {
         // Seeking to 0 before start makes the replay begin at the start.
         player.seekTo(0);
         player.start();
      } else if (view.getId() == VideoViewIds.app_video_finish) {
         // The activity is finished only when the player does not handle back itself.
         if (!player.handleBack()) {
            ((Activity)host.videoView.getContext()).finish();
         }
      } else if (view.getId() == VideoViewIds.app_video_float_close) {
         // Closing the floating window also resets the screen mode to 0.
         player.closeFloatingWindow();
         player.setScreenMode(0);
      } else if (view.getId() == VideoViewIds.app_video_float_full) {
         player.setScreenMode(1);
      } else if (view.getId() == VideoViewIds.app_video_clarity) {
         Activity activity = (Activity)host.videoView.getContext();
         // If the context is not a BaseFragment, the click does nothing.
         if (activity instanceof BaseFragment) {
            TrackSelectionDialog dialog = new TrackSelectionDialog();
            Bundle args = new Bundle();
            // The current video's fingerprint reaches the dialog through its arguments under the
            // key fingerprint.
            args.putString("fingerprint", host.videoView.getVideoInfo().fingerprint);
            dialog.applyArguments(args);
            TrackSelectionDialog trackDialog = dialog;
            FragmentHost fragmentHost = ((BaseFragment)activity).getFragmentHost();
            // Set before the transaction is committed, so the dialog is shown as non-cancelable.
            trackDialog.cancelable = false;
            trackDialog.showsDialog = true;
            Transaction transaction = fragmentHost.beginTransaction();
            ((TransactionRecord)transaction).addOperation(0, dialog, "player_track", 1);
            transaction.commit();
         }

      }
   }

   public PlayerClickListener(PlayerControls host) {
      this.host = host;
   }
}
