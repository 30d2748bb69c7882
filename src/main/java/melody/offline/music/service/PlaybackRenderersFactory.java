/*
 * Supplies the player with two renderers, video first and audio second, so no text or metadata
 * renderer is built from the given outputs. The audio renderer writes into the DefaultAudioSink
 * that is created outside this class and passed in with the service.
 */
package melody.offline.music.service;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class PlaybackRenderersFactory implements RenderersFactory {
    public final PlaybackService service;
    public final DefaultAudioSink audioSink;

    public PlaybackRenderersFactory(PlaybackService service, DefaultAudioSink audioSink) {
        this.service = service;
        this.audioSink = audioSink;
    }

    @Override
    public final Renderer[] createRenderers(
            Handler eventHandler,
            VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener,
            TextOutput textRendererOutput,
            MetadataOutput metadataRendererOutput) {
        MediaCodecVideoRenderer.Builder builder = new MediaCodecVideoRenderer.Builder(service);
        // The video renderer may spend up to 5000 ms trying to join an ongoing playback, and
        // reports dropped frames to its listener after 50 have accumulated.
        builder.setAllowedJoiningTimeMs(5000L);
        builder.setEventHandler(eventHandler);
        builder.setEventListener(videoRendererEventListener);
        builder.setMaxDroppedFramesToNotify(50);
        MediaCodecVideoRenderer mediaCodecVideoRenderer = builder.build();

        DefaultMediaCodecAdapterFactory codecAdapterFactory = new DefaultMediaCodecAdapterFactory(service);
        // Decoder fallback is off, so if the chosen audio decoder fails to initialize, no other
        // decoder is tried.
        MediaCodecAudioRenderer mediaCodecAudioRenderer =
                new MediaCodecAudioRenderer(
                        service,
                        codecAdapterFactory,
                        MediaCodecSelector.DEFAULT, false,
                        eventHandler,
                        audioRendererEventListener,
                        audioSink);

        // A MediaCodecRenderer[] is accepted as Renderer[] through array covariance.
        return new MediaCodecRenderer[]{mediaCodecVideoRenderer, mediaCodecAudioRenderer};
    }
}
