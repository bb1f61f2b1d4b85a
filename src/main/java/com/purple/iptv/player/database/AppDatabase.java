/*
 * Declares the Room database over the listed entity classes at schema version 1, without exporting
 * the schema. getAppDatabase hands out one lazily built instance. Room generates the body of each
 * abstract accessor, and each accessor returns one DAO interface nested in AppDaos. Callers get
 * the instance first and then ask it for a DAO; once built, the instance lives for the rest of the
 * process.
 */
package com.purple.iptv.player.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.purple.iptv.player.models.AppDesignModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.HistoryModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.LiveChannelModelforsc;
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

import app.database.dao.AppDaos;

/**
 * The app's Room database: the tables that AppDaos queries and one accessor per DAO, under the
 * names ContentRepository calls. One instance per process, built from the application context.
 */
@Database(entities = {ConnectionInfoModel.class, LiveChannelModel.class, LiveChannelModel247.class, VodModel.class,
        SeriesModel.class, EPGModel.class, HistoryModel.class, ExternalAppModel.class, ExternalPlayerModel.class,
        LiveChannelModelforsc.class, NotificationidstoreModel.class, PluginsModel.class, RecordingScheduleModel.class,
        ResponseModelFordb.class, RemoteConfigModelFordb.class, XstreamUserInfoModel.class,
        WatchedVodSeriesHistoryTimeModel.class, WatchedEpisodeHistoryModel.class, AppDesignModel.class,
        PrivateMenuModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // The database file name on the device. Changing it opens a new, empty database rather than
    // the existing one.
    private static final String DATABASE_NAME = "app_database";
    // Held statically; created on the first call and returned by every later one.
    private static AppDatabase instance;

    /**
     * Screens call the repository from login callbacks on the main thread as well as from
     * background tasks, so main-thread queries are allowed.
     */
    public static synchronized AppDatabase getAppDatabase(Context context) {
        // Because the method is synchronized, threads racing on the first call still build only
        // one instance. Using the application context keeps the lasting singleton from holding on
        // to an activity.
        if (instance == null) {
            // No migrations are added to the builder, so raising the version number without
            // supplying one makes Room fail when the database is opened.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    // Room implements every accessor in this list. A DAO here, such as SearchDao or FavouriteDao,
    // may lack an entity of its own, but its queries can only reach tables of the listed entities.
    public abstract AppDaos.ConnectionInfoDao connectionDao();

    public abstract AppDaos.HistoryDao historyDao();

    public abstract AppDaos.WatchedVodSeriesHistoryDao watchedHistoryTimeDao();

    public abstract AppDaos.WatchedEpisodeHistoryDao watchedEpisodeDao();

    public abstract AppDaos.LiveChannelDao liveChannelDao();

    public abstract AppDaos.LiveChannel247Dao liveChannel247Dao();

    public abstract AppDaos.SeriesDao seriesDao();

    public abstract AppDaos.VodDao vodDao();

    public abstract AppDaos.EpgDao epgDao();

    public abstract AppDaos.NotificationIdDao notificationIdDao();

    public abstract AppDaos.LiveChannelModelForScDao reminderDao();

    public abstract AppDaos.RecordingScheduleDao recordingScheduleDao();

    public abstract AppDaos.SearchDao searchDao();

    public abstract AppDaos.ExternalAppDao externalAppDao();

    public abstract AppDaos.ExternalPlayerDao externalPlayerDao();

    public abstract AppDaos.AppDesignDao appDesignDao();

    public abstract AppDaos.PrivateMenuDao privateMenuDao();

    public abstract AppDaos.PluginsDao pluginsDao();

    public abstract AppDaos.RemoteConfigDao remoteConfigDao();

    public abstract AppDaos.ResponseDao responseDao();

    public abstract AppDaos.XstreamUserInfoDao xstreamUserInfoDao();

    public abstract AppDaos.FavouriteDao favouriteDao();

    public abstract AppDaos.ArchivedDao archivedDao();

    public abstract AppDaos.ParentLockDao parentLockDao();
}
