/*
 * Lazily creates one instance that loads the coin sound into a SoundPool when it is constructed,
 * then plays that sound on request. A resource-id-to-sound-id map links the load to later plays.
 * The application instance must exist before the first get() call.
 */
package com.dalvetor.project.model.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplicationLink;

public class NoteSound {
    private static NoteSound sInstance;

    private SoundPool mSoundPool;
    private SparseIntArray mSoundIdPool = new SparseIntArray();

    public static NoteSound get() {
        if (sInstance == null) {
            sInstance = new NoteSound();
        }
        return sInstance;
    }

    private NoteSound() {
        // Allows up to five simultaneous streams on the music stream.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        int coinSoundId = mSoundPool.load(DalveTorApplicationLink.getIntance().getApplicationContext(), R.raw.sound_task_coin, 0);
        mSoundIdPool.append(R.raw.sound_task_coin, coinSoundId);
    }

    public void playCoinSound() {
        // SoundPool loads asynchronously, so a play right after the first get() can be silent. The
        // call uses full volume on both channels, no loop and normal rate.
        mSoundPool.play(mSoundIdPool.get(R.raw.sound_task_coin), 1, 1, 0, 0, 1);
    }
}
