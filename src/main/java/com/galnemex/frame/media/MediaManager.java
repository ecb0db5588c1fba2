/*
 * Declares a media helper: recording to a file path, playback with optional looping and completion
 * or error callbacks, pausing, stopping and seeking, plus access to the underlying MediaRecorder
 * and MediaPlayer.
 */
package com.galnemex.frame.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * 媒体操作管理者<br/>
 */
public interface MediaManager {

    public MediaRecorder getMediaRecorder();

    public MediaPlayer getMediaPlayer();

    public void recordGreeting(String greetingPath);

    public void stopRecording();

    public void playGreeting(String greetingPath, boolean loop, MediaPlayer.OnCompletionListener listener,
                             MediaPlayer.OnErrorListener errorListener);

    public void pausePlayback();

    public void stopPlayback();

    // playback position related
    public int getCurrentPlaybackPosition();

    public int getPlaybackDuration();

    public void setPlayPosition(int position);
}
