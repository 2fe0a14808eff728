/*
 * Groups static helpers that take the ring music presenter together with a music value or volume
 * progress and a list of subject ids.
 */
package app.ring.music;

import java.util.List;

public final class MusicActions {

    public static void applyMusicTo(RingMusicContract.Presenter presenter, String val, List<String> subjectIds) {

    }

    public static void applyVolumeTo(RingMusicContract.Presenter presenter, int progress, List<String> subjectIds) {

    }

}
