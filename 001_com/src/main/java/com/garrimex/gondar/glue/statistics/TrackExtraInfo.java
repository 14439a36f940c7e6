/*
 * Mutable holder for one tracking event, filled by StatisticsManager and read by ITrackTool
 * implementations. errorCode defaults to 0, and playingTime and duration are treated as
 * milliseconds.
 */
package com.garrimex.gondar.glue.statistics;

public class TrackExtraInfo {
    public String playCode;
    public int errorCode = 0;
    public long playingTime;
    public long duration;
    public String sessionId;

    @Override
    public String toString() {
        return "TrackExtraInfo{" +
                "playCode='" + playCode + '\'' +
                ", errorCode=" + errorCode +
                ", playingTime=" + playingTime +
                ", duration=" + duration +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
