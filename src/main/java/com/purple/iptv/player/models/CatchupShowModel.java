/*
 * A plain holder for one archived programme of a channel, filled through setters. Only the title,
 * the start, the two timestamps and the stream id can be read back through methods; the other
 * fields are set here but have no getters.
 */
package com.purple.iptv.player.models;

/** A past programme that can be played from the archive. */
public class CatchupShowModel {

    private String id;
    private String epg_id;
    private String programTitle;
    private String lang;
    private String description;
    private String channel_id;
    /**
     * The start and end times and the two timestamps are kept as the strings they were set to;
     * this class does no parsing.
     */
    private String end;
    private String start;
    private String start_timestamp;
    private String stop_timestamp;
    private String stream_id;
    /**
     * Kept as plain ints exactly as set; this class gives no meaning to their values.
     */
    private int now_playing;
    private int has_archive;

    public void setId(String id) {
        this.id = id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setNow_playing(int now_playing) {
        this.now_playing = now_playing;
    }

    public void setHas_archive(int has_archive) {
        this.has_archive = has_archive;
    }
}
