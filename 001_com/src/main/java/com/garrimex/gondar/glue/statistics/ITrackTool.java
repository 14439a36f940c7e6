/*
 * Contract for sending play start and end tracking events, after assignToVideo binds them to a
 * video.
 */
package com.garrimex.gondar.glue.statistics;

import java.util.Map;

public interface ITrackTool {
    void assignToVideo(String cna, String vid, Map<String, String> reserveInfoMap);

    void trackPlayStart(TrackExtraInfo trackExtraInfo);

    void trackPlayEnd(TrackExtraInfo trackExtraInfo);

    void trackPlayError(TrackExtraInfo trackExtraInfo);
}
