/*
 * Handles the mini player's controls by type. Type 0 skips to the next track in a coroutine, type
 * 1 toggles play and pause, and any other type opens the play details screen. Play and pause keep
 * the controller, the cover animation and the view's play state in step, and both control paths do
 * nothing while the view has no MediaController.
 */
package melody.offline.music.view;

import android.content.Intent;
import android.view.View;

import androidx.media3.session.MediaController;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import melody.offline.music.activity.MoPlayDetailsActivity;
import melody.offline.music.activity.PrimaryActivity;

public final class MusicPlayerClickListener implements View.OnClickListener {
    public final int type;
    public final MusicPlayerView view;

    public MusicPlayerClickListener(MusicPlayerView aView, int aType) {
        type = aType;
        view = aView;
    }

    @Override
    public final void onClick(View v) {
        MusicPlayerView musicPlayerView = view;
        switch (type) {
            default:
                Intent intent = new Intent(musicPlayerView.context, MoPlayDetailsActivity.class);
                // The extra carries PrimaryActivity's Class as a Serializable value.
                intent.putExtra("PLAY_DETAILS_COME_FROM", PrimaryActivity.class);
                musicPlayerView.context.startActivity(intent);
                break;

            case 1:
                MediaController mediaController = musicPlayerView.controller;
                if (mediaController != null) {
                    // isPlaying is read before acting, so a tap while playing pauses both playback
                    // and the cover animation, and a tap while paused resumes both.
                    if (mediaController.isPlaying()) {
                        mediaController.pause();
                        musicPlayerView.coverAnimator.pause();
                        musicPlayerView.updatePlayState(false);
                    } else {
                        mediaController.play();
                        musicPlayerView.coverAnimator.resume();
                        musicPlayerView.updatePlayState(true);
                    }
                    musicPlayerView.refreshPlayer(mediaController);
                }
                break;
            case 0:
                if (musicPlayerView.controller != null) {
                    // The earlier job is cancelled before clickJob is overwritten, so only
                    // the newest job stays referenced.
                    Job job = musicPlayerView.clickJob;
                    if (job != null) {
                        job.cancel(null);
                    }

                    // CoroutineScope builds a fresh scope with its own Job on the main dispatcher,
                    // so this job is tied to no lifecycle and ends only by finishing or by the
                    // cancel above on the next tap.
                    musicPlayerView.clickJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new SkipToNextJob(musicPlayerView, null));
                }
        }
    }
}
