/*
 * Declares the Room data-access objects for a local media library. The library holds saved
 * connection profiles, live and 24/7 channels, movies, series, programme guide entries, playback
 * history and assorted app settings. Room generates the SQL-backed body of every abstract method
 * from its annotation. The concrete methods, all marked @Transaction, chain those generated calls
 * into multi-step operations that commit or roll back as one unit. Recurring patterns among them
 * are: delete a connection's rows then insert a fresh list; look a row up and insert only if it
 * was missing; and concatenate several table queries into one List<BaseModel>. Most content
 * queries are scoped by a connection_id argument and filtered by flag columns such as favourite,
 * parental_control, archive, channelarchive and tv_archive.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.utils.AppUtils;

import com.purple.iptv.player.models.AppDesignModel;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.HistoryModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.LiveChannelModelforsc;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.NotificationidstoreModel;
import com.purple.iptv.player.models.PrivateMenuModel;
import com.purple.iptv.player.models.RecordingScheduleModel;
import com.purple.iptv.player.models.RemoteConfigModelFordb;
import com.purple.iptv.player.models.ResponseModelFordb;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.WatchedEpisodeHistoryModel;
import com.purple.iptv.player.models.WatchedVodSeriesHistoryTimeModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.plugins.PluginsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a namespace: its body holds nothing but nested DAO types, each of which Room implements
 * separately, so the outer class carries no state of its own.
 */
public class AppDaos {

    /**
     * Stores connection profiles and their sub-profiles in one table, telling them apart by
     * is_sub_profile and linking a sub-profile to a parent through parent_profile_id. Rows are
     * addressed either by uid or by the friendly_name plus domain_url pair. The
     * last_*_updated_time columns hold per-section refresh stamps, which the reset methods set
     * back to -1.
     */
    @Dao
    public abstract static class ConnectionInfoDao {
        /**
         * Room finds the row through the entity's primary key and overwrites its other columns; if
         * no row has that key, nothing is written and no error is raised.
         */
        @Update
        public abstract void update(ConnectionInfoModel infoModel);

        /**
         * Removal is by primary key, so only the key field of the passed model has to be correct.
         */
        @Delete
        public abstract void delete(ConnectionInfoModel infoModel);

        /**
         * Has no WHERE clause, so sub-profiles are removed along with top-level profiles.
         */
        @Query("DELETE From ConnectionInfoModel")
        public abstract void deleteAll();

        /**
         * Every row with this name and domain goes, sub-profiles included, since sub_profile_name
         * is not part of the filter; deleteByNameDomainSubProfile narrows the match by that
         * column.
         */
        @Query("DELETE From ConnectionInfoModel WHERE friendly_name =:friendly_name AND domain_url =:url")
        public abstract void deleteByNameAndDomain(String friendly_name, String url);

        /**
         * Removes only rows where all three values are equal, so sibling sub-profiles under the
         * same name and domain stay.
         */
        @Query("DELETE From ConnectionInfoModel WHERE friendly_name =:friendly_name AND domain_url =:url AND sub_profile_name=:subpname")
        public abstract void deleteByNameDomainSubProfile(String friendly_name, String url, String subpname);

        /**
         * Returns profiles and sub-profiles alike; getSubProfiles is the query that splits them by
         * is_sub_profile.
         */
        @Query("SELECT * From ConnectionInfoModel")
        public abstract List<ConnectionInfoModel> getAll();

        /**
         * Room binds the boolean as 1 or 0, so passing false returns the rows that are not
         * sub-profiles.
         */
        @Query("SELECT * From ConnectionInfoModel where  is_sub_profile=:issub")
        public abstract List<ConnectionInfoModel> getSubProfiles(boolean issub);

        /**
         * Lists the rows whose parent_profile_id equals the given value; an unknown value yields
         * an empty list.
         */
        @Query("SELECT * From ConnectionInfoModel where parent_profile_id=:uid")
        public abstract List<ConnectionInfoModel> getByParentId(long uid);

        /**
         * Looks the profile up by the same name and domain pair that getByNameAndDomain and
         * insertIfAbsent use, returning only its uid column.
         */
        @Query("SELECT uid From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url")
        public abstract long getUid(String friendly_name, String domain_url);

        /**
         * LIKE makes the match ignore ASCII letter case and turns % and _ in the argument into
         * wildcards, so passing portal also returns rows stored as Portal, and p% returns every
         * type starting with p or P.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE type LIKE :type")
        public abstract List<ConnectionInfoModel> getByType(String type);

        /**
         * Finds the profiles whose last_login flag equals the argument; updateLastLogin and
         * updateLastLoginByUid are the writers of that flag in this DAO.
         */
        @Query("SELECT * From ConnectionInfoModel where last_login=:lastfetched ")
        public abstract List<ConnectionInfoModel> getByLastLogin(boolean lastfetched);

        /**
         * Adds the is_sub_profile filter, so passing true, false picks profiles flagged as last
         * logged in that are not sub-profiles.
         */
        @Query("SELECT * From ConnectionInfoModel where last_login=:lastfetched AND is_sub_profile=:issub")
        public abstract List<ConnectionInfoModel> getByLastLoginAndSubProfile(boolean lastfetched, boolean issub);

        /**
         * SQLite compares a numeric column against the text literal '-1' as the number -1, so if
         * last_live_updated_time holds numbers this matches the same rows as the unquoted form in
         * getLastLiveUpdatedNumeric. With no matching row Room returns null. With several matching
         * rows it returns the first one SQLite yields, and no ORDER BY fixes which one that is.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != '-1'")
        public abstract ConnectionInfoModel getLastLiveUpdated();

        /**
         * This returns a row whose live time is set, not one still at -1. It has
         * the same filter as getLastLiveUpdated, written with a numeric literal.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != -1")
        public abstract ConnectionInfoModel getLastLiveUpdatedNumeric();

        /**
         * Returns a list, so an unknown uid yields an empty list rather than null.
         */
        @Query("SELECT * From ConnectionInfoModel where uid=:uid")
        public abstract List<ConnectionInfoModel> getByUid(long uid);

        /**
         * Room's default conflict strategy aborts, so a model whose primary key already exists
         * makes the call throw. Room runs the whole varargs insert in one transaction, so in that
         * case none of the passed rows is kept.
         */
        @Insert
        public abstract void insertAll(ConnectionInfoModel... infoModels);

        /**
         * Returns null when no profile matches, which insertIfAbsent relies on. With several
         * matches Room returns whichever row SQLite yields first, since there is no ORDER BY.
         */
        @Query("SELECT * From ConnectionInfoModel WHERE friendly_name = :friendly_name AND domain_url = :domain_url")
        public abstract ConnectionInfoModel getByNameAndDomain(String friendly_name, String domain_url);

        /**
         * With no WHERE clause this resets the live stamp of every profile at once, whereas
         * resetLiveUpdatedTimeByUid touches one uid.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time='-1'")
        public abstract void resetLiveUpdatedTime();

        /**
         * Removes every profile and sub-profile pointing at this domain, whatever its friendly
         * name.
         */
        @Query("DELETE From ConnectionInfoModel WHERE domain_url=:domain_url")
        public abstract void deleteByDomain(String domain_url);

