/*
 * Holds one watched interval as start and end milliseconds, fixed at construction. toString
 * renders it as, for example, "1000-5000".
 */
package app.video.player.data.model;

import java.io.Serializable;

/**
 * 一段已观看的播放区间（毫秒）
 */
public class PlayPart implements Serializable {
    private long start;
    private long end;

    public PlayPart(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
