/*
 * Groups a series name with two separate lists, one of episodes and one of seasons, all set and
 * read through plain accessors. Episodes holds one episode's details plus a watched flag;
 * writeToParcel flattens it into an Android Parcel and its CREATOR rebuilds it, reading the fields
 * back in exactly the order they were written. Seasons holds one season's details as strings and
 * has no parcel support, so it exists only as a plain object. Nothing here ties an episode to a
 * season except the season string each episode carries.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import java.util.ArrayList;

/** The seasons and episodes of a series. */
public class SeriesInfoModel {

    private String name;
    /**
     * Both lists are stored by reference as given; the setters neither copy nor check for null, so
     * the getters return null until a list is set.
     */
    private ArrayList<Episodes> episodesList;
    private ArrayList<Seasons> seasonList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Episodes> getEpisodesList() {
        return episodesList;
    }

    public void setEpisodesList(ArrayList<Episodes> episodesList) {
        this.episodesList = episodesList;
    }

    public ArrayList<Seasons> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(ArrayList<Seasons> seasonList) {
        this.seasonList = seasonList;
    }

    /** An episode. */
    public static class Episodes extends BaseModel {

        /**
         * Every episode attribute is kept as a string exactly as supplied, including
         * numeric-looking ones such as season, episode_num and duration_secs, so arithmetic or
         * numeric sorting needs parsing first; compared as text, "10" sorts before "2".
         */
        private String id;
        private String title;
        private String name;
        private String season;
        private String episode_num;
        private String added;
        private String bitrate;
        private String category_id;
        private String container_extension;
        private String custom_sid;
        private String direct_source;
        private String duration;
        private String duration_secs;
        private String movie_image;
        private String plot;
        private String rating;
        private String releasedate;
        private String series_id;
        private String series_name;
        /**
         * The only non-string field; it is the last value written to and read from the parcel,
         * stored as a single byte.
         */
        private boolean watched;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getEpisode_num() {
            return episode_num;
        }

        public void setEpisode_num(String episode_num) {
            this.episode_num = episode_num;
        }

        public String getAdded() {
            return added;
        }

        public void setAdded(String added) {
            this.added = added;
        }

        /**
         * Of the values set from here through series_name, only container_extension, movie_image
         * and series_id have getters, placed at the end of the class; all of them are still
         * carried by writeToParcel.
         */
        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setContainer_extension(String container_extension) {
            this.container_extension = container_extension;
        }

        public void setCustom_sid(String custom_sid) {
            this.custom_sid = custom_sid;
        }

        public void setDirect_source(String direct_source) {
            this.direct_source = direct_source;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDuration_secs(String duration_secs) {
            this.duration_secs = duration_secs;
        }

        public void setMovie_image(String movie_image) {
            this.movie_image = movie_image;
        }

        public void setPlot(String plot) {
            this.plot = plot;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setReleasedate(String releasedate) {
            this.releasedate = releasedate;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public boolean isWatched() {
            return watched;
        }

        public void setWatched(boolean watched) {
            this.watched = watched;
        }

        @Override
        public String toString() {
            return "Episodes{id=" + id + ", title=" + title + ", season=" + season + ", episode_num=" + episode_num + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(name);
            dest.writeString(season);
            dest.writeString(episode_num);
            dest.writeString(added);
            dest.writeString(bitrate);
            dest.writeString(category_id);
            dest.writeString(container_extension);
            dest.writeString(custom_sid);
            dest.writeString(direct_source);
            dest.writeString(duration);
            dest.writeString(duration_secs);
            dest.writeString(movie_image);
            dest.writeString(plot);
            dest.writeString(rating);
            dest.writeString(releasedate);
            dest.writeString(series_id);
            dest.writeString(series_name);
            dest.writeByte((byte) (watched ? 1 : 0));
        }

        /**
         * Rebuilds an Episodes by creating an empty instance and filling its private fields
         * straight from the Parcel, which works because the creator is nested inside the class.
         */
        public static final Creator<Episodes> CREATOR = new Creator<Episodes>() {
            @Override
            public Episodes createFromParcel(Parcel in) {
                Episodes m = new Episodes();
                m.id = in.readString();
                m.title = in.readString();
                m.name = in.readString();
                m.season = in.readString();
                m.episode_num = in.readString();
                m.added = in.readString();
                m.bitrate = in.readString();
                m.category_id = in.readString();
                m.container_extension = in.readString();
                m.custom_sid = in.readString();
                m.direct_source = in.readString();
                m.duration = in.readString();
                m.duration_secs = in.readString();
                m.movie_image = in.readString();
                m.plot = in.readString();
                m.rating = in.readString();
                m.releasedate = in.readString();
                m.series_id = in.readString();
                m.series_name = in.readString();
                // Any nonzero byte counts as true, so the 1 written for true reads back as true
                // and the 0 for false reads back as false.
                m.watched = in.readByte() != 0;
                return m;
            }

            @Override
            public Episodes[] newArray(int size) {
                return new Episodes[size];
            }
        };

        public String getContainer_extension() {
            return container_extension;
        }

        public String getMovie_image() {
            return movie_image;
        }

        public String getSeries_id() {
            return series_id;
        }
    }

    /** A season. */
    public static class Seasons {

        /**
         * Season data, including season_number and episode_count, is stored as strings as
         * supplied; only name, season_number and episode_count can be read back, the other fields
         * are set-only.
         */
        private String id;
        private String name;
        private String season_number;
        private String air_date;
        private String cover;
        private String cover_big;
        private String episode_count;
        private String overview;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeason_number() {
            return season_number;
        }

        public void setSeason_number(String season_number) {
            this.season_number = season_number;
        }

        public void setAir_date(String air_date) {
            this.air_date = air_date;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCover_big(String cover_big) {
            this.cover_big = cover_big;
        }

        /**
         * Returns the count as text; a caller needing a number must parse it, and a null or
         * non-numeric value will not parse.
         */
        public String getEpisode_count() {
            return episode_count;
        }

        public void setEpisode_count(String episode_count) {
            this.episode_count = episode_count;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }
    }
}