        /**
         * uid is compared with LIKE. A bound number contains no % or _, so this matches the same
         * rows as equality: 12 matches uid 12 but not 112.
         */
        @Query("UPDATE ConnectionInfoModel SET last_series_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetSeriesUpdatedTime(long uid);

        /**
         * Clears only one profile's live stamp, unlike resetLiveUpdatedTime, which clears all of
         * them.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetLiveUpdatedTimeByUid(long uid);

        /**
         * The method takes uid before time, while the SQL names :time first; Room binds parameters
         * by name, so the two orders need not agree.
         */
        @Query("UPDATE ConnectionInfoModel SET last_series_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateLastSeriesUpdatedTime(long uid, long time);

        /**
         * Writes the same column as updateLastLiveUpdatedTime, which matches uid with = instead of
         * LIKE; both take uid before time.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateLiveUpdatedTimeByUid(long uid, long time);

        /**
         * last_live_updated_time247 is a column apart from last_live_updated_time, so the 24/7
         * section's stamp moves independently of the live one.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time247 = :time WHERE uid LIKE :uid")
        public abstract void updateLive247UpdatedTime(long uid, long time);

        /**
         * Pairs with resetVodUpdatedTime, which writes -1 into the same column for one uid.
         */
        @Query("UPDATE ConnectionInfoModel SET last_vod_updated_time = :time WHERE uid LIKE :uid")
        public abstract void updateVodUpdatedTime(long uid, long time);

        /**
         * Resets one uid's movie stamp to -1, the value all the reset methods here write.
         */
        @Query("UPDATE ConnectionInfoModel SET last_vod_updated_time = -1 WHERE uid LIKE :uid")
        public abstract void resetVodUpdatedTime(long uid);

        /**
         * Both the lookup and the insert run inside one Room transaction, so they commit together
         * or not at all. Duplicates are judged only by friendly_name and domain_url. A model whose
         * pair already exists is skipped without notice, even if its sub_profile_name differs. The
         * log line records the found row, or null, under a fixed tag.
         */
        @Transaction
        public void insertIfAbsent(ConnectionInfoModel model) {
            ConnectionInfoModel existing = getByNameAndDomain(model.getFriendly_name(), model.getDomain_url());
            AppUtils.log("MovieSeriesActivity123_vod_list123_", String.valueOf(existing));
            if (existing == null) {
                insertAll(model);
            }
        }

        /**
         * Only the row with this uid changes; other profiles keep their current value, so a caller
         * wanting a single default profile has to clear the others itself.
         */
        @Query("UPDATE ConnectionInfoModel SET is_default_login_profile = :b WHERE uid LIKE :uid")
        public abstract void updateDefaultLoginProfile(boolean b, long uid);

        /**
         * Same write as updateLastLoginByUid, except that uid is matched through LIKE.
         */
        @Query("UPDATE ConnectionInfoModel SET last_login = :b WHERE uid LIKE :uid")
        public abstract void updateLastLogin(boolean b, long uid);

        /**
         * Sets last_sub_profile_login, a flag separate from last_login, for one uid.
         */
        @Query("UPDATE ConnectionInfoModel SET last_sub_profile_login = :b WHERE uid LIKE :uid")
        public abstract void updateSubProfileLogin(boolean b, long uid);

        @Query("UPDATE ConnectionInfoModel SET last_login=:is WHERE uid =:uids")
        public abstract void updateLastLoginByUid(boolean is, long uids);

        /**
         * Same write as updateSubProfileLogin, matching uid with = instead of LIKE.
         */
        @Query("UPDATE ConnectionInfoModel SET last_sub_profile_login=:is WHERE uid =:uids")
        public abstract void updateSubProfileLoginByUid(boolean is, long uids);

        /**
         * Matches uid with = and takes uid before the stamp; updateLiveTimestamp calls it with the
         * current time.
         */
        @Query("UPDATE ConnectionInfoModel SET last_live_updated_time=:milli WHERE uid =:uid")
        public abstract void updateLastLiveUpdatedTime(long uid, long milli);

        /**
         * Reads only the model's uid and stamps that row's last_live_updated_time with
         * System.currentTimeMillis, milliseconds since the Unix epoch. Any other fields changed on
         * the model are not saved by this call.
         */
        @Transaction
        public void updateLiveTimestamp(ConnectionInfoModel model) {
            AppUtils.log("Splash123_MovieSeriesActivity123_vod_list123_", "updateVodList");
            updateLastLiveUpdatedTime(model.getUid(), System.currentTimeMillis());
        }
    }

    /**
     * Collects rows flagged as archived from the four content tables of one connection. The live
     * tables carry two separate flags, archive and channelarchive, and one row can hold different
     * values in each. So getAllArchived and getAllLiveArchived can disagree about the same live
     * channel.
     */
    @Dao
    public abstract static class ArchivedDao {
        private static final String TAG = "ArchivedModelDao";

        /**
         * Room binds the boolean as 1 or 0; the merging methods below always pass true, but a
         * direct call with false returns the rows not archived.
         */
        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<VodModel> getVodByArchive(long connectionId, boolean p);

        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<SeriesModel> getSeriesByArchive(long connectionId, boolean p);

        /**
         * Filters on channelarchive, whereas getLiveChannelsByArchive just below filters on
         * archive.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive =:p  ")
        public abstract List<LiveChannelModel> getLiveChannelsByChannelArchive(long connectionId, boolean p);

        /**
         * Uses the archive column, the flag getAllArchived reads for live channels.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<LiveChannelModel> getLiveChannelsByArchive(long connectionId, boolean p);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND archive =:p  ")
        public abstract List<LiveChannelModel247> getLive247ByArchive(long connectionId, boolean p);

        /**
         * Same channelarchive filter as getLiveChannelsByChannelArchive, over the 24/7 table.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive =:p  ")
        public abstract List<LiveChannelModel247> getLive247ByChannelArchive(long connectionId, boolean p);

        /**
         * Appends regular live channels first and 24/7 channels after them, using the
         * channelarchive flag. The list is neither sorted nor de-duplicated. The transaction makes
         * both reads see one database state.
         */
        @Transaction
        public List<BaseModel> getAllLiveArchived(long connectionId) {
            List<BaseModel> list = new ArrayList<>();
            list.addAll(getLiveChannelsByChannelArchive(connectionId, true));
            list.addAll(getLive247ByChannelArchive(connectionId, true));
            return list;
        }

        /**
         * Concatenates the archive-flagged rows in fixed order: live, 24/7, movies, series. With 2
         * live, 0 24/7, 3 movie and 1 series matches, the result has six entries: live at indices
         * 0 and 1, movies at 2 to 4 and the series at 5.
         */
        @Transaction
        public List<BaseModel> getAllArchived(long connectionId) {
            List<BaseModel> list = new ArrayList<>();
            list.addAll(getLiveChannelsByArchive(connectionId, true));
            list.addAll(getLive247ByArchive(connectionId, true));
            list.addAll(getVodByArchive(connectionId, true));
            list.addAll(getSeriesByArchive(connectionId, true));
            return list;
        }
    }

    /**
     * Collects the rows under parental control from the same four content tables, for one
     * connection.
     */
    @Dao
    public abstract static class ParentLockDao {
        private static final String TAG = "ParentLockModelDao";

        /**
         * As in ArchivedDao, the boolean is bound as 1 or 0, and getAllLocked always passes true.
         */
        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<VodModel> getVodByLock(long connectionId, boolean p);

        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<SeriesModel> getSeriesByLock(long connectionId, boolean p);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<LiveChannelModel> getLiveChannelsByLock(long connectionId, boolean p);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control =:p  ")
        public abstract List<LiveChannelModel247> getLive247ByLock(long connectionId, boolean p);

        /**
         * Returns live, 24/7, movie and series rows with parental_control set, in that order.
         * Empty tables add nothing, so a connection with no locked items gets an empty list.
         */
        @Transaction
        public List<BaseModel> getAllLocked(long connectionId) {
            List<BaseModel> list = new ArrayList<>();
            list.addAll(getLiveChannelsByLock(connectionId, true));
            list.addAll(getLive247ByLock(connectionId, true));
            list.addAll(getVodByLock(connectionId, true));
            list.addAll(getSeriesByLock(connectionId, true));
            return list;
        }
    }

    /**
     * Reads and clears favourites across the four content tables; the reads are per connection,
     * but the clear methods are not.
     */
    @Dao
    public abstract static class FavouriteDao {
        private static final String TAG = "FavouriteModelDao";

        /**
         * LIMIT 100 with no ORDER BY caps the result without fixing which 100 favourites come back
         * when there are more.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 100")
        public abstract List<LiveChannelWithEpgModel> getLiveFavourites(long connectionId);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite ='1' LIMIT 100")
        public abstract List<LiveChannel247WithEpgModel> getLive247Favourites(long connectionId);

        /**
         * Same 100-row cap as the live queries, again without a sort.
         */
        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 100")
        public abstract List<VodModel> getVodFavourites(long connectionId);

        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND favourite ='1' LIMIT 100")
        public abstract List<SeriesModel> getSeriesFavourites(long connectionId);


        /**
         * Has no connection filter, so it clears 24/7 favourites for every connection at once;
         * rows already at '0' are left alone.
         */
        @Query("UPDATE   LiveChannelModel247 SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearLive247Favourites();

        /**
         * Clears live favourites of every connection.
         */
        @Query("UPDATE   LiveChannelModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearLiveFavourites();

        @Query("UPDATE   SeriesModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearSeriesFavourites();

        @Query("UPDATE   VodModel SET favourite='0' WHERE favourite ='1'  ")
        public abstract void clearVodFavourites();

        /**
         * Each table query is capped at 100 rows, so the merged list holds at most 400 entries, in
         * the order live, 24/7, movies, series.
         */
        @Transaction
        public List<BaseModel> getAllFavourites(long connectionId) {
            List<BaseModel> list = new ArrayList<>();
            list.addAll(getLiveFavourites(connectionId));
            list.addAll(getLive247Favourites(connectionId));
            list.addAll(getVodFavourites(connectionId));
            list.addAll(getSeriesFavourites(connectionId));
            return list;
        }
    }

    /**
     * Keeps a per-connection playback history whose rows point at items in the content tables by
     * stream id and stream type, and resolves them back into full models.
     */
    @Dao
    public abstract static class HistoryDao {
        /**
         * Largest uid comes first; DISTINCT only drops rows that are identical in every column.
         */
        @Query("SELECT DISTINCT * FROM HistoryModel WHERE connection_id =:connectionId ORDER BY uid DESC")
        public abstract List<HistoryModel> getAllHistory(long connectionId);

        /**
         * Returns a single object, so Room reads the first row only and returns null when none
         * matches; the limit 100 does not change that.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND stream_id =:stream_id limit 100")
        public abstract LiveChannelWithEpgModel getLiveChannel(long connectionId, String stream_id);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND stream_id =:stream_id limit 100")
        public abstract LiveChannel247WithEpgModel getLive247Channel(long connectionId, String stream_id);

        /**
         * Returns one movie or null; getHistoryWithDetails appends that result as it is.
         */
        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND stream_id =:stream_id limit 100")
        public abstract VodModel getVod(long connectionId, String stream_id);

        /**
         * Matches series_id rather than stream_id; getHistoryWithDetails passes a history row's
         * stream_id here.
         */
        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND series_id =:series_id limit 100")
        public abstract SeriesModel getSeries(long connectionId, String series_id);

        /**
         * Exact match on all three values, used by replaceHistory to decide whether an old entry
         * has to go first.
         */
        @Query("SELECT * FROM HistoryModel WHERE connection_id =:connectionId AND stream_id =:stream_id AND stream_type =:stream_type")
        public abstract HistoryModel getHistoryItem(long connectionId, String stream_id, String stream_type);

        /**
         * connection_id is matched through LIKE; a bound number has no wildcard characters, so
         * this removes the same rows as equality would.
         */
        @Query("DELETE From HistoryModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);

        /**
         * Has no connection filter, so it deletes that stream type's history for every connection.
         */
        @Query("DELETE From HistoryModel WHERE stream_type =:stream_type")
        public abstract void deleteByStreamType(String stream_type);


        @Query("DELETE From HistoryModel WHERE connection_id = :connectionID AND stream_id = :stream_id AND stream_type =:stream_type")
        public abstract void deleteByStreamKey(long connectionID, String stream_id, String stream_type);

        /**
         * Clears history for every connection.
         */
        @Query("DELETE From HistoryModel")
        public abstract void deleteAll();

        /**
         * Walks the history largest uid first and turns each row into the matching content model,
         * so the output keeps the history's order. Each lookup runs inside the same transaction as
         * the history read.
         */
        @Transaction
        public List<BaseModel> getHistoryWithDetails(long connectionId) {
            List<BaseModel> list = new ArrayList<>();
            List<HistoryModel> historyList = getAllHistory(connectionId);
            if (historyList != null) {
                for (int i = 0; i < historyList.size(); i++) {
                    HistoryModel model = historyList.get(i);
                    // A switch on a String calls hashCode on it, so a history row with a null
                    // stream_type throws NullPointerException here. Unknown type strings fall to
                    // default and add nothing.
                    switch (model.getStream_type()) {
                        case "movie":
                            // If the movie has since left VodModel, getVod returns null and that
                            // null is appended, so callers may meet null entries in the result.
                            list.add(getVod(connectionId, model.getStream_id()));
                            break;
                        case "series":
                            // The history row's stream_id is handed over as the series_id to
                            // match.
                            list.add(getSeries(connectionId, model.getStream_id()));
                            break;
                        case "live":
                            list.add(getLiveChannel(connectionId, model.getStream_id()));
                            break;
                        case "24_7":
                            list.add(getLive247Channel(connectionId, model.getStream_id()));
                            break;
                        default:
                            break;
                    }
                }
            }
            return list;
        }

        /**
         * Uses the default abort strategy, so a clashing primary key throws; inside replaceHistory
         * that throw rolls the earlier delete back too.
         */
        @Insert
        public abstract void insert(HistoryModel historyModel);

        /**
         * The lookup and delete use connectionId with the model's stream id and type, while the
         * inserted row carries whatever connection id the model holds. Deleting first removes
         * every older row with that key. The transaction rolls the delete back if the insert
         * throws.
         */
        @Transaction
        public void replaceHistory(long connectionId, HistoryModel model) {
            HistoryModel existing = getHistoryItem(connectionId, model.getStream_id(), model.getStream_type());
            if (existing != null) {
                deleteByStreamKey(connectionId, model.getStream_id(), model.getStream_type());
            }
            // Runs in both branches, so an item never seen before is simply added.
            insert(model);
        }
    }

    /**
     * Keeps the list of external apps, treating the player package name as the identity in
     * insertIfAbsent.
     */
    @Dao
    public abstract static class ExternalAppDao {
        @Query("SELECT * From ExternalAppModel")
        public abstract List<ExternalAppModel> getAll();

        @Query("DELETE From ExternalAppModel WHERE uid = :uid")
        public abstract void deleteByUid(long uid);

        @Query("DELETE From ExternalAppModel")
        public abstract void deleteAll();

        /**
         * Returns null when no app has this package name; with duplicates Room returns the first
         * row.
         */
        @Query("SELECT * From ExternalAppModel WHERE player_package_name = :player_package_name")
        public abstract ExternalAppModel getByPackageName(String player_package_name);

        /**
         * Plain insert with Room's default abort strategy; insertIfAbsent is the path that checks
         * for duplicates.
         */
        @Insert
        public abstract void insert(ExternalAppModel model);

        /**
         * Skips the insert when a row with the same package name exists; the check and the insert
         * share one transaction.
         */
        @Transaction
        public void insertIfAbsent(ExternalAppModel model) {
            if (getByPackageName(model.getPlayer_package_name()) == null) {
                insert(model);
            }
        }
    }

    /**
     * Same shape as ExternalAppDao over the ExternalPlayerModel table, with a primary-key delete
     * in place of the uid and bulk deletes.
     */
    @Dao
    public abstract static class ExternalPlayerDao {
        @Query("SELECT * From ExternalPlayerModel")
        public abstract List<ExternalPlayerModel> getAll();

        @Query("SELECT * From ExternalPlayerModel WHERE player_package_name = :player_package_name")
        public abstract ExternalPlayerModel getByPackageName(String player_package_name);

        @Insert
        public abstract void insert(ExternalPlayerModel model);

        @Transaction
        public void insertIfAbsent(ExternalPlayerModel model) {
            if (getByPackageName(model.getPlayer_package_name()) == null) {
                insert(model);
            }
        }

        /**
         * Room removes the row by primary key only.
         */
        @Delete
        public abstract void delete(ExternalPlayerModel model);
    }

    /**
     * Stores series per connection and serves the category groupings, favourites, search and flag
     * updates built on them.
     */
    @Dao
    public abstract static class SeriesDao {
        @Query("SELECT * From SeriesModel WHERE connection_id = :connectionId")
        public abstract List<SeriesModel> getAll(long connectionId);

        @Query("SELECT * From SeriesModel WHERE connection_id = :connectionId AND parental_control=:isparent")
        public abstract List<SeriesModel> getByParentalControl(long connectionId, boolean isparent);

        @Insert
        public abstract void insert(SeriesModel series);

        /**
         * Inserts the whole list in one transaction; one clashing primary key aborts all of it.
         */
        @Insert
        public abstract void insertAll(List<SeriesModel> seriesList);

        @Update
        public abstract void update(SeriesModel series);

        /**
         * Counts a connection's series whose favourite column equals '1'; the LIKE on
         * connection_id acts as equality for a bound number.
         */
        @Query("SELECT COUNT(*) From SeriesModel WHERE connection_id LIKE :connectionID AND favourite = '1'")
        public abstract long countFavourites(long connectionID);

        @Query("SELECT COUNT(*) From SeriesModel WHERE connection_id LIKE :connectionID")
        public abstract long count(long connectionID);

        /**
         * Clears the series table for every connection.
         */
        @Query("DELETE FROM SeriesModel")
        public abstract void deleteAll();

        /**
         * LIKE on a bound number matches as equality, removing only that connection's series.
         */
        @Query("DELETE From SeriesModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);

        /**
         * Deletes the connection's series and inserts the new list in one transaction. An empty
         * list leaves the connection with no series. If the insert throws, for instance on a
         * duplicate primary key, the delete is rolled back and the old rows remain.
         */
        @Transaction
        public void replaceSeries(List<SeriesModel> seriesList, long connectionId) {
            deleteByConnectionId(connectionId);
            insertAll(seriesList);

        }

        /**
         * Matches one series by connection and series_id; Room binds the boolean as 1 or 0.
         */
        @Query("UPDATE SeriesModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND series_id = :series_id")
        public abstract void updateFavourite(long connectionId, String series_id, boolean is_favourite);

        /**
         * Applies to every series in the category at once: with three series in category 7, all
         * three get the new value.
         */
        @Query("UPDATE SeriesModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id = :categoryId")
        public abstract void updateParentalControl(long connectionId, String categoryId, boolean is_parental_control_on);

        /**
         * Same filter as countFavourites, returning the rows.
         */
        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND favourite = '1'")
        public abstract List<SeriesModel> getFavourites(long connectionId);

        @Query("SELECT * FROM SeriesModel WHERE connection_id =:connectionId AND favourite = '1' AND parental_control=:isparent")
        public abstract List<SeriesModel> getFavouritesByParentalControl(long connectionId, boolean isparent);

        /**
         * The caller supplies the wildcards: %news% matches any name containing news in any ASCII
         * case, while news alone matches only that whole name.
         */
        @Query("SELECT * From SeriesModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<SeriesModel> search(long connectionId, String search_query);

        @Query("SELECT * From SeriesModel WHERE category_id LIKE :category_id AND connection_id = :connectionId")
        public abstract List<SeriesModel> getByCategory(long connectionId, String category_id);

        /**
         * Not scoped to a connection, so the count covers every connection's series in the
         * category; LIKE also turns % and _ in the id into wildcards.
         */
        @Query("SELECT COUNT(*) from SeriesModel WHERE category_id LIKE :category_id")
        public abstract long countByCategory(String category_id);

        /**
         * Unlike countByCategory, this is scoped to one connection and matches the category
         * exactly.
         */
        @Query("DELETE From SeriesModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteByCategory(long connectionID, String categoryID);

        /**
         * Returns one row per category_id, ordered by default_category_index, with that category's
         * row count under channel_count_per_group. SQLite fills the other columns of each group
         * from an arbitrary row in it. The != 'null' test compares with the text null; rows whose
         * category_id is SQL NULL drop out as well, since that comparison yields NULL. Categories
         * A with 3 rows and B with 2 give two rows carrying counts 3 and 2.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoryGroups(long connectionId);

        /**
         * The parental_control filter runs before grouping, so counts cover matching rows only: if
         * category A has 3 series and 1 is locked, passing true returns A with a count of 1.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isaparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoryGroupsByParentalControl(long connectionId, boolean isaparent);

        /**
         * Same grouping, with archive filtered before the count.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoryGroupsByArchive(long connectionId, boolean isarchive);


        /**
         * Filters on both flags before grouping; a category with no row matching both is left out
         * entirely.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isaparent  AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<SeriesModel> getCategoryGroupsByParentalAndArchive(long connectionId, boolean isaparent, boolean isarchive);

    }

    /**
     * Stores movies per connection with the same query families as SeriesDao, plus orderings by
     * the added column.
     */
    @Dao
    public abstract static class VodDao {
        @Query("SELECT * From VodModel WHERE connection_id = :connectionId")
        public abstract List<VodModel> getAll(long connectionId);

        /**
         * Sorts with the largest added value first; rows with equal values come back in no fixed
         * order.
         */
        @Query("SELECT * From VodModel WHERE connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getAllSortedByAdded(long connectionId);

        /**
         * Room binds the boolean as 1 or 0, so false lists the movies without parental control.
         */
        @Query("SELECT * From VodModel WHERE connection_id = :connectionId AND parental_control =:isparent")
        public abstract List<VodModel> getByParentalControl(long connectionId, boolean isparent);

        @Insert
        public abstract void insert(VodModel item);

        @Insert
        public abstract void insertAll(List<VodModel> items);

        @Update
        public abstract void update(VodModel item);

        @Query("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID AND favourite = '1'")
        public abstract long countFavourites(long connectionID);

        @Query("SELECT COUNT(*) From VodModel WHERE connection_id LIKE :connectionID")
        public abstract long count(long connectionID);

        /**
         * Clears the movie table for every connection.
         */
        @Query("DELETE FROM VodModel")
        public abstract void deleteAll();

        @Query("DELETE From VodModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);

        /**
         * Deletes then inserts in one transaction, so the connection is never left half-replaced
         * and a failing insert rolls the delete back. An empty list leaves the connection with no
         * movies.
         */
        @Transaction
        public void replaceVodList(List<VodModel> vodList, long connectionId) {
            deleteByConnectionId(connectionId);
            AppUtils.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
            insertAll(vodList);

        }

        /**
         * Matches one movie by connection and stream_id.
         */
        @Query("UPDATE VodModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id")
        public abstract void updateFavourite(long connectionId, String stream_id, boolean is_favourite);

        /**
         * Sets the flag on every movie in the category for that connection.
         */
        @Query("UPDATE VodModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id = :categoryId")
        public abstract void updateParentalControl(long connectionId, String categoryId, boolean is_parental_control_on);

        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND favourite = '1'")
        public abstract List<VodModel> getFavourites(long connectionId);

        @Query("SELECT * FROM VodModel WHERE connection_id =:connectionId AND favourite = '1' AND parental_control =:isparent")
        public abstract List<VodModel> getFavouritesByParentalControl(long connectionId, boolean isparent);

        /**
         * Exact match on connection and category, removing only that category's movies.
         */
        @Query("DELETE From VodModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteByCategory(long connectionID, String categoryID);

        @Query("SELECT * From VodModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<VodModel> search(long connectionId, String search_query);

        /**
         * category_id is matched through LIKE, so an id holding _ or % acts as a pattern and ASCII
         * letter case is ignored.
         */
        @Query("SELECT * From VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId")
        public abstract List<VodModel> getByCategory(long connectionId, String category_id);

        /**
         * Same filter as getByCategory, with the largest added value first.
         */
        @Query("SELECT * From VodModel WHERE category_id LIKE :category_id AND connection_id = :connectionId ORDER BY added desc")
        public abstract List<VodModel> getByCategorySortedByAdded(long connectionId, String category_id);

        /**
         * Counts across every connection, with no connection_id filter.
         */
        @Query("SELECT COUNT(*) from VodModel WHERE category_id LIKE :category_id")
        public abstract long countByCategory(String category_id);

        /**
         * Arguments go connection, archive flag, parental flag: the reverse of the flag order in
         * SeriesDao.getCategoryGroupsByParentalAndArchive.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive=:isarchive AND parental_control =:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getCategoryGroupsByArchiveAndParental(long connectionId, boolean isarchive, boolean isparent);

        /**
         * Groups without flag filters; SQLite fills non-aggregated columns from an arbitrary row
         * of each group, and the text 'null' test also drops SQL NULL ids.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getCategoryGroups(long connectionId);

        /**
         * The argument named isarchive is bound to parental_control, so this groups by the
         * parental flag, not the archive one.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND parental_control =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getCategoryGroupsByParentalControl(long connectionId, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = :connectionId AND category_id != 'null' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<VodModel> getCategoryGroupsByArchive(long connectionId, boolean isarchive);

    }

    /**
     * Holds programme guide entries; channels reach entries through epg_channel_id, and times are
     * compared as numbers against the caller's currentTime.
     */
    @Dao
    public abstract static class EpgDao {

        /**
         * Both bounds are strict: for an entry running 1000 to 2000, currentTime 1500 finds it,
         * but 1000 or 2000 does not. Overlapping entries give the first row SQLite yields, and no
         * match gives null.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time < :currentTime AND end_time > :currentTime")
        public abstract EPGModel getCurrentProgram(String epg_channel_id, long currentTime);

        /**
         * LIKE ignores ASCII case and treats % and _ in the id as wildcards.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id LIKE :epg_channel_id")
        public abstract List<EPGModel> getByChannelId(String epg_channel_id);

        /**
         * end_time > currentTime also keeps the programme airing now, not only later ones; no
         * ORDER BY fixes their order.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND end_time > :currentTime")
        public abstract List<EPGModel> getUpcoming(String epg_channel_id, long currentTime);

        /**
         * Returns up to 10 entries with no ORDER BY, so which ones come back is not fixed.
         */
        @Query("SELECT * From EPGModel LIMIT 10")
        public abstract List<EPGModel> getTopEntries();

        /**
         * Picks the entry with the largest uid, or null when the table is empty.
         */
        @Query("SELECT * From EPGModel order by uid desc LIMIT 1")
        public abstract EPGModel getLatest();

        @Insert
        public abstract void insert(EPGModel epg);

        /**
         * Inserts the list in one transaction with the default abort strategy, so one clashing key
         * keeps none of them.
         */
        @Insert
        public abstract void insertAll(List<EPGModel> epgList);

        @Update
        public abstract void update(EPGModel epg);

        @Query("SELECT * From EPGModel ")
        public abstract List<EPGModel> getAll();

        @Query("DELETE FROM EPGModel")
        public abstract void deleteAll();

        /**
         * connection_id is matched through LIKE, which acts as equality for a bound number.
         */
        @Query("DELETE From EPGModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);


        /**
         * Exact match on channel id and start time; Room returns the first row or null.
         */
        @Query("SELECT * From EPGModel WHERE epg_channel_id = :epg_channel_id AND start_time= :startTime")
        public abstract EPGModel getByChannelAndStart(String epg_channel_id, long startTime);

        @Transaction
        public void lookUpEntries(List<EPGModel> epgList) {
            // Looks up each entry; the results are not used.
            for (int i = 0; i < epgList.size(); i++) {
                EPGModel model = epgList.get(i);
                getByChannelAndStart(model.getEpg_channel_id(), model.getStart_time());
            }

        }
    }

    /**
     * Mirrors most of LiveChannelDao's queries against the LiveChannelModel247 table. Many list
     * reads come back as LiveChannel247WithEpgModel, while the grouped queries return plain
     * LiveChannelModel247.
     */
    @Dao
    public abstract static class LiveChannel247Dao {
        /**
         * Has no connection filter, so radio categories from every connection are grouped
         * together; rows with the same category_id under different connections share one group.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE  category_id != 'null' AND stream_type = 'radio_streams' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getRadioCategoryGroups();

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE   category_id != 'null' AND stream_type = 'radio_streams' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getRadioCategoryGroupsByLock(boolean islock);

        /**
         * LIKE '%24%' keeps categories whose name contains the characters 24 anywhere, e.g. Sports
         * 24/7 but also 2024 Movies.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByType24(long connection_id, String stream_type);

        /**
         * archive is filtered before grouping, so channel_count_per_group counts only rows with
         * that flag value.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeArchive24(long connection_id, String stream_type, boolean archivehided);

        /**
         * The argument named archivehided is bound to the archive column.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeArchive(long connection_id, String stream_type, boolean archivehided);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByType(long connection_id, String stream_type);

        /**
         * Runs the same SQL as getCategoryGroupsByTypeAndLock below.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeAndLockFiltered(long connection_id, String stream_type, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeAndLock(long connection_id, String stream_type, boolean islock);

        /**
         * Adds the 24 name test to the lock filter.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeAndLock24(long connection_id, String stream_type, boolean islock);

        /**
         * Both flags are applied before grouping; a category with no row matching both is omitted.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeLockArchive(long connection_id, String stream_type, boolean islock, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getCategoryGroupsByTypeLockArchive24(long connection_id, String stream_type, boolean islock, boolean isarchive);


        /**
         * Counts rows whose tv_archive equals '1', a column apart from archive and channelarchive.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND tv_archive = '1'")
        public abstract long countTvArchive(long connectionID);

        /**
         * Counts channels that have a guide id: rows holding the text null, an empty string or SQL
         * NULL in epg_channel_id are excluded.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countWithEpg(long connectionID);

        /**
         * Combines the favourite test with the guide-id test.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND favourite = '1' AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countFavouriteWithEpg(long connectionID);

        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND tv_archive = '1' AND favourite = '1'")
        public abstract long countTvArchiveFavourites(long connectionID);

        /**
         * Same guide-id test as countWithEpg, returning the rows.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannels(long connectionId);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND favourite = '1'")
        public abstract List<LiveChannel247WithEpgModel> getEpgFavourites(long connectionId);

        /**
         * Adds the channelarchive filter to getEpgChannels.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByChannelArchive(long connectionId, boolean isarchive);

        /**
         * Same SQL as getFavouriteChannels further down.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite = '1'")
        public abstract List<LiveChannel247WithEpgModel> getFavourites(long connectionId);

        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID AND favourite = '1'")
        public abstract long countFavourites(long connectionID);

        @Query("SELECT COUNT(*) From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        public abstract long countAll(long connectionID);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId")
        public abstract List<LiveChannel247WithEpgModel> getAllChannels(long connectionId);

        /**
         * Reads the whole table across all connections.
         */
        @Query("SELECT * FROM LiveChannelModel247 ")
        public abstract List<LiveChannelModel247> getAll();

        /**
         * getByParentalLock, getByLock and getByParentalControl run identical SQL.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getByParentalLock(long connectionId, boolean islock);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getByLock(long connectionId, boolean islock);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getByParentalControl(long connectionId, boolean islock);

        /**
         * Filters on archive, while getByLockAndChannelArchive filters on channelarchive.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock AND archive =:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getByLockAndArchive(long connectionId, boolean islock, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannel247WithEpgModel> getByLockAndChannelArchive(long connectionId, boolean islock, boolean israchive);

        /**
         * Same rows as getByLockAndChannelArchive, with the two flag arguments swapped.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannel247WithEpgModel> getByChannelArchiveAndLock(long connectionId, boolean archive, boolean islock);

        /**
         * Returns every connection's radio streams.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE stream_type = 'radio_streams'")
        public abstract List<LiveChannelModel247> getRadioChannels();


        /**
         * Room's default insert aborts on a primary-key clash, so a channel whose key already
         * exists makes the call throw.
         */
        @Insert
        public abstract void insertChannel(LiveChannelModel247 channel);

        /**
         * Inserts the list in one transaction; a single clashing key aborts the whole list.
         */
        @Insert
        public abstract void insertChannels(List<LiveChannelModel247> channels);

        @Query("DELETE FROM LiveChannelModel247")
        public abstract void deleteAll();

        /**
         * LIKE with a bound number matches as equality.
         */
        @Query("DELETE From LiveChannelModel247 WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);


        /**
         * Clears the default mark on every 24/7 channel of the connection.
         */
        @Query("UPDATE LiveChannelModel247 SET set_as_default = '0' WHERE connection_id = :connectionId")
        public abstract void clearDefaultChannel(long connectionId);

        /**
         * Every row with this stream id under the connection is marked, so duplicates of the id
         * all become defaults.
         */
        @Query("UPDATE LiveChannelModel247 SET set_as_default = '1' WHERE connection_id = :connectionId AND stream_id= :stream_id")
        public abstract void setAsDefault(long connectionId, String stream_id);

        /**
         * Matches category_name, not category_id, so two categories sharing a name come back
         * together.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND stream_type='radio_streams'")
        public abstract List<LiveChannel247WithEpgModel> getRadioByGroup(long connectionId, String groupName);

        /**
         * Clearing before setting leaves only rows with the given stream id marked for that
         * connection. The transaction commits both steps together. An unknown stream id leaves the
         * connection with no default.
         */
        @Transaction
        public void setDefaultChannel(long connectionId, String stream_id) {
            clearDefaultChannel(connectionId);
            setAsDefault(connectionId, stream_id);
        }

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByGroup(long connectionId, String groupName);

        /**
         * Adds the channelarchive filter to getEpgChannelsByGroup.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != '' AND  channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getEpgChannelsByGroupAndArchive(long connectionId, String groupName, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND tv_archive = '1'")
        public abstract List<LiveChannel247WithEpgModel> getTvArchiveChannels(long connectionId);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND tv_archive = '1'")
        public abstract List<LiveChannel247WithEpgModel> getTvArchiveByGroup(long connectionId, String groupName);

        /**
         * Requires both tv_archive and favourite to equal '1'.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND tv_archive = '1' AND favourite='1'")
        public abstract List<LiveChannel247WithEpgModel> getArchivedFavourites(long connectionId);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite = '1'")
        public abstract List<LiveChannel247WithEpgModel> getFavouriteChannels(long connectionId);

        /**
         * Filters by category_id, while getByGroup matches category_name.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id = :connection_id AND category_id = :categoryId")
        public abstract List<LiveChannelModel247> getByCategoryId(long connection_id, String categoryId);

        @Query("DELETE From LiveChannelModel247 WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteByCategory(long connectionID, String categoryID);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannel247WithEpgModel> getByGroup(long connectionId, String groupName);

        /**
         * getByGroupAndChannelArchiveFlag and getByGroupAndChannelArchive run the same SQL.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getByGroupAndChannelArchiveFlag(long connectionId, String groupName, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannel247WithEpgModel> getByGroupAndChannelArchive(long connectionId, String groupName, boolean archive);

        /**
         * Uses archive rather than channelarchive.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND archive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getByGroupAndArchive(long connectionId, String groupName, boolean isarchive);

        /**
         * Radio streams only, selected by group name and channelarchive.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive AND stream_type='radio_streams'")
        public abstract List<LiveChannel247WithEpgModel> getRadioByGroupAndChannelArchive(long connectionId, String groupName, boolean isarchive);

        /**
         * getFavouritesByChannelArchive and getFavouritesByChannelArchiveFlag run the same SQL.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite = '1' AND channelarchive=:archive")
        public abstract List<LiveChannel247WithEpgModel> getFavouritesByChannelArchive(long connectionId, boolean archive);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite = '1' AND channelarchive=:archived")
        public abstract List<LiveChannel247WithEpgModel> getFavouritesByChannelArchiveFlag(long connectionId, boolean archived);

        /**
         * Uses archive instead of channelarchive.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND favourite = '1' AND archive=:isarchive")
        public abstract List<LiveChannel247WithEpgModel> getFavouritesByArchive(long connectionId, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND favourite = '1' AND channelarchive=:archived")
        public abstract List<LiveChannel247WithEpgModel> getEpgFavouritesByArchive(long connectionId, boolean archived);

        /**
         * Unlike the type-based groupings, there is no category_id != 'null' test, so rows whose
         * category_id is the text null form a group of their own.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getEpgCategoryGroups(long connection_id);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getEpgCategoryGroupsByLock(long connection_id, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getEpgCategoryGroupsByArchive(long connection_id, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getEpgCategoryGroupsByLockAndArchive(long connection_id, boolean islock, boolean isarchive);

        /**
         * Groups only channels with tv_archive '1', so counts include only those rows.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getTvArchiveCategoryGroups(long connection_id);

        /**
         * getTvArchiveCategoryGroupsByParentalControl and getTvArchiveCategoryGroupsByLock run the
         * same SQL.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getTvArchiveCategoryGroupsByParentalControl(long connection_id, boolean isparent);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getTvArchiveCategoryGroupsByArchive(long connection_id, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getTvArchiveCategoryGroupsByLock(long connection_id, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel247 WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel247> getTvArchiveCategoryGroupsByParentalAndArchive(long connection_id, boolean isparent, boolean isarchive);

        /**
         * Not scoped to a connection, and LIKE treats % and _ in the id as wildcards.
         */
        @Query("SELECT * From LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract List<LiveChannelModel247> getByCategoryLike(String category_id);

        /**
         * Counts across all connections; it returns int, while the other counts here return long.
         */
        @Query("SELECT COUNT(*) from LiveChannelModel247 WHERE category_id LIKE :category_id")
        public abstract int countByCategory(String category_id);

        /**
         * Returns the first row marked as default, or null when none is marked.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND set_as_default = '1'")
        public abstract LiveChannel247WithEpgModel getDefaultChannel(long connectionId);

        /**
         * Renames the category across every connection, since there is no connection_id filter;
         * LIKE also lets % or _ in the id hit more than one category.
         */
        @Query("UPDATE LiveChannelModel247 SET category_name = :name WHERE category_id LIKE :categoryID")
        public abstract void renameCategory(String name, String categoryID);

        /**
         * Sets the flag on every 24/7 channel in the category for that connection.
         */
        @Query("UPDATE LiveChannelModel247 SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateParentalControl(long connectionId, String categoryID, boolean is_parental_control_on);

        /**
         * Writes archive for every channel in the category; the series and movie flags are set by
         * the two methods below.
         */
        @Query("UPDATE LiveChannelModel247 SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        /**
         * Updates the SeriesModel table from this DAO, with the same category-wide archive write.
         */
        @Query("UPDATE SeriesModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateSeriesArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        @Query("UPDATE VodModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateVodArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        /**
         * Reassigns every channel of the category to a new stream_type, which moves it into or out
         * of the radio_streams queries.
         */
        @Query("UPDATE LiveChannelModel247 SET stream_type = :stream_type WHERE connection_id LIKE :connectionId AND category_id = :category_id")
        public abstract void updateStreamType(long connectionId, String category_id, String stream_type);

        /**
         * Matches by name as well as stream id, so a row whose name differs is left alone even
         * when its stream id matches.
         */
        @Query("UPDATE LiveChannelModel247 SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateFavourite(long connectionId, String stream_id, boolean is_favourite, String names);

        /**
         * Writes channelarchive, not tv_archive, for the matched channel.
         */
        @Query("UPDATE LiveChannelModel247 SET channelarchive = :isarchive WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateTvArchiveByStream(long connectionId, String stream_id, boolean isarchive, String names);

        /**
         * Returns the first channel with this number, or null.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND num = :channel_no")
        public abstract LiveChannel247WithEpgModel getByChannelNumber(long connectionId, long channel_no);

        /**
         * Returns the first matching channel, or null.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND stream_id = :streamId")
        public abstract LiveChannel247WithEpgModel getByStreamId(long connectionId, String streamId);

        /**
         * Same SQL as getByGroup.
         */
        @Query("SELECT * FROM LiveChannelModel247 WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannel247WithEpgModel> getChannelsByGroupName(long connectionId, String groupName);

        /**
         * Calls insertChannel, so the row is added, not changed in place; an existing primary key
         * makes it throw.
         */
        @Transaction
        public void updateChannel(LiveChannelModel247 model) {
            insertChannel(model);
        }

        /**
         * Logs a fixed message and then inserts, like updateChannel.
         */
        @Transaction
        public void updateChannelLogged(LiveChannelModel247 model, long connectionId) {
            AppUtils.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
            insertChannel(model);

        }

        /**
         * Deletes the connection's 24/7 channels, then inserts the new list. If list is null,
         * list.size() throws after the delete. That exception ends the transaction without
         * success, so Room rolls the delete back.
         */
        @Transaction
        public void replaceChannels(List<LiveChannelModel247> list, long connectionId) {
            deleteByConnectionId(connectionId);
            AppUtils.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + list.size());
            insertChannels(list);

        }
    }

    /**
     * Serves the regular live table, LiveChannelModel, with mostly the same queries as
     * LiveChannel247Dao. Both DAOs can also write the archive flag on the SeriesModel and VodModel
     * tables.
     */
    @Dao
    public abstract static class LiveChannelDao {
        /**
         * No connection filter: radio categories from every connection are grouped together.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE  category_id != 'null' AND stream_type = 'radio_streams' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getRadioCategoryGroups();

        /**
         * Adds the parental flag, still across all connections.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE   category_id != 'null' AND stream_type = 'radio_streams' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getRadioCategoryGroupsByLock(boolean islock);

        /**
         * '%24%' keeps names containing 24 anywhere, e.g. Sports 24/7 or 2024 Movies.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByType24(long connection_id, String stream_type);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeArchive24(long connection_id, String stream_type, boolean archivehided);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND archive =:archivehided GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeArchive(long connection_id, String stream_type, boolean archivehided);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByType(long connection_id, String stream_type);

        /**
         * Identical SQL to getCategoryGroupsByTypeAndLock.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeAndLockFiltered(long connection_id, String stream_type, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeAndLock(long connection_id, String stream_type, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeAndLock24(long connection_id, String stream_type, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeLockArchive(long connection_id, String stream_type, boolean islock, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id != 'null' AND stream_type = :stream_type AND parental_control=:islock AND archive=:isarchive AND category_name LIKE '%24%' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getCategoryGroupsByTypeLockArchive24(long connection_id, String stream_type, boolean islock, boolean isarchive);


        /**
         * tv_archive is a column separate from archive and channelarchive.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND tv_archive = '1'")
        public abstract long countTvArchive(long connectionID);

        /**
         * Excludes the text null, the empty string and SQL NULL in epg_channel_id.
         */
        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countWithEpg(long connectionID);

        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND favourite = '1' AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract long countFavouriteWithEpg(long connectionID);

        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND tv_archive = '1' AND favourite = '1'")
        public abstract long countTvArchiveFavourites(long connectionID);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannelWithEpgModel> getEpgChannels(long connectionId);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND favourite = '1'")
        public abstract List<LiveChannelWithEpgModel> getEpgFavourites(long connectionId);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsByChannelArchive(long connectionId, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite = '1'")
        public abstract List<LiveChannelWithEpgModel> getFavourites(long connectionId);

        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID AND favourite = '1'")
        public abstract long countFavourites(long connectionID);

        @Query("SELECT COUNT(*) From LiveChannelModel WHERE connection_id LIKE :connectionID")
        public abstract long countAll(long connectionID);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId")
        public abstract List<LiveChannelWithEpgModel> getAllChannels(long connectionId);

        @Query("SELECT * FROM LiveChannelModel ")
        public abstract List<LiveChannelModel> getAll();

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelWithEpgModel> getByParentalLock(long connectionId, boolean islock);

        /**
         * Filters on channelarchive alone.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getByChannelArchive(long connectionId, boolean archive);

        /**
         * Same SQL as getByParentalLock.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock")
        public abstract List<LiveChannelWithEpgModel> getByParentalControl(long connectionId, boolean islock);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock AND archive =:isarchive")
        public abstract List<LiveChannelWithEpgModel> getByLockAndArchive(long connectionId, boolean islock, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND parental_control=:islock AND channelarchive=:israchive")
        public abstract List<LiveChannelWithEpgModel> getByLockAndChannelArchive(long connectionId, boolean islock, boolean israchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND channelarchive=:archive AND parental_control=:islock")
        public abstract List<LiveChannelWithEpgModel> getByChannelArchiveAndLock(long connectionId, boolean archive, boolean islock);

        @Query("SELECT * FROM LiveChannelModel WHERE stream_type = 'radio_streams'")
        public abstract List<LiveChannelModel> getRadioChannels();


        @Insert
        public abstract void insertChannel(LiveChannelModel channel);

        @Insert
        public abstract void insertChannels(List<LiveChannelModel> channels);

        @Query("DELETE FROM LiveChannelModel")
        public abstract void deleteAll();

        @Query("DELETE From LiveChannelModel WHERE connection_id LIKE :connectionID")
        public abstract void deleteByConnectionId(long connectionID);


        @Query("UPDATE LiveChannelModel SET set_as_default = '0' WHERE connection_id = :connectionId")
        public abstract void clearDefaultChannel(long connectionId);

        @Query("UPDATE LiveChannelModel SET set_as_default = '1' WHERE connection_id = :connectionId AND stream_id= :stream_id")
        public abstract void setAsDefault(long connectionId, String stream_id);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND stream_type='radio_streams'")
        public abstract List<LiveChannelWithEpgModel> getRadioByGroup(long connectionId, String groupName);

        /**
         * Clears every default mark for the connection, then marks the rows with this stream id,
         * both in one transaction; an unknown stream id leaves no default.
         */
        @Transaction
        public void setDefaultChannel(long connectionId, String stream_id) {
            clearDefaultChannel(connectionId);
            setAsDefault(connectionId, stream_id);
        }

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != ''")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsByGroup(long connectionId, String groupName);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND epg_channel_id != 'null' AND epg_channel_id != '' AND  channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getEpgChannelsByGroupAndArchive(long connectionId, String groupName, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND tv_archive = '1'")
        public abstract List<LiveChannelWithEpgModel> getTvArchiveChannels(long connectionId);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND tv_archive = '1'")
        public abstract List<LiveChannelWithEpgModel> getTvArchiveByGroup(long connectionId, String groupName);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND tv_archive = '1' AND favourite='1'")
        public abstract List<LiveChannelWithEpgModel> getArchivedFavourites(long connectionId);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id = :connection_id AND category_id = :categoryId")
        public abstract List<LiveChannelModel> getByCategoryId(long connection_id, String categoryId);

        @Query("DELETE From LiveChannelModel WHERE connection_id = :connectionID AND category_id = :categoryID")
        public abstract void deleteByCategory(long connectionID, String categoryID);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName")
        public abstract List<LiveChannelWithEpgModel> getByGroup(long connectionId, String groupName);

        /**
         * getByGroupAndChannelArchive and getByGroupAndChannelArchiveFlag run the same SQL.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getByGroupAndChannelArchive(long connectionId, String groupName, boolean archive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getByGroupAndChannelArchiveFlag(long connectionId, String groupName, boolean isarchive);

        /**
         * Combines the group name with parental_control.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND parental_control=:parent")
        public abstract List<LiveChannelWithEpgModel> getByGroupAndParentalControl(long connectionId, String groupName, boolean parent);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND archive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getByGroupAndArchive(long connectionId, String groupName, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND category_name = :groupName AND channelarchive=:isarchive AND stream_type='radio_streams'")
        public abstract List<LiveChannelWithEpgModel> getRadioByGroupAndChannelArchive(long connectionId, String groupName, boolean isarchive);

        /**
         * getFavouritesByChannelArchiveFlag and getFavouritesByChannelArchive run the same SQL.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite = '1' AND channelarchive=:archive")
        public abstract List<LiveChannelWithEpgModel> getFavouritesByChannelArchiveFlag(long connectionId, boolean archive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite = '1' AND parental_control=:parent")
        public abstract List<LiveChannelWithEpgModel> getFavouritesByParentalControl(long connectionId, boolean parent);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite = '1' AND channelarchive=:archived")
        public abstract List<LiveChannelWithEpgModel> getFavouritesByChannelArchive(long connectionId, boolean archived);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND favourite = '1' AND archive=:isarchive")
        public abstract List<LiveChannelWithEpgModel> getFavouritesByArchive(long connectionId, boolean isarchive);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND epg_channel_id != 'null' AND epg_channel_id != '' AND favourite = '1' AND channelarchive=:archived")
        public abstract List<LiveChannelWithEpgModel> getEpgFavouritesByArchive(long connectionId, boolean archived);

        /**
         * Has no category_id != 'null' test, so every category holding a guide-linked channel gets
         * a row.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getEpgCategoryGroups(long connection_id);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getEpgCategoryGroupsByLock(long connection_id, boolean islock);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getEpgCategoryGroupsByArchive(long connection_id, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND epg_channel_id != 'null'  AND epg_channel_id != '' AND parental_control=:islock  AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getEpgCategoryGroupsByLockAndArchive(long connection_id, boolean islock, boolean isarchive);

        /**
         * Only tv_archive channels are grouped and counted.
         */
        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getTvArchiveCategoryGroups(long connection_id);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getTvArchiveCategoryGroupsByParentalControl(long connection_id, boolean isparent);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:isparent AND archive =:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getTvArchiveCategoryGroupsByParentalAndArchive(long connection_id, boolean isparent, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND archive=:isarchive GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getTvArchiveCategoryGroupsByArchive(long connection_id, boolean isarchive);

        @Query("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = :connection_id AND tv_archive = '1' AND parental_control=:islock GROUP BY category_id ORDER BY default_category_index")
        public abstract List<LiveChannelModel> getTvArchiveCategoryGroupsByLock(long connection_id, boolean islock);

        /**
         * Not scoped to a connection; LIKE treats % and _ as wildcards.
         */
        @Query("SELECT * From LiveChannelModel WHERE category_id LIKE :category_id")
        public abstract List<LiveChannelModel> getByCategoryLike(String category_id);

        @Query("SELECT COUNT(*) from LiveChannelModel WHERE category_id LIKE :category_id")
        public abstract int countByCategory(String category_id);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND set_as_default = '1'")
        public abstract LiveChannelWithEpgModel getDefaultChannel(long connectionId);

        /**
         * Renames across every connection; LIKE lets a pattern id hit several categories.
         */
        @Query("UPDATE LiveChannelModel SET category_name = :name WHERE category_id LIKE :categoryID")
        public abstract void renameCategory(String name, String categoryID);

        /**
         * Sets the flag on every live channel of the category for that connection.
         */
        @Query("UPDATE LiveChannelModel SET parental_control = :is_parental_control_on WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateParentalControl(long connectionId, String categoryID, boolean is_parental_control_on);

        @Query("UPDATE LiveChannelModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        /**
         * Updates the VodModel table from this DAO; LiveChannel247Dao issues the same write.
         */
        @Query("UPDATE VodModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateVodArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        @Query("UPDATE SeriesModel SET archive = :is_archive WHERE connection_id = :connectionId AND category_id= :categoryID")
        public abstract void updateSeriesArchiveByCategory(long connectionId, String categoryID, boolean is_archive);

        @Query("UPDATE LiveChannelModel SET stream_type = :stream_type WHERE connection_id LIKE :connectionId AND category_id = :category_id")
        public abstract void updateStreamType(long connectionId, String category_id, String stream_type);

        /**
         * Requires the name to match too, so it can target one of several rows sharing a stream
         * id.
         */
        @Query("UPDATE LiveChannelModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateFavouriteByName(long connectionId, String stream_id, boolean is_favourite, String names);

        /**
         * Without the name test, every row of the connection with this stream id changes.
         */
        @Query("UPDATE LiveChannelModel SET favourite = :is_favourite WHERE connection_id = :connectionId AND stream_id = :stream_id ")
        public abstract void updateFavourite(long connectionId, String stream_id, boolean is_favourite);

        @Query("UPDATE LiveChannelModel SET channelarchive = :isarchive WHERE connection_id = :connectionId AND stream_id = :stream_id AND name=:names")
        public abstract void updateTvArchiveByStream(long connectionId, String stream_id, boolean isarchive, String names);

        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND num = :channel_no")
        public abstract LiveChannelWithEpgModel getByChannelNumber(long connectionId, long channel_no);

        /**
         * Returns the first matching channel, or null.
         */
        @Query("SELECT * FROM LiveChannelModel WHERE connection_id =:connectionId AND stream_id = :streamId")
        public abstract LiveChannelWithEpgModel getByStreamId(long connectionId, String streamId);

        /**
         * Inserts rather than updates; an existing primary key makes it throw.
         */
        @Transaction
        public void updateChannel(LiveChannelModel model) {
            insertChannel(model);
        }

        @Transaction
        public void updateChannelLogged(LiveChannelModel model, long connectionId) {
            AppUtils.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
            insertChannel(model);

        }

        /**
         * Same delete-then-insert as LiveChannel247Dao.replaceChannels on the regular live table;
         * a null list throws after the delete, and the transaction rolls it back.
         */
        @Transaction
        public void replaceChannels(List<LiveChannelModel> list, long connectionId) {
            deleteByConnectionId(connectionId);
            AppUtils.log("MovieSeriesActivity123_vod_list123_", "updateVodList" + list.size());
            insertChannels(list);

        }
    }


    /**
     * Keeps scheduled programme entries found by connection, stream, title and times, with a
     * separate ids column and a text status.
     */
    @Dao
    public abstract static class LiveChannelModelForScDao {
        /**
         * All five values must match exactly; the url argument is bound to the stream_id column.
         */
        @Query("SELECT ids From LiveChannelModelforsc WHERE connection_id =:connectionId AND stream_id=:url AND programme_title=:title AND start_time=:starttime AND end_time=:endtime")
        public abstract long getIdByProgram(long connectionId, String url, String title, long starttime, long endtime);

        @Query("SELECT * From LiveChannelModelforsc")
        public abstract List<LiveChannelModelforsc> getAll();

        /**
         * The argument named connectionId is matched against the ids column, and the url argument
         * is written into channelstatus.
         */
        @Query("UPDATE LiveChannelModelforsc SET channelstatus=:url WHERE ids=:connectionId")
        public abstract void updateChannelStatus(long connectionId, String url);

        /**
         * Deletes by uid, a column different from the ids used by the two methods above.
         */
        @Query("DELETE From LiveChannelModelforsc WHERE uid = :uid")
        public abstract void deleteByUid(long uid);

        /**
         * Default abort strategy on a primary-key clash.
         */
        @Insert
        public abstract void insert(LiveChannelModelforsc model);
    }

    @Dao
    public abstract static class NotificationIdDao {
        /**
         * Selects the same column it filters on, so a stored id comes back equal to the argument.
         */
        @Query("SELECT notificationid From NotificationidstoreModel WHERE notificationid =:connectionId")
        public abstract long getNotificationId(long connectionId);

        @Insert
        public abstract void insert(NotificationidstoreModel model);
    }

    @Dao
    public abstract static class PluginsDao {
        /**
         * Keeps plugins whose status equals the flag and whose pkg_name is a non-empty string; a
         * SQL NULL pkg_name is excluded too, since the comparison yields NULL.
         */
        @Query("SELECT * From PluginsModel WHERE status=:status AND pkg_name!=''")
        public abstract List<PluginsModel> getActivePlugins(boolean status);

        @Query("SELECT * From PluginsModel")
        public abstract List<PluginsModel> getAll();

        @Insert
        public abstract void insert(PluginsModel model);

        /**
         * Clears every plugin row.
         */
        @Query("DELETE From PluginsModel")
        public abstract void deleteAll();
    }

    /**
     * Stores recording schedules per connection, found by uid, by url or by the channel, show and
     * start-time triple.
     */
    @Dao
    public abstract static class RecordingScheduleDao {
        @Insert
        public abstract void insert(RecordingScheduleModel model);

        /**
         * Largest uid first.
         */
        @Query("SELECT * From RecordingScheduleModel WHERE connection_id =:connectionId ORDER BY uid DESC")
        public abstract List<RecordingScheduleModel> getAllByConnectionId(long connectionId);

        @Query("DELETE From RecordingScheduleModel WHERE uid = :uid")
        public abstract void deleteByUid(long uid);

        /**
         * Looks a schedule up by connection and exact url, returning only its uid.
         */
        @Query("SELECT uid From RecordingScheduleModel WHERE connection_id =:connectionId AND url=:url")
        public abstract long getUidByUrl(long connectionId, String url);

        /**
         * Changes status only when both connection and uid match, so a uid belonging to another
         * connection is left alone.
         */
        @Query("UPDATE RecordingScheduleModel SET status = :status WHERE connection_id = :connectionId AND uid = :uid")
        public abstract void updateStatus(long connectionId, long uid, String status);

        /**
         * Returns the first row matching channel, show and start time exactly, or null.
         */
        @Query("SELECT * From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name AND showName = :show_name AND startTime = :start_time")
        public abstract RecordingScheduleModel getByKey(long connectionId, String channel_name, String show_name, long start_time);

        /**
         * Returns the channel name itself when any row for it exists, and null otherwise, since
         * Room returns null for an object result with no row.
         */
        @Query("SELECT channelName From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name")
        public abstract String getChannelName(long connectionId, String channel_name);

        /**
         * Same name-or-null result, keyed on the full channel, show and start-time triple.
         */
        @Query("SELECT channelName From RecordingScheduleModel WHERE connection_id =:connectionId AND channelName = :channel_name AND showName = :show_name AND startTime = :start_time")
        public abstract String getChannelNameByKey(long connectionId, String channel_name, String show_name, long start_time);
    }

    /**
     * Declared as an interface; Room implements it just as it does the abstract classes.
     */
    @Dao
    public interface ResponseDao {
        @Insert
        void insertAll(ResponseModelFordb... responses);

        /**
         * The argument named connectionID is matched against uid.
         */
        @Query("SELECT * From ResponseModelFordb WHERE uid = :connectionID")
        ResponseModelFordb getByUid(long connectionID);

        @Query("SELECT * From ResponseModelFordb")
        List<ResponseModelFordb> getAll();

        /**
         * Clears every stored response.
         */
        @Query("DELETE From ResponseModelFordb")
        void deleteAll();
    }

    @Dao
    public interface RemoteConfigDao {
        @Insert
        void insertAll(RemoteConfigModelFordb... configs);

        /**
         * The argument named connectionID is matched against uid; Room returns null when no row
         * has it.
         */
        @Query("SELECT * From RemoteConfigModelFordb WHERE uid = :connectionID")
        RemoteConfigModelFordb getByUid(long connectionID);

        @Query("SELECT * From RemoteConfigModelFordb")
        List<RemoteConfigModelFordb> getAll();

        /**
         * Clears every stored configuration row.
         */
        @Query("DELETE From RemoteConfigModelFordb")
        void deleteAll();
    }

    @Dao
    public interface XstreamUserInfoDao {
        @Insert
        void insertAll(XstreamUserInfoModel... users);

        /**
         * Returns the first user-info row for the connection, or null.
         */
        @Query("SELECT * From XstreamUserInfoModel WHERE connection_id = :connectionID")
        XstreamUserInfoModel getByConnectionId(long connectionID);

        /**
         * Clears user info for every connection.
         */
        @Query("DELETE From XstreamUserInfoModel")
        void deleteAll();
    }

    /**
     * Runs one name search over the four content tables.
     */
    @Dao
    public abstract static class SearchDao {
        /**
         * The caller supplies the wildcards; the same pattern reaches all four searches through
         * searchAll.
         */
        @Query("SELECT * From LiveChannelModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<LiveChannelWithEpgModel> searchLiveChannels(long connectionId, String search_query);

        @Query("SELECT * From LiveChannelModel247 WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<LiveChannel247WithEpgModel> searchLiveChannels247(long connectionId, String search_query);

        @Query("SELECT * From VodModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<VodModel> searchVod(long connectionId, String search_query);

        @Query("SELECT * From SeriesModel WHERE name LIKE :search_query AND connection_id = :connectionId")
        public abstract List<SeriesModel> searchSeries(long connectionId, String search_query);

        /**
         * Logs the query, then appends matches in the order live, 24/7, movies, series. The same
         * pattern goes to all four queries, so it must carry its own wildcards, e.g. %news%. All
         * four reads share one transaction.
         */
        @Transaction
        public List<BaseModel> searchAll(long connectionId, String search_query) {
            AppUtils.log("search123_search_query11111", String.valueOf(search_query));
            List<BaseModel> list = new ArrayList<>();

            list.addAll(searchLiveChannels(connectionId, search_query));

            list.addAll(searchLiveChannels247(connectionId, search_query));

            list.addAll(searchVod(connectionId, search_query));

            list.addAll(searchSeries(connectionId, search_query));

            return list;
        }
    }

    /**
     * Stores watch-progress rows for movies and series per connection.
     */
    @Dao
    public abstract static class WatchedVodSeriesHistoryDao {
        @Insert
        public abstract void insert(WatchedVodSeriesHistoryTimeModel model);

        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE connection_id=:connectionId")
        public abstract List<WatchedVodSeriesHistoryTimeModel> getAll(long connectionId);

        /**
         * LIMIT 1 returns a list of zero or one element, never more.
         */
        @Query("SELECT * From WatchedVodSeriesHistoryTimeModel WHERE connection_id=:connectionId AND stream_id=:sid LIMIT 1")
        public abstract List<WatchedVodSeriesHistoryTimeModel> getByStreamId(long connectionId, String sid);

        /**
         * Updates by uid only, so the caller needs a uid read through getByStreamId or getAll; the
         * played length is stored as text.
         */
        @Query("UPDATE WatchedVodSeriesHistoryTimeModel SET currentlyplayedlength = :currentlyplayedlength WHERE uid = :uid")
        public abstract void updateCurrentlyPlayedLength(long uid, String currentlyplayedlength);
    }

    @Dao
    public abstract static class WatchedEpisodeHistoryDao {
        @Insert
        public abstract void insert(WatchedEpisodeHistoryModel model);

        /**
         * Returns every watched-episode row of the connection, in no fixed order.
         */
        @Query("SELECT * From WatchedEpisodeHistoryModel WHERE connection_id=:connectionId")
        public abstract List<WatchedEpisodeHistoryModel> getAll(long connectionId);
    }

    /**
     * Keeps app design assets, each tagged by type, with raw bytes and a urls column.
     */
    @Dao
    public abstract static class AppDesignDao {
        @Insert
        public abstract void insert(AppDesignModel model);

        /**
         * Returns the first matching row's bytes, or null when the type is absent.
         */
        @Query("SELECT byteArray From AppDesignModel WHERE type =:type")
        public abstract byte[] getByteArrayByType(String type);

        /**
         * Returns one element per row, in no fixed order.
         */
        @Query("SELECT urls From AppDesignModel")
        public abstract String[] getAllUrls();

        /**
         * Removes every row of this type.
         */
        @Query("DELETE From AppDesignModel WHERE type = :type")
        public abstract void deleteByType(String type);

        /**
         * Deleting by the model's type before inserting leaves one row of that type from this
         * path. Both steps commit together, and a failing insert rolls the delete back.
         */
        @Transaction
        public void replace(AppDesignModel model) {
            deleteByType(model.getType());
            insert(model);
        }

        /**
         * Clears every design asset.
         */
        @Query("DELETE From AppDesignModel")
        public abstract void deleteAll();
    }

    @Dao
    public abstract static class PrivateMenuDao {
        @Query("SELECT * From PrivateMenuModel")
        public abstract List<PrivateMenuModel> getAll();

        /**
         * Inserts the list in one transaction; one clashing primary key aborts all of it.
         */
        @Insert
        public abstract void insertAll(List<PrivateMenuModel> list);

        /**
         * Empties the table and inserts the given list in one transaction; an empty list leaves it
         * empty, and a failing insert restores the old rows.
         */
        @Transaction
        public void replaceAll(List<PrivateMenuModel> list) {
            deleteAll();
            insertAll(list);
        }

        @Query("DELETE From PrivateMenuModel")
        public abstract void deleteAll();
    }

}
