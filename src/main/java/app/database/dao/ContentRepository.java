/*
 * Gives the rest of the app one object for reading and writing the local database: connections and
 * sub-profiles, live and 24/7 channel tables, VOD, series, EPG, history, reminders, recording
 * schedules, plugins, external apps and stored config. Nearly every public method hands its
 * arguments to one DAO call on the AppDatabase held in the database field, so threading and
 * failure behaviour are those of that call. The category-list builders share one path: fetch group
 * rows, optionally reorder them with a private sort helper driven by a saved preference, then
 * insert the categoryNames headers at the top with counts. Moving a category between content types
 * reads the source rows, builds new models from a fixed set of fields, inserts them into the
 * target table and then deletes the source category. getInstance fills the static context and
 * instance fields, and clearHistoryAsync is the one method that hands its work to a background
 * executor.
 */
package app.database.dao;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.database.AppDatabase;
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
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.RemoteConfigModelFordb;
import com.purple.iptv.player.models.ResponseModelFordb;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.WatchedEpisodeHistoryModel;
import com.purple.iptv.player.models.WatchedVodSeriesHistoryTimeModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.plugins.PluginsModel;

import app.xstream.net.DeviceUtil;
import app.utils.AppUtils;
import app.util.CastState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no cached rows of its own: each read goes back to a DAO, and list results are returned as
 * the DAO produced them, with any header rows inserted into that same list object.
 */
public class ContentRepository {

    /**
     * Log label used by the methods in this class that write to Log.e.
     */
    private static final String tag = "ContentRepository";
    /**
     * Set by getInstance to the repository it has just built; each call replaces it rather than
     * reusing it.
     */
    private static ContentRepository instance;

    /**
     * Handle from AppDatabase.getAppDatabase, set once in the constructor; every DAO used here is
     * reached through it. It is public, so other code can reach the DAOs directly without going
     * through this class.
     */
    public AppDatabase database;
    /**
     * Static, so the Context passed to the most recent getInstance call is shared by every
     * instance and stays referenced after that call returns. The constructor uses its own
     * parameter, not this field.
     */
    public static Context context ;
    /**
     * Names of the two header rows that the category-list methods put at the top of their results,
     * and the same strings the per-category lookups test for with equalsIgnoreCase. The header
     * loops set a count only for index 0 (total) and index 1 (favourites), so a third entry added
     * here would get a header row with no count set. Being a public, non-final static array, its
     * contents can be changed from outside this class.
     */
    public static String[] categoryNames = {"All", "Favourites"};

    /**
     * Private, so instances come only from getInstance. The database handle is requested from
     * AppDatabase with the caller's Context each time an instance is built.
     */
    private ContentRepository(Context context) {
        database = AppDatabase.getAppDatabase(context);
    }

    // sortOrder 1: default category index, 3: category name ascending, 4: category name descending
    private void sortLiveChannels(List<LiveChannelModel> list, int sortOrder) {

        // Any exception thrown while sorting, for example a null category name reaching
        // compareToIgnoreCase, is caught and dropped. The caller then goes on with the list in
        // whatever order the sort left it.
        try {
            // Collections.sort is stable, so rows that compare equal keep the order the DAO
            // returned. That is what happens to every pair when sortOrder is not 1, 3 or 4, since
            // those values reach the final return 0.
            Collections.sort(list, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    switch (sortOrder) {
                        case 1:
                            if (o1 instanceof LiveChannelModel && o2 instanceof LiveChannelModel) {


                                // Ascending by default category index, computed by subtraction.
                                // For indexes 2 and 5 the result is 2 - 5 = -3, so the index-2 row
                                // comes first.
                                return ((LiveChannelModel) o1).getDefault_category_index() - ((LiveChannelModel) o2).getDefault_category_index();
                            }


                        case 3:
                            if (o1 instanceof LiveChannelModel && o2 instanceof LiveChannelModel) {
                                // Ignores letter case, so "news" and "News" compare equal, and
                                // "Movies" sorts before "news" because m comes before n.
                                return ((LiveChannelModel) o1).getCategory_name().compareToIgnoreCase(((LiveChannelModel) o2).getCategory_name());

                            }

                        case 4:
                            if (o1 instanceof LiveChannelModel && o2 instanceof LiveChannelModel) {
                                // The operands are swapped relative to case 3, which reverses the
                                // order, so "Sports" now comes before "Movies".
                                return ((LiveChannelModel) o2).getCategory_name().compareToIgnoreCase(((LiveChannelModel) o1).getCategory_name());

                            }

                    }
                    // Reached for any sortOrder other than 1, 3 or 4 (for example 0 or 2), which
                    // makes every pair equal and leaves the DAO order in place.
                    return 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same order codes and the same exception handling as sortLiveChannels, applied to
     * 24/7 channel groups. Every caller passes the 24/7 category sort preference as the code.
     */
    private void sortLive247Channels(List<LiveChannelModel247> list, int sortOrder) {

        try {
            Collections.sort(list, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    switch (sortOrder) {
                        case 1:
                            if (o1 instanceof LiveChannelModel247 && o2 instanceof LiveChannelModel247) {
                                // Ascending by default category index. For 7 and 3 the result is
                                // 4, which is positive, so the index-3 row is placed first.
                                return ((LiveChannelModel247) o1).getDefault_category_index() - ((LiveChannelModel247) o2).getDefault_category_index();
                            }

                        case 3:
                            if (o1 instanceof LiveChannelModel247 && o2 instanceof LiveChannelModel247) {
                                return ((LiveChannelModel247) o1).getCategory_name().compareToIgnoreCase(((LiveChannelModel247) o2).getCategory_name());
                            }

                        case 4:
                            if (o1 instanceof LiveChannelModel247 && o2 instanceof LiveChannelModel247) {
                                return ((LiveChannelModel247) o2).getCategory_name().compareToIgnoreCase(((LiveChannelModel247) o1).getCategory_name());
                            }

                    }
                    return 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same order codes as the live sort, for series groups. Callers pass the series
     * category sort preference, so series lists are ordered independently of live lists.
     */
    private void sortSeries(List<SeriesModel> list, int sortOrder) {

        try {
            Collections.sort(list, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    switch (sortOrder) {
                        case 1:
                            if (o1 instanceof SeriesModel && o2 instanceof SeriesModel) {
                                return ((SeriesModel) o1).getDefault_category_index() - ((SeriesModel) o2).getDefault_category_index();
                            }

                        case 3:
                            if (o1 instanceof SeriesModel && o2 instanceof SeriesModel) {
                                return ((SeriesModel) o1).getCategory_name().compareToIgnoreCase(((SeriesModel) o2).getCategory_name());
                            }

                        case 4:
                            if (o1 instanceof SeriesModel && o2 instanceof SeriesModel) {
                                return ((SeriesModel) o2).getCategory_name().compareToIgnoreCase(((SeriesModel) o1).getCategory_name());
                            }

                    }
                    return 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same codes again, for VOD groups. Callers pass the movies category sort preference,
     * so VOD and series lists can be ordered differently at the same time.
     */
    private void sortVod(List<VodModel> list, int sortOrder) {

        try {
            Collections.sort(list, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel o1, BaseModel o2) {
                    switch (sortOrder) {
                        case 1:
                            if (o1 instanceof VodModel && o2 instanceof VodModel) {
                                return ((VodModel) o1).getDefault_category_index() - ((VodModel) o2).getDefault_category_index();
                            }

                        case 3:
                            if (o1 instanceof VodModel && o2 instanceof VodModel) {
                                return ((VodModel) o1).getCategory_name().compareToIgnoreCase(((VodModel) o2).getCategory_name());
                            }

                        case 4:
                            if (o1 instanceof VodModel && o2 instanceof VodModel) {
                                return ((VodModel) o2).getCategory_name().compareToIgnoreCase(((VodModel) o1).getCategory_name());
                            }

                    }
                    return 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new ContentRepository on every call, stores it in instance and stores the Context
     * in the static context field, replacing the earlier ones. Two callers therefore receive
     * different objects, though both reach the database through AppDatabase.getAppDatabase.
     */
    public static ContentRepository getInstance(Context context) {
        ContentRepository.context = context;
        instance = new ContentRepository(context);
        return instance;
    }

    /**
     * Offers the given connection to a companion app whose package is
     * CastState.recordingPluginPackage. When that package is installed, it lists the activities
     * that accept ACTION_SEND with text/plain and builds an explicit intent for each one that
     * matches. Each intent carries this app's package name and a Bundle with the request type and
     * the model, and a chooser is opened with them. When the package is not installed, the user
     * sees a long toast instead.
     */
    private void shareConnectionInfo(ConnectionInfoModel connectionInfoModel, Context context) {
        if (AppUtils.isPackageInstalled(context, CastState.recordingPluginPackage)) {
            List targetedShareIntents = new ArrayList();
            PackageManager pm = context.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);


            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // Logs every resolved package at error level, whether it matches or not.
                Log.e("Package Name", packageName);

                Intent targetedShareIntent = new Intent();
                // A substring test, so any resolved package whose name contains the plugin package
                // string is taken. A name with the plugin package plus a suffix also passes.
                if (packageName.contains(CastState.recordingPluginPackage)) {

                    ComponentName componentName = new ComponentName(packageName, ri.activityInfo.name);
                    targetedShareIntent.setComponent(componentName);
                    targetedShareIntent.setAction(Intent.ACTION_SEND);


                    targetedShareIntent.setType("*/*");
                    // The receiver gets the sender's package name under the extra key pkgname.
                    targetedShareIntent.putExtra("pkgname", context.getPackageName());
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    // The plugin reads its request from a nested Bundle stored under
                    // insertconnectionmodel: reqtype names the action, and connectionInfoModel
                    // holds the model, which putParcelable only accepts because the model type is
                    // Parcelable.
                    bundle.putString("reqtype", "connectioninfoinsert");
                    bundle.putParcelable("connectionInfoModel", connectionInfoModel);
                    targetedShareIntent.putExtra("insertconnectionmodel", bundle);

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                }
            }
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // When there are matches, the first intent is removed from the list and becomes
                // the chooser's main target; the rest go into EXTRA_INITIAL_INTENTS. With exactly
                // one match, that array is empty. With no match, only a console line is printed
                // and nothing is started.
                Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                // Started from the Context passed to this method, not from the static context
                // field.
                context.startActivity(chooserIntent);
            }
        } else {
            Toast.makeText(context, "Recording Plugin Not Found", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Looks up a connection uid by friendly name and domain.
     */
    public long findConnectionIdByNameAndDomain(String friendlyName, String domainUrl) {
        return database.connectionDao().getUid(friendlyName, domainUrl);
    }
    /**
     * Passes friendly name, domain and sub-profile name together to deleteByNameDomainSubProfile,
     * so the delete is narrowed by the sub-profile as well as by the connection's name and domain.
     */
    public void deleteSubProfileConnection(String friendlyName, String domainUrl, String subProfileName) {
        database.connectionDao().deleteByNameDomainSubProfile(friendlyName, domainUrl, subProfileName);
    }
    /**
     * Delegates to getActiveConnections, so it returns what getByLastLoginAndSubProfile(true,
     * false) returns, not necessarily every stored connection.
     */
    public List<ConnectionInfoModel> getConnections() {
        return getActiveConnections();
    }

   /**
    * Marks a connection as logged in. In multi-profile mode, as decided by
    * DeviceUtil.isMultiProfile on the application's remote config, two rows change: the parent
    * profile, found through getParent_profile_id, gets the last-login value, and the model's own
    * uid gets the sub-profile login value. Otherwise only the model's uid gets the last-login
    * value.
    */
   @SuppressLint("StaticFieldLeak")
    public void activateConnection(ConnectionInfoModel connectionInfoModel) {
        if (DeviceUtil.isMultiProfile(MyApplication.getRemoteConfig())) {
            database.connectionDao().updateLastLogin(true, connectionInfoModel.getParent_profile_id());
            database.connectionDao().updateSubProfileLogin(true, connectionInfoModel.getUid());
        } else {
            database.connectionDao().updateLastLogin(true, connectionInfoModel.getUid());
        }
    }

    /**
     * Sets the last-login value for the given uid only, with no multi-profile check.
     * updateLastLoginPlaylist uses it for rows that are not sub-profiles.
     */
    @SuppressLint("StaticFieldLeak")
    public void activateConnectionById(long uid) {
        database.connectionDao().updateLastLogin(true, uid);
    }

    /**
     * Writes the given value, true or false, to the default-login field of the model's uid.
     * Nothing else in the model is saved.
     */
    public void setDefaultLoginProfile(ConnectionInfoModel connectionInfoModel, boolean value) {
        database.connectionDao().updateDefaultLoginProfile(value, connectionInfoModel.getUid());
    }

    /**
     * Unlike activateConnectionById, this can also clear the value, and it goes through
     * updateLastLoginByUid rather than updateLastLogin.
     */
    public void setConnectionLastLogin(ConnectionInfoModel connectionInfoModel, boolean value) {
        database.connectionDao().updateLastLoginByUid(value, connectionInfoModel.getUid());
    }

    /**
     * Sets or clears the sub-profile login value for the model's uid through
     * updateSubProfileLoginByUid.
     */
    public void setSubProfileLastLogin(ConnectionInfoModel connectionInfoModel, boolean value) {
        database.connectionDao().updateSubProfileLoginByUid(value, connectionInfoModel.getUid());
    }

    /**
     * Writes through the same DAO call, with the same argument order, as
     * setConnectionLiveUpdatedTime, so the two methods have the same effect.
     */
    public void setConnectionSyncTime(long uid, long value) {
        database.connectionDao().updateLiveUpdatedTimeByUid(uid, value);
    }

    public void setConnectionLiveUpdatedTime(long uid, long time) {
        database.connectionDao().updateLiveUpdatedTimeByUid(uid, time);
    }

    /**
     * The parameters arrive as (time, id) but the DAO takes (id, time). The swap here is what puts
     * each value in its place, so keep it when editing either signature. Both values are logged
     * before the write.
     */
    public void updateLastUpdateTime(long time, long id) {
        Log.e(tag, "updateLastUpdateTime: time:" + time);
        Log.e(tag, "updateLastUpdateTime: id:" + id);
        database.connectionDao().updateLastLiveUpdatedTime(id, time);
    }

    /**
     * Does the same write as updateLastUpdateTime, without the logging.
     */
    public void saveLastUpdateTime(long time, long id) {
        database.connectionDao().updateLastLiveUpdatedTime(id, time);
    }

    /**
     * Deletes by friendly name and domain together. Compare deleteSubProfileConnection, which also
     * takes a sub-profile name.
     */
    public void deleteConnectionByNameAndDomain(String friendlyName, String domainUrl) {
        database.connectionDao().deleteByNameAndDomain(friendlyName, domainUrl);
    }

    public void insertConnection(ConnectionInfoModel connectionInfoModel) {
        // Inserts a new row; saveConnection updates an existing one.
        database.connectionDao().insertAll(connectionInfoModel);
    }

    /**
     * Writes the whole model through the DAO's update, unlike the single-field setters above.
     */
    public void saveConnection(ConnectionInfoModel connectionInfoModel) {
        database.connectionDao().update(connectionInfoModel);
    }

    /**
     * Passes only the URL to deleteByDomain; no friendly name or uid narrows the delete.
     */
    @SuppressLint("StaticFieldLeak")
    public void deleteConnectionByUrl(String url) {
        database.connectionDao().deleteByDomain(url);
    }

    // history
    public void insertHistory(long uid, HistoryModel historyModel) {
        Log.e(tag, "insertHistory: ");
        // Stores the entry through replaceHistory under the given connection uid, after an empty
        // log line that marks the call.
        database.historyDao().replaceHistory(uid, historyModel);
    }

    /**
     * Removes the history of one connection. deleteHistoryByType and clearHistoryAsync act across
     * connections instead.
     */
    public void clearHistory(long connectionId) {
        database.historyDao().deleteByConnectionId(connectionId);
    }

    /**
     * Removes history of one connection narrowed by both stream key and type, so the same key
     * stored under another type is a separate match.
     */
    public void deleteHistoryEntry(long connectionId, String key, String type) {
        database.historyDao().deleteByStreamKey(connectionId, key, type);
    }

    // watched episodes
    public void updateWatchedPlayedLength(String playedLength, long uid) {
        Log.e(tag, "insertWatchedEpisodeHistoryModel: ");
        // Writes through the watched-history-time DAO, not the watched-episode DAO.
        database.watchedHistoryTimeDao().updateCurrentlyPlayedLength(uid, playedLength);
    }

    /**
     * Inserts the episode model through the watched-episode DAO. getWatchedEpisodes reads those
     * rows back for one connection.
     */
    public void saveWatchedEpisode(WatchedEpisodeHistoryModel watchedEpisodeHistoryModel) {
        Log.e(tag, "insertWatchedEpisodeHistoryModel: ");
        database.watchedEpisodeDao().insert(watchedEpisodeHistoryModel);
    }

    // watched VOD / series
    public void saveWatchedVodHistory(WatchedVodSeriesHistoryTimeModel model) {
        Log.e(tag, "insertWatchedEpisodeHistoryModel: ");
        // The same DAO as updateWatchedPlayedLength, inserting a full model instead of a length.
        database.watchedHistoryTimeDao().insert(model);
    }

    /**
     * Moves a live category into the series table. Each live row of that connection and category
     * becomes a new SeriesModel with nine fields copied, the stream id stored as the series id;
     * any field not set here keeps the new model's default. The new rows are inserted, then the
     * live category is deleted. An empty category still runs the insert with an empty list, and
     * then the delete.
     */
    public void copyLiveToSeries(long connectionId, String category) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getByCategoryId(connectionId, category);

        List<SeriesModel> seriesModels = new ArrayList<>();
        for (int i = 0; i < liveChannelModels.size(); i++) {
            LiveChannelModel liveChannelModel = liveChannelModels.get(i);
            SeriesModel seriesModel = new SeriesModel();
            seriesModel.setConnection_id(connectionId);
            seriesModel.setNum(liveChannelModel.getNum());
            seriesModel.setName(liveChannelModel.getName());
            seriesModel.setStream_icon(liveChannelModel.getStream_icon());
            seriesModel.setSeries_id(liveChannelModel.getStream_id());
            seriesModel.setCategory_id(liveChannelModel.getCategory_id());
            seriesModel.setCategory_name(liveChannelModel.getCategory_name());
            seriesModel.setUser_agent(liveChannelModel.getUser_agent());
            seriesModel.setEpg_channel_id(liveChannelModel.getEpg_channel_id());
            seriesModels.add(seriesModel);
        }
        // The insert runs before the delete, so if insertAll throws, the delete line is never
        // reached and the live rows remain.
        database.seriesDao().insertAll(seriesModels);
        database.liveChannelDao().deleteByCategory(connectionId, category);
    }

    /**
     * Does the same move as copyLiveToSeries but into VOD, where the live stream id stays a stream
     * id.
     */
    public void copyLiveToVod(long connectionId, String category) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getByCategoryId(connectionId, category);

        List<VodModel> vodModels = new ArrayList<>();
        for (int i = 0; i < liveChannelModels.size(); i++) {
            LiveChannelModel liveChannelModel = liveChannelModels.get(i);
            VodModel vodModel = new VodModel();
            vodModel.setConnection_id(connectionId);
            vodModel.setNum(liveChannelModel.getNum());
            vodModel.setName(liveChannelModel.getName());
            vodModel.setStream_icon(liveChannelModel.getStream_icon());
            vodModel.setStream_id(liveChannelModel.getStream_id());
            vodModel.setCategory_id(liveChannelModel.getCategory_id());
            vodModel.setCategory_name(liveChannelModel.getCategory_name());
            vodModel.setUser_agent(liveChannelModel.getUser_agent());
            vodModel.setEpg_channel_id(liveChannelModel.getEpg_channel_id());
            vodModels.add(vodModel);
        }
        database.vodDao().insertAll(vodModels);
        database.liveChannelDao().deleteByCategory(connectionId, category);
    }

    /**
     * Works like copyLiveToVod, but reads from and deletes in the 24/7 channel table.
     */
    public void copyLive247ToVod(long connectionId, String category) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getByCategoryId(connectionId, category);

        List<VodModel> vodModels = new ArrayList<>();
        for (int i = 0; i < liveChannelModels.size(); i++) {
            LiveChannelModel247 liveChannelModel = liveChannelModels.get(i);
            VodModel vodModel = new VodModel();
            vodModel.setConnection_id(connectionId);
            vodModel.setNum(liveChannelModel.getNum());
            vodModel.setName(liveChannelModel.getName());
            vodModel.setStream_icon(liveChannelModel.getStream_icon());
            vodModel.setStream_id(liveChannelModel.getStream_id());
            vodModel.setCategory_id(liveChannelModel.getCategory_id());
            vodModel.setCategory_name(liveChannelModel.getCategory_name());
            vodModel.setUser_agent(liveChannelModel.getUser_agent());
            vodModel.setEpg_channel_id(liveChannelModel.getEpg_channel_id());
            vodModels.add(vodModel);
        }
        database.vodDao().insertAll(vodModels);
        database.liveChannel247Dao().deleteByCategory(connectionId, category);
    }

    /**
     * Works like copyLiveToSeries, with the 24/7 table as the source.
     */
    public void copyLive247ToSeries(long connectionId, String category) {
        List<LiveChannelModel247> liveChannel247Models = database.liveChannel247Dao().getByCategoryId(connectionId, category);

        List<SeriesModel> seriesModels = new ArrayList<>();
        for (int i = 0; i < liveChannel247Models.size(); i++) {
            LiveChannelModel247 liveChannel247Model = liveChannel247Models.get(i);
            SeriesModel seriesModel = new SeriesModel();
            seriesModel.setConnection_id(connectionId);
            seriesModel.setNum(liveChannel247Model.getNum());
            seriesModel.setName(liveChannel247Model.getName());
            seriesModel.setStream_icon(liveChannel247Model.getStream_icon());
            seriesModel.setSeries_id(liveChannel247Model.getStream_id());
            seriesModel.setCategory_id(liveChannel247Model.getCategory_id());
            seriesModel.setCategory_name(liveChannel247Model.getCategory_name());
            seriesModel.setUser_agent(liveChannel247Model.getUser_agent());
            seriesModel.setEpg_channel_id(liveChannel247Model.getEpg_channel_id());
            seriesModels.add(seriesModel);
        }
        database.seriesDao().insertAll(seriesModels);
        database.liveChannel247Dao().deleteByCategory(connectionId, category);
    }

    /**
     * Moves a series category into the live table. Series rows carry no stream type, so the
     * caller's streamType is written into every new live row, and the series id becomes the stream
     * id. Ten fields are set on each row.
     */
    public void copySeriesToLive(long connectionId, String streamType, String category) {
        List<SeriesModel> seriesModels = database.seriesDao().getByCategory(connectionId, category);

        List<LiveChannelModel> liveChannelModels = new ArrayList<>();
        for (int i = 0; i < seriesModels.size(); i++) {
            SeriesModel seriesModel = seriesModels.get(i);
            LiveChannelModel liveChannelModel = new LiveChannelModel();
            liveChannelModel.setConnection_id(connectionId);
            liveChannelModel.setNum(seriesModel.getNum());
            liveChannelModel.setName(seriesModel.getName());
            liveChannelModel.setStream_icon(seriesModel.getStream_icon());
            liveChannelModel.setStream_id(seriesModel.getSeries_id());
            liveChannelModel.setCategory_id(seriesModel.getCategory_id());
            liveChannelModel.setCategory_name(seriesModel.getCategory_name());
            liveChannelModel.setStream_type(streamType);
            liveChannelModel.setUser_agent(seriesModel.getUser_agent());
            liveChannelModel.setEpg_channel_id(seriesModel.getEpg_channel_id());
            liveChannelModels.add(liveChannelModel);
        }
        // Inserts through saveLiveChannelsList, the same insertChannels path used for other bulk
        // live inserts, and only then deletes the series category.
        saveLiveChannelsList(liveChannelModels);
        database.seriesDao().deleteByCategory(connectionId, category);

    }

    /**
     * Moves a series category into VOD: the series id becomes the VOD stream id, nine fields are
     * carried over, and then the series category is removed.
     */
    public void copySeriesToVod(long connectionId, String category) {
        List<SeriesModel> seriesModels = database.seriesDao().getByCategory(connectionId, category);

        List<VodModel> vodModels = new ArrayList<>();
        for (int i = 0; i < seriesModels.size(); i++) {
            SeriesModel seriesModel = seriesModels.get(i);
            VodModel vodModel = new VodModel();
            vodModel.setConnection_id(connectionId);
            vodModel.setNum(seriesModel.getNum());
            vodModel.setName(seriesModel.getName());
            vodModel.setStream_icon(seriesModel.getStream_icon());
            vodModel.setStream_id(seriesModel.getSeries_id());
            vodModel.setCategory_id(seriesModel.getCategory_id());
            vodModel.setCategory_name(seriesModel.getCategory_name());
            vodModel.setUser_agent(seriesModel.getUser_agent());
            vodModel.setEpg_channel_id(seriesModel.getEpg_channel_id());
            vodModels.add(vodModel);
        }
        saveVodItems(vodModels);
        database.seriesDao().deleteByCategory(connectionId, category);
    }

    /**
     * Moves a VOD category into the live table with the given streamType.
     */
    public void copyVodToLive(long connectionId, String streamType, String category) {
        List<VodModel> vodModels = database.vodDao().getByCategory(connectionId, category);

        List<LiveChannelModel> liveChannelModels = new ArrayList<>();
        for (int i = 0; i < vodModels.size(); i++) {
            VodModel vodModel = vodModels.get(i);
            LiveChannelModel liveChannelModel = new LiveChannelModel();
            liveChannelModel.setConnection_id(connectionId);
            liveChannelModel.setNum(vodModel.getNum());
            liveChannelModel.setName(vodModel.getName());
            liveChannelModel.setStream_icon(vodModel.getStream_icon());
            liveChannelModel.setStream_id(vodModel.getStream_id());
            liveChannelModel.setCategory_id(vodModel.getCategory_id());
            liveChannelModel.setCategory_name(vodModel.getCategory_name());
            liveChannelModel.setStream_type(streamType);
            liveChannelModel.setUser_agent(vodModel.getUser_agent());
            liveChannelModel.setEpg_channel_id(vodModel.getEpg_channel_id());
            liveChannelModels.add(liveChannelModel);
        }
        saveLiveChannelsList(liveChannelModels);
        // The VOD category is deleted only after saveLiveChannelsList has returned.
        database.vodDao().deleteByCategory(connectionId, category);

    }

    /**
     * Moves a VOD category into series: the stream id becomes the series id. The insert goes
     * through saveSeriesItems, which is the same seriesDao().insertAll that copyLiveToSeries calls
     * directly.
     */
    public void copyVodToSeries(long connectionId, String category) {
        List<VodModel> vodModels = database.vodDao().getByCategory(connectionId, category);

        List<SeriesModel> seriesModels = new ArrayList<>();
        for (int i = 0; i < vodModels.size(); i++) {
            VodModel vodModel = vodModels.get(i);
            SeriesModel seriesModel = new SeriesModel();
            seriesModel.setConnection_id(connectionId);
            seriesModel.setNum(vodModel.getNum());
            seriesModel.setName(vodModel.getName());
            seriesModel.setStream_icon(vodModel.getStream_icon());
            seriesModel.setSeries_id(vodModel.getStream_id());
            seriesModel.setCategory_id(vodModel.getCategory_id());
            seriesModel.setCategory_name(vodModel.getCategory_name());
            seriesModel.setUser_agent(vodModel.getUser_agent());
            seriesModel.setEpg_channel_id(vodModel.getEpg_channel_id());
            seriesModels.add(seriesModel);
        }
        saveSeriesItems(seriesModels);
        database.vodDao().deleteByCategory(connectionId, category);
    }

    public void updateLastLoginPlaylist(ConnectionInfoModel connectionInfoModel) {
        Log.e(tag, "updateLastLoginPlaylist: called" + connectionInfoModel.toString());
        // Logs the whole model first, then writes it back as it is, timestamps included, and
        // records it as the last login: every row's flag is cleared, then this one is marked (a
        // sub-profile as activateConnection marks it).
        database.connectionDao().update(connectionInfoModel);
        resetLastLoginPlaylist();
        // A sub-profile still goes through activateConnection's multi-profile check; when that
        // check is false, the sub-profile's own uid gets the plain last-login value, the same
        // result as the else branch.
        if (connectionInfoModel.isIs_sub_profile()) activateConnection(connectionInfoModel);
        else activateConnectionById(connectionInfoModel.getUid());
    }

    /**
     * Does nothing when the application has no remote config yet. Otherwise it hands the config to
     * AppUtils.resetLastLoginPlaylist and does not touch a DAO itself.
     */
    @SuppressLint("StaticFieldLeak")
    public void resetLastLoginPlaylist() {
        Log.e(tag, "resetLastLoginPlayList: called");
        RemoteConfigModel model = MyApplication.getRemoteConfig();
        if (model != null) {
            AppUtils.resetLastLoginPlaylist(model);
        }

    }

    /**
     * Counts the VOD rows of one connection. countSeries, countLive247Channels and
     * countLiveChannels do the same for their tables.
     */
    public long countVod(long connectionId) {
        return database.vodDao().count(connectionId);
    }

    public long countSeries(long connectionId) {
        return database.seriesDao().count(connectionId);
    }

    // LiveChannel247 data
    public List<LiveChannelModel247> getAllLive247Channels(long connectionId, boolean group, String category) {
        // Returns the DAO's getAll result, which takes no arguments. connectionId, group and
        // category do not narrow it, and no sort or header rows are applied.
        return database.liveChannel247Dao().getAll();
    }

    /**
     * Returns the category groups of one stream type with lock value false, sorted by the 24/7
     * sort preference, then optionally topped with header rows.
     */
    public List<LiveChannelModel247> getLive247Unlocked(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getCategoryGroupsByTypeAndLock(connectionId, streamType, false);
        // The sort runs before the header rows are inserted, so All and Favourites stay at
        // positions 0 and 1 whatever order the preference picks.
        sortLive247Channels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLive247CatSort());
        if (group) {
            // When group is true, this prepends one header per entry of categoryNames. For
            // example, [Movies, News] becomes [All(n), Favourites(f), Movies, News]. The counts
            // cover the whole connection, not only this stream type.
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel247 categoryModel = new LiveChannelModel247();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannel247Dao().countAll(connectionId);
                    // The long count is narrowed to int for the model; the cast keeps only the low
                    // 32 bits, so it matches the count only up to 2147483647.
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannel247Dao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                // add(i, ...) shifts the existing rows right, so after i = 0 and i = 1 the headers
                // sit at indexes 0 and 1 in categoryNames order. The list returned by the DAO has
                // to support add for this to work.
                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Uses the Filtered lock query and does not sort, so groups stay in DAO order. Unlike
     * getLive247Unlocked, header rows are added only when at least one group came back, so an
     * empty result stays empty rather than holding two header rows.
     */
    public List<LiveChannelModel247> getLive247NoSort(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getCategoryGroupsByTypeAndLockFiltered(connectionId, streamType, false);
        if (group && liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel247 categoryModel = new LiveChannelModel247();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannel247Dao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannel247Dao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * getCategoryGroupsByType24 gets no lock or archive value, so the groups are narrowed only by
     * connection and stream type before sorting and headers.
     */
    public List<LiveChannelModel247> getLive247WithSorting(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getCategoryGroupsByType24(connectionId, streamType);
        // The preference sort runs on top of whatever order getCategoryGroupsByType24 returns.
        sortLive247Channels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLive247CatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel247 categoryModel = new LiveChannelModel247();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannel247Dao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannel247Dao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Follows the same pattern as getLive247Unlocked, but uses getCategoryGroupsByTypeArchive with
     * value false in place of the lock query.
     */
    public List<LiveChannelModel247> getLive247Ordered(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getCategoryGroupsByTypeArchive(connectionId, streamType, false);
        sortLive247Channels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLive247CatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel247 categoryModel = new LiveChannelModel247();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannel247Dao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannel247Dao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Returns the DAO's radio category groups with lock value false. connectionId, group and
     * categoryId are not passed on.
     */
    public List<LiveChannelModel247> getLive247RadioCategoriesUnlocked(long connectionId, boolean group, String categoryId) {
        return database.liveChannel247Dao().getRadioCategoryGroupsByLock(false);
    }

    /**
     * Passes false for both the lock and the archive value of
     * getCategoryGroupsByTypeLockArchive24, then sorts and adds header rows like the other 24/7
     * builders.
     */
    public List<LiveChannelModel247> getLive247Filtered(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel247> liveChannelModels = database.liveChannel247Dao().getCategoryGroupsByTypeLockArchive24(connectionId, streamType, false, false);
        sortLive247Channels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLive247CatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel247 categoryModel = new LiveChannelModel247();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannel247Dao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannel247Dao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Maps a selected header or category to its channel list. Because of equalsIgnoreCase, "all"
     * or "ALL" match the first branch and "favourites" the second; any other id, such as "12", is
     * treated as a category id. categoryId must not be null, since equalsIgnoreCase is called on
     * it.
     */
    public List<LiveChannel247WithEpgModel> getLive247WithEpgByCategory(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannel247Dao().getByParentalLock(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannel247Dao().getEpgFavouritesByArchive(connectionId, false);
        } else {
            return database.liveChannel247Dao().getEpgChannelsByGroupAndArchive(connectionId, categoryId, false);
        }
    }

    /**
     * Uses the same dispatch as getLive247WithEpgByCategory. Only the All branch passes a lock
     * value; Favourites and named groups are queried by connection, and group where given, alone.
     */
    public List<LiveChannel247WithEpgModel> getLive247ByFilter(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannel247Dao().getByLock(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannel247Dao().getFavourites(connectionId);
        } else {
            return database.liveChannel247Dao().getByGroup(connectionId, categoryId);
        }
    }

    /**
     * Uses the same dispatch. Every branch passes false for the archive value, and All also passes
     * false for the lock value.
     */
    public List<LiveChannel247WithEpgModel> getLive247ByFilterFlags(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannel247Dao().getByLockAndArchive(connectionId, false, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannel247Dao().getFavouritesByArchive(connectionId, false);
        } else {
            return database.liveChannel247Dao().getByGroupAndArchive(connectionId, categoryId, false);
        }
    }

    /**
     * The group flag is forwarded only in the All branch, as the value for getByParentalControl;
     * Favourites and named groups ignore it.
     */
    public List<LiveChannel247WithEpgModel> getLive247ByGroup(long connectionId, String categoryId, boolean group) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannel247Dao().getByParentalControl(connectionId, group);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannel247Dao().getFavouriteChannels(connectionId);
        } else {
            return database.liveChannel247Dao().getChannelsByGroupName(connectionId, categoryId);
        }
    }

    /**
     * Here group is the lock value for All, and the archive value false is passed in all three
     * branches.
     */
    public List<LiveChannel247WithEpgModel> getLive247ByGroupUnarchived(long connectionId, String categoryId, boolean group) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannel247Dao().getByLockAndChannelArchive(connectionId, group, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannel247Dao().getFavouritesByChannelArchiveFlag(connectionId, false);
        } else {
            return database.liveChannel247Dao().getByGroupAndChannelArchiveFlag(connectionId, categoryId, false);
        }
    }

    /**
     * Looks up one 24/7 channel with EPG data by its channel number within the connection.
     */
    public LiveChannel247WithEpgModel getLive247WithEpgByNumber(long connectionId, long num) {
        return database.liveChannel247Dao().getByChannelNumber(connectionId, num);
    }

    public void saveLive247Channel(LiveChannelModel247 liveChannelModel247) {
        // Goes through the DAO's updateChannel, which inserts the model.
        database.liveChannel247Dao().updateChannel(liveChannelModel247);
    }

    /**
     * Removes the 24/7 channels of one connection. deleteLive247ChannelsByConnection does the same
     * with the uid taken from a model.
     */
    public void deleteLive247Channels(long connectionId) {
        database.liveChannel247Dao().deleteByConnectionId(connectionId);
    }

    public void deleteLive247ChannelsByConnection(ConnectionInfoModel connectionInfoModel) {
        database.liveChannel247Dao().deleteByConnectionId(connectionInfoModel.getUid());
    }

    public long countLive247Channels(long connectionId) {
        return database.liveChannel247Dao().countAll(connectionId);
    }

    /**
     * Calls deleteAll on the 24/7 DAO with no connection id, so it is not limited to one
     * connection.
     */
    public void clearLive247Channels() {
        database.liveChannel247Dao().deleteAll();
    }

    /**
     * Writes the hidden value through updateTvArchiveByStream, keyed by connection, stream id and
     * name.
     */
    public void setLive247Hidden(long connectionId, String streamId, boolean hidden, String name) {
        database.liveChannel247Dao().updateTvArchiveByStream(connectionId, streamId, hidden, name);
    }

    /**
     * Sets or clears the favourite value of one 24/7 channel, found by connection, stream id and
     * name.
     */
    public void setLive247Favourite(long connectionId, String streamId, boolean favourite, String name) {
        database.liveChannel247Dao().updateFavourite(connectionId, streamId, favourite, name);
    }

    /**
     * Writes to the live channel table, not the 24/7 one. setLive247CategoryArchived below is the
     * 24/7 counterpart.
     */
    public void setLiveCategoryArchived(long connectionId, String categoryId, boolean archived) {
        database.liveChannelDao().updateArchiveByCategory(connectionId, categoryId, archived);
    }

    public void setLive247CategoryArchived(long connectionId, String categoryId, boolean archived) {
        database.liveChannel247Dao().updateArchiveByCategory(connectionId, categoryId, archived);
    }

    /**
     * Applies the lock value to a 24/7 category through updateParentalControl.
     */
    public void setLive247CategoryLocked(long connectionId, String categoryId, boolean locked) {
        database.liveChannel247Dao().updateParentalControl(connectionId, categoryId, locked);
    }

    /**
     * Stores the default stream for the connection in the 24/7 table. The live table has its own
     * setDefaultLiveChannel and getDefaultLiveChannel.
     */
    public void setLive247DefaultChannel(long connectionId, String streamId) {
        database.liveChannel247Dao().setDefaultChannel(connectionId, streamId);
    }

    /**
     * Stores a new stream type for a 24/7 category. The group builders above pass streamType to
     * their queries, so this changes which of their calls list the category.
     */
    public void setLive247CategoryStreamType(long connectionId, String categoryId, String streamType) {
        database.liveChannel247Dao().updateStreamType(connectionId, categoryId, streamType);
    }

    // Series data
    public List<SeriesModel> getSeriesWithCounts(long connectionId, boolean group) {
        // Returns series groups for the connection, sorted by the series preference. When group is
        // true, the All and Favourites header rows are inserted on top.
        List<SeriesModel> seriesModels = database.seriesDao().getCategoryGroups(connectionId);
        sortSeries(seriesModels, MyApplication.getInstance().getPrefManager().getCurrentlySeriesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                SeriesModel categoryModel = new SeriesModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    // The header counts come from count and countFavourites over the whole
                    // connection, so they are not narrowed by the lock or archive values that the
                    // sibling builders apply to their groups.
                    long count = database.seriesDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.seriesDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                seriesModels.add(i, categoryModel);
            }
        }
        return seriesModels;
    }

    public List<SeriesModel> getSeriesWithCountsUnlockedUnarchived(long connectionId, boolean group) {
        // Fetches groups with false for both the parental and the archive value, then applies the
        // same sort and header rows as getSeriesWithCounts.
        List<SeriesModel> seriesModels = database.seriesDao().getCategoryGroupsByParentalAndArchive(connectionId, false, false);
        sortSeries(seriesModels, MyApplication.getInstance().getPrefManager().getCurrentlySeriesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                SeriesModel categoryModel = new SeriesModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.seriesDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.seriesDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                seriesModels.add(i, categoryModel);
            }
        }
        return seriesModels;
    }

    public List<SeriesModel> getSeriesWithCountsUnlocked(long connectionId, boolean group) {
        // Fetches groups with parental value false only, then sorts and adds the same header rows.
        List<SeriesModel> seriesModels = database.seriesDao().getCategoryGroupsByParentalControl(connectionId, false);
        sortSeries(seriesModels, MyApplication.getInstance().getPrefManager().getCurrentlySeriesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                SeriesModel categoryModel = new SeriesModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.seriesDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.seriesDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                seriesModels.add(i, categoryModel);
            }
        }
        return seriesModels;
    }

    public List<SeriesModel> getSeriesSortedCounts(long connectionId, boolean group) {
        // Fetches groups with archive value false only, then sorts and adds the same header rows.
        List<SeriesModel> seriesModels = database.seriesDao().getCategoryGroupsByArchive(connectionId, false);
        sortSeries(seriesModels, MyApplication.getInstance().getPrefManager().getCurrentlySeriesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                SeriesModel categoryModel = new SeriesModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.seriesDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.seriesDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                seriesModels.add(i, categoryModel);
            }
        }
        return seriesModels;
    }

    public List<SeriesModel> getSeriesSearch(long connectionId, String seriesName) {
        // Appends %, which in an SQL LIKE pattern stands for any trailing text, so "Star" is sent
        // as "Star%".
        return database.seriesDao().search(connectionId, seriesName + "%");
    }

    /**
     * Header ids route to getAll and getFavourites; any other id is a category id passed to
     * getByCategory. No lock or archive value is applied in any branch.
     */
    public List<SeriesModel> getSeriesByCategory(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.seriesDao().getAll(connectionId);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.seriesDao().getFavourites(connectionId);
        } else {
            return database.seriesDao().getByCategory(connectionId, categoryId);
        }
    }

    /**
     * All and Favourites pass parental value false, while a named category uses the same
     * getByCategory as getSeriesByCategory, with no parental value.
     */
    public List<SeriesModel> getSeriesWithCategories(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.seriesDao().getByParentalControl(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.seriesDao().getFavouritesByParentalControl(connectionId, false);
        } else {
            return database.seriesDao().getByCategory(connectionId, categoryId);
        }
    }

    /**
     * Sets or clears the favourite value for one series, identified by connection and series id.
     */
    public void setSeriesFavourite(long connectionId, String seriesId, boolean favourite) {
        database.seriesDao().updateFavourite(connectionId, seriesId, favourite);
    }

    /**
     * Applies the lock value to a series category through updateParentalControl.
     */
    public void setSeriesCategoryLocked(long connectionId, String categoryId, boolean locked) {
        database.seriesDao().updateParentalControl(connectionId, categoryId, locked);
    }

    /**
     * Writes a full model through update. saveSeriesList and saveSeriesItems handle lists.
     */
    public void saveSeries(SeriesModel seriesModel) {
        database.seriesDao().update(seriesModel);
    }

    /**
     * Hands the list and the connection id to replaceSeries. saveSeriesItems instead calls
     * insertAll with no connection id.
     */
    public void saveSeriesList(List<SeriesModel> seriesModels, long connectionId) {
        database.seriesDao().replaceSeries(seriesModels, connectionId);
    }

    public void saveSeriesItems(List<SeriesModel> seriesModels) {
        database.seriesDao().insertAll(seriesModels);
    }

    /**
     * Removes the series of one connection. clearSeries, further down, has no connection id.
     */
    public void deleteSeries(long connectionId) {
        database.seriesDao().deleteByConnectionId(connectionId);
    }

    public void deleteSeriesByConnection(ConnectionInfoModel connectionInfoModel) {
        database.seriesDao().deleteByConnectionId(connectionInfoModel.getUid());
    }

    /**
     * Calls deleteAll on the series DAO, with no connection id to limit it.
     */
    public void clearSeries() {
        database.seriesDao().deleteAll();
    }

    // Vod data
    public List<VodModel> getVodWithCounts(long connectionId, boolean group) {
        // Returns VOD groups for the connection, ordered by the movies sort preference, with
        // header rows when group is true.
        List<VodModel> vodModels = database.vodDao().getCategoryGroups(connectionId);
        sortVod(vodModels, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                VodModel categoryModel = new VodModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    // As in the series builders, the header counts cover the whole connection
                    // regardless of the filters on the group query.
                    long count = database.vodDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.vodDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                vodModels.add(i, categoryModel);
            }
        }
        return vodModels;
    }

    public List<VodModel> getVodWithCountsUnlockedUnarchived(long connectionId, boolean group) {
        // Passes false for both the archive and the parental value, then sorts and adds header
        // rows like getVodWithCounts.
        List<VodModel> vodModels = database.vodDao().getCategoryGroupsByArchiveAndParental(connectionId, false, false);
        sortVod(vodModels, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                VodModel categoryModel = new VodModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.vodDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.vodDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                vodModels.add(i, categoryModel);
            }
        }
        return vodModels;
    }

    public List<VodModel> getVodWithCountsUnlocked(long connectionId, boolean group) {
        // Fetches groups with parental value false only, then sorts and adds header rows.
        List<VodModel> vodModels = database.vodDao().getCategoryGroupsByParentalControl(connectionId, false);
        sortVod(vodModels, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                VodModel categoryModel = new VodModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.vodDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.vodDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                vodModels.add(i, categoryModel);
            }
        }
        return vodModels;
    }

    public List<VodModel> getVodSortedCounts(long connectionId, boolean group) {
        // Fetches groups with archive value false only, then sorts and adds header rows.
        List<VodModel> vodModels = database.vodDao().getCategoryGroupsByArchive(connectionId, false);
        sortVod(vodModels, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                VodModel categoryModel = new VodModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.vodDao().count(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.vodDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                vodModels.add(i, categoryModel);
            }
        }
        return vodModels;
    }

    /**
     * Works like getSeriesByCategory for VOD: plain getAll, getFavourites or getByCategory, with
     * no lock value.
     */
    public List<VodModel> getVodByCategory(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.vodDao().getAll(connectionId);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.vodDao().getFavourites(connectionId);
        } else {
            return database.vodDao().getByCategory(connectionId, categoryId);
        }
    }

    /**
     * All and Favourites use parental value false; a named category does not.
     */
    public List<VodModel> getVodByCategoryAlt(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.vodDao().getByParentalControl(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.vodDao().getFavouritesByParentalControl(connectionId, false);
        } else {
            return database.vodDao().getByCategory(connectionId, categoryId);
        }
    }

    /**
     * All and named categories use the sorted-by-added queries, while Favourites uses the same
     * getFavourites as getVodByCategory.
     */
    public List<VodModel> getVodByCategoryAll(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.vodDao().getAllSortedByAdded(connectionId);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.vodDao().getFavourites(connectionId);
        } else {
            return database.vodDao().getByCategorySortedByAdded(connectionId, categoryId);
        }
    }

    public List<VodModel> getVodSearch(long connectionId, String title) {
        // Uses the same prefix pattern as getSeriesSearch, so "Bat" is sent as "Bat%".
        return database.vodDao().search(connectionId, title + "%");
    }

    public void setVodFavourite(long connectionId, String streamId, boolean favourite) {
        // Sets or clears the favourite value for one VOD item, found by connection and stream id.
        database.vodDao().updateFavourite(connectionId, streamId, favourite);
    }

    public void setVodCategoryLocked(long connectionId, String categoryId, boolean locked) {
        // Applies the lock value to a VOD category through updateParentalControl.
        database.vodDao().updateParentalControl(connectionId, categoryId, locked);
    }

    /**
     * connectionId is not passed on; update works from the model alone.
     */
    public void saveVod(VodModel vodModel, long connectionId) {
        database.vodDao().update(vodModel);
    }

    public void saveVodList(List<VodModel> vodModels, long connectionId) {

        // Hands the list and the connection to replaceVodList. saveVodItems is the insert-only
        // variant, used by copySeriesToVod.
        database.vodDao().replaceVodList(vodModels, connectionId);
    }

    public void saveVodItems(List<VodModel> vodModels) {
        database.vodDao().insertAll(vodModels);
    }

    /**
     * Removes the VOD rows of one connection. clearVod has no connection id.
     */
    public void deleteVod(long connectionId) {
        database.vodDao().deleteByConnectionId(connectionId);
    }

    public void deleteVodByConnection(ConnectionInfoModel connectionInfoModel) {
        database.vodDao().deleteByConnectionId(connectionInfoModel.getUid());
    }

    /**
     * Calls deleteAll on the VOD DAO, with no connection id to limit it.
     */
    public void clearVod() {
        database.vodDao().deleteAll();
    }

    // Live channel category lists
    public List<LiveChannelModel> getLiveChannelsByCategoryWithCounts(long connectionId, String categoryId) {
        // Fetches live groups with false for lock and archive, sorted by the live preference. The
        // header counts here come from countWithEpg and countFavouriteWithEpg, not countAll.
        // categoryId is not used.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getEpgCategoryGroupsByLockAndArchive(connectionId, false, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        // A null DAO result passes through the sort, whose exception is caught, and is returned as
        // null without header rows. A non-null list, even an empty one, gets both header rows.
        if (liveChannelModels != null) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countWithEpg(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavouriteWithEpg(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Fetches groups with lock value false only. Header rows are added with no null or empty
     * check, so an empty result still comes back holding the two header rows.
     */
    public List<LiveChannelModel> getLiveChannelsWithFilter(long connectionId, String categoryId) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getEpgCategoryGroupsByLock(connectionId, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        for (int i = 0; i < categoryNames.length; i++) {
            LiveChannelModel categoryModel = new LiveChannelModel();
            categoryModel.setCategory_name(categoryNames[i]);
            categoryModel.setCategory_id(categoryNames[i]);

            if (i == 0) {
                long count = database.liveChannelDao().countWithEpg(connectionId);
                categoryModel.setChannel_count_per_group((int) count);
            } else if (i == 1) {
                long count = database.liveChannelDao().countFavouriteWithEpg(connectionId);
                categoryModel.setChannel_count_per_group((int) count);
            }

            liveChannelModels.add(i, categoryModel);
        }
        return liveChannelModels;
    }

    /**
     * Applies no preference sort, so groups keep the order of getCategoryGroupsByTypeLockArchive,
     * called with false for lock and archive. The counts use countAll and countFavourites.
     */
    public List<LiveChannelModel> getLiveChannelsWithCounts(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeLockArchive(connectionId, streamType, false, false);
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Returns stream-type groups with no lock or archive value and no sort, plus optional header
     * rows.
     */
    public List<LiveChannelModel> getLiveChannelsWithCountsUnfiltered(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByType(connectionId, streamType);
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Uses the same query as getLiveChannelsWithoutSorting, but sorts the result and adds optional
     * header rows.
     */
    public List<LiveChannelModel> getLiveChannelsWithSorting(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByType24(connectionId, streamType);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Returns the raw groups from getCategoryGroupsByType24. group is not used here, so no header
     * rows are added.
     */
    public List<LiveChannelModel> getLiveChannelsWithoutSorting(long connectionId, boolean group, String streamType) {
        return database.liveChannelDao().getCategoryGroupsByType24(connectionId, streamType);
    }

    /**
     * Fetches groups with archive value false, applies the preference sort and adds optional
     * header rows.
     */
    public List<LiveChannelModel> getLiveChannelsOrdered(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeArchive(connectionId, streamType, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Fetches groups with lock value false, applies the preference sort and adds optional header
     * rows; it is the live counterpart of getLive247Unlocked.
     */
    public List<LiveChannelModel> getLiveChannelsUnlocked(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeAndLock(connectionId, streamType, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Returns radio groups with lock value false. None of the three parameters is passed on.
     */
    public List<LiveChannelModel> getRadioCategoriesUnlocked(long connectionId, boolean group, String categoryId) {
        return database.liveChannelDao().getRadioCategoryGroupsByLock(false);
    }

    /**
     * Passes false for lock and archive through the 24-suffixed query, then sorts and adds
     * optional header rows.
     */
    public List<LiveChannelModel> getLiveChannelsFiltered(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeLockArchive24(connectionId, streamType, false, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (group) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Applies no sort, and adds header rows only when group is true and the list is non-empty,
     * matching getLive247NoSort.
     */
    public List<LiveChannelModel> getLiveChannelsNoSort(long connectionId, boolean group, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeAndLockFiltered(connectionId, streamType, false);
        if (group && liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Fetches groups with archive value false, uses the EPG-based counts and has the same null
     * handling as getLiveChannelsByCategoryWithCounts.
     */
    public List<LiveChannelModel> getLiveChannelsForCategory(long connectionId, String categoryId) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getEpgCategoryGroupsByArchive(connectionId, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (liveChannelModels != null) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countWithEpg(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavouriteWithEpg(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Applies no preference sort; addAllCategory plays the role that group plays in the other
     * builders.
     */
    public List<LiveChannelModel> getLiveChannelsSorted(long connectionId, boolean addAllCategory, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeArchive24(connectionId, streamType, false);
        if (addAllCategory) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Fetches groups with lock value false through getCategoryGroupsByTypeAndLock24, unsorted,
     * with optional header rows.
     */
    public List<LiveChannelModel> getLiveChannels24Unlocked(long connectionId, boolean addAllCategory, String streamType) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getCategoryGroupsByTypeAndLock24(connectionId, streamType, false);
        if (addAllCategory) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countAll(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    // Live channel data
    public List<LiveChannelModel> getAllLiveChannels(long connectionId, boolean group, String categoryId) {
        // Returns the DAO's getAll result for the live table; none of the parameters narrows it.
        return database.liveChannelDao().getAll();
    }

    public List<LiveChannelModel> getLiveChannelsWithCategories(long connectionId, String categoryId) {
        // Returns all EPG groups of the connection, sorted. Header rows are always added and use
        // the EPG counts; categoryId is not used.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getEpgCategoryGroups(connectionId);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        for (int i = 0; i < categoryNames.length; i++) {
            LiveChannelModel categoryModel = new LiveChannelModel();
            categoryModel.setCategory_name(categoryNames[i]);
            categoryModel.setCategory_id(categoryNames[i]);

            if (i == 0) {
                long count = database.liveChannelDao().countWithEpg(connectionId);
                categoryModel.setChannel_count_per_group((int) count);
            } else if (i == 1) {
                long count = database.liveChannelDao().countFavouriteWithEpg(connectionId);
                categoryModel.setChannel_count_per_group((int) count);
            }

            liveChannelModels.add(i, categoryModel);
        }
        return liveChannelModels;
    }

    public List<LiveChannelModel> getLiveChannelsWithChannelCount(long connectionId, String categoryId) {
        // Returns TV-archive groups, sorted. Header rows are added only when some group exists,
        // with counts from countTvArchive and countTvArchiveFavourites, so an empty result stays
        // empty.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getTvArchiveCategoryGroups(connectionId);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countTvArchive(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countTvArchiveFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Works like getLiveChannelsWithChannelCount with parental value false, but without the
     * preference sort.
     */
    public List<LiveChannelModel> getLiveChannelsWithChannelCountUnlockedUnsorted(long connectionId, String categoryId) {
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getTvArchiveCategoryGroupsByParentalControl(connectionId, false);
        if (liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countTvArchive(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countTvArchiveFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    public List<LiveChannelModel> getLiveChannelsWithChannelCountUnarchived(long connectionId, String categoryId) {
        // Fetches TV-archive groups with archive value false, then sorts and adds header rows only
        // when the list is non-empty.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getTvArchiveCategoryGroupsByArchive(connectionId, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countTvArchive(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countTvArchiveFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    public List<LiveChannelModel> getLiveChannelsWithChannelCountUnlockedUnarchived(long connectionId, String categoryId) {
        // Passes false for both the parental and the archive value, then sorts and adds header
        // rows when the list is non-empty.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getTvArchiveCategoryGroupsByParentalAndArchive(connectionId, false, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countTvArchive(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countTvArchiveFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    public List<LiveChannelModel> getLiveChannelsWithChannelCountUnlocked(long connectionId, String categoryId) {
        // Passes lock value false, then sorts and adds the TV-archive header rows when the list is
        // non-empty.
        List<LiveChannelModel> liveChannelModels = database.liveChannelDao().getTvArchiveCategoryGroupsByLock(connectionId, false);
        sortLiveChannels(liveChannelModels, MyApplication.getInstance().getPrefManager().getCurrentlyLiveCatSort());
        if (liveChannelModels.size() > 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                LiveChannelModel categoryModel = new LiveChannelModel();
                categoryModel.setCategory_name(categoryNames[i]);
                categoryModel.setCategory_id(categoryNames[i]);

                if (i == 0) {
                    long count = database.liveChannelDao().countTvArchive(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                } else if (i == 1) {
                    long count = database.liveChannelDao().countTvArchiveFavourites(connectionId);
                    categoryModel.setChannel_count_per_group((int) count);
                }

                liveChannelModels.add(i, categoryModel);
            }
        }
        return liveChannelModels;
    }

    /**
     * Returns radio groups with no lock value; compare getRadioCategoriesUnlocked, which passes
     * false.
     */
    public List<LiveChannelModel> getRadioCategories() {
        List<LiveChannelModel> liveChannels = database.liveChannelDao().getRadioCategoryGroups();
        return liveChannels;
    }

    /**
     * Returns radio channels from the live DAO; no connection id is passed.
     */
    public List<LiveChannelModel> getRadioChannels() {
        List<LiveChannelModel> liveChannels = database.liveChannelDao().getRadioChannels();
        return liveChannels;
    }

    /**
     * Hands the list and the connection to replaceChannels. saveLiveChannelsList is the
     * insert-only path.
     */
    public void saveLiveChannels(List<LiveChannelModel> liveChannelModels, long connectionId) {
        database.liveChannelDao().replaceChannels(liveChannelModels, connectionId);
    }

    /**
     * Bulk insert with no connection id. The copy methods call it after building new live rows.
     */
    public void saveLiveChannelsList(List<LiveChannelModel> liveChannelModels) {
        database.liveChannelDao().insertChannels(liveChannelModels);
    }

    /**
     * Removes the live channels of one connection. deleteLiveChannelsByConnection does the same
     * from a model's uid.
     */
    public void deleteLiveChannels(long connectionId) {
        database.liveChannelDao().deleteByConnectionId(connectionId);
    }

    public void deleteLiveChannelsByConnection(ConnectionInfoModel connectionInfoModel) {
        database.liveChannelDao().deleteByConnectionId(connectionInfoModel.getUid());
    }

    public long countLiveChannels(long connectionId) {
        return database.liveChannelDao().countAll(connectionId);
    }

    /**
     * Calls deleteAll on the live DAO, with no connection id to limit it.
     */
    public void clearLiveChannels() {
        database.liveChannelDao().deleteAll();
    }

    public long getStoredNotificationId(long notificationId) {
        // Returns the given id when it is stored, otherwise 0.
        return database.notificationIdDao().getNotificationId(notificationId);
    }

    /**
     * Stores a notification id model; getStoredNotificationId looks ids up afterwards.
     */
    public void saveNotificationId(NotificationidstoreModel notificationidstoreModel) {
        database.notificationIdDao().insert(notificationidstoreModel);
    }

    /**
     * Live-table counterpart of setLive247CategoryStreamType.
     */
    public void setLiveCategoryStreamType(long connectionId, String categoryId, String streamType) {
        database.liveChannelDao().updateStreamType(connectionId, categoryId, streamType);
    }

    // reminder and scheduler
    public long findReminderId(long connectionId, String streamId, String title, long startTime, long endTime) {
        // Returns the id of the stored reminder whose five values all match, or 0.
        return database.reminderDao().getIdByProgram(connectionId, streamId, title, startTime, endTime);
    }

    /**
     * Removes a reminder by the uid that findReminderId returns.
     */
    public void deleteReminder(long uid) {
        database.reminderDao().deleteByUid(uid);
    }

    /**
     * Reads every row of the reminder DAO as LiveChannelModelforsc; no connection id narrows the
     * read.
     */
    public List<LiveChannelModelforsc> getLiveChannelModelsForSc() {
        List<LiveChannelModelforsc> liveChannelModelforscs = database.reminderDao().getAll();
        return liveChannelModelforscs;
    }


    /**
     * Inserts one such row through the reminder DAO.
     */
    public void saveLiveChannelForSc(LiveChannelModelforsc liveChannelModelforsc) {
        database.reminderDao().insert(liveChannelModelforsc);
    }

    public void updateReminderStatus(long reminderId, String status) {
        Log.e(tag, "onClick: reminder updateSchedulestatus 1:" + status);
        Log.e(tag, "onClick: reminder updateSchedulestatus connectionId:" + reminderId);
        // The reminder is found by its id and gets the given status. Both values are logged first
        // for tracing.
        database.reminderDao().updateChannelStatus(reminderId, status);
    }

    // recording
    public long findRecordingIdByUrl(long connectionId, String url) {
        // Returns the schedule uid stored for a connection and stream URL.
        return database.recordingScheduleDao().getUidByUrl(connectionId, url);
    }

    public RecordingScheduleModel getRecordingSchedule(long connectionId, String channelName, String showName, long startTime) {
        // All four keys are needed to match one schedule: connection, channel name, show name and
        // start time.
        return database.recordingScheduleDao().getByKey(connectionId, channelName, showName, startTime);
    }

    public void updateRecordingStatus(long uid, long connectionId, String status) {
        // The method takes (uid, connectionId, status) but the DAO takes (connectionId, uid,
        // status), so the reorder here is what puts each value in its place.
        database.recordingScheduleDao().updateStatus(connectionId, uid, status);
    }

    /**
     * Returns every recording schedule of one connection.
     */
    public List<RecordingScheduleModel> getRecordingSchedules(long connectionId) {
        return database.recordingScheduleDao().getAllByConnectionId(connectionId);
    }

    /**
     * Inserts one schedule; deleteRecording removes one by uid.
     */
    public void saveRecordingSchedule(RecordingScheduleModel recordingScheduleModel) {
        database.recordingScheduleDao().insert(recordingScheduleModel);
    }

    public void deleteRecording(long uid) {
        database.recordingScheduleDao().deleteByUid(uid);
    }

    public boolean hasRecordingForChannel(long connectionId, String channelName) {
        String storedChannelName = database.recordingScheduleDao().getChannelName(connectionId, channelName);
        // Returns true only for a stored channel name that is neither null nor empty. A missing row
        // and an empty string both give false.
        if (storedChannelName != null && !TextUtils.isEmpty(storedChannelName)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasRecording(long connectionId, String channelName, String showName, long startTime) {
        String storedChannelName = database.recordingScheduleDao().getChannelNameByKey(connectionId, channelName, showName, startTime);
        // Same rule as hasRecordingForChannel: it is true only when a non-empty channel name is
        // stored for that channel, show and start time.
        if (storedChannelName != null && !TextUtils.isEmpty(storedChannelName)) {
            return true;
        } else {
            return false;
        }
    }

    // live channel with epg
    public List<LiveChannelWithEpgModel> getLiveChannelsWithEpgByCategory(long connectionId, String categoryId) {
        // Routes header ids to EPG queries: All goes to getEpgChannels, Favourites to
        // getEpgFavourites and any other id to getEpgChannelsByGroup, with no lock or archive
        // value.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getEpgChannels(connectionId);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getEpgFavourites(connectionId);
        } else {
            return database.liveChannelDao().getEpgChannelsByGroup(connectionId, categoryId);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelsWithEpgByCategoryAll(long connectionId, String categoryId) {
        // Parental value false is passed in every branch.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByParentalLock(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavouritesByParentalControl(connectionId, false);
        } else {
            return database.liveChannelDao().getByGroupAndParentalControl(connectionId, categoryId, false);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelsByFilter(long connectionId, String categoryId) {
        // All filters by channel archive value false; Favourites and named groups pass no filter
        // value.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByChannelArchive(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavourites(connectionId);
        } else {
            return database.liveChannelDao().getByGroup(connectionId, categoryId);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelsByFilterFlags(long connectionId, String categoryId) {
        // Passes lock false for All and archive false in all three branches.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByLockAndArchive(connectionId, false, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavouritesByArchive(connectionId, false);
        } else {
            return database.liveChannelDao().getByGroupAndArchive(connectionId, categoryId, false);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelsByGroup(long connectionId, String categoryId, boolean group) {
        // group is passed as the parental value for All and as the channel-archive value for the
        // other two branches, so the same boolean means different things per branch.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByParentalControl(connectionId, group);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavouritesByChannelArchive(connectionId, group);
        } else {
            return database.liveChannelDao().getByGroupAndChannelArchive(connectionId, categoryId, group);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelsByGroupUnarchived(long connectionId, String categoryId, boolean group) {
        // group is the lock value for All only, and archive value false is passed in every branch.
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByLockAndChannelArchive(connectionId, group, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavouritesByChannelArchiveFlag(connectionId, false);
        } else {
            return database.liveChannelDao().getByGroupAndChannelArchiveFlag(connectionId, categoryId, false);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelWithEpgByGroupUnarchived(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByLockAndChannelArchive(connectionId, false, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavouritesByChannelArchiveFlag(connectionId, false);
        } else {
            // For a real category this uses the sorted group query, while "All" and "Favourites"
            // match getLiveChannelsByGroupUnarchived with group false.
            return database.liveChannelDao().getRadioByGroupAndChannelArchive(connectionId, categoryId, false);
        }
    }


    public List<LiveChannelWithEpgModel> getLiveChannelsWithEpgByCategoryUnarchived(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getByChannelArchiveAndLock(connectionId, false, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getEpgFavouritesByArchive(connectionId, false);
        } else {
            return database.liveChannelDao().getEpgChannelsByGroupAndArchive(connectionId, categoryId, false);
        }
    }

    /**
     * Returns one live channel with EPG data, found by connection and stream id.
     */
    public LiveChannelWithEpgModel getLiveChannelWithEpgByStreamId(long connectionId, String streamId) {
        return database.liveChannelDao().getByStreamId(connectionId, streamId);
    }

    /**
     * Does the same lookup keyed by channel number, as getLive247WithEpgByNumber does for 24/7.
     */
    public LiveChannelWithEpgModel getLiveChannelWithEpgByNumber(long connectionId, long channelNumber) {
        return database.liveChannelDao().getByChannelNumber(connectionId, channelNumber);
    }

    /**
     * Returns the connection's default channel as stored by setDefaultLiveChannel.
     */
    public LiveChannelWithEpgModel getDefaultLiveChannel(long connectionId) {
        return database.liveChannelDao().getDefaultChannel(connectionId);
    }

    /**
     * Routes to TV-archive queries: all archive channels, archived favourites, or the archive
     * channels of one group.
     */
    public List<LiveChannelWithEpgModel> getLiveChannelWithEpgByKey(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            return database.liveChannelDao().getTvArchiveChannels(connectionId);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getArchivedFavourites(connectionId);
        } else {
            return database.liveChannelDao().getTvArchiveByGroup(connectionId, categoryId);
        }
    }

    public List<LiveChannelWithEpgModel> getLiveChannelWithEpgByGroup(long connectionId, String categoryId) {
        if (categoryId.equalsIgnoreCase("All")) {
            // "Favourites" goes to getFavourites, and "All" goes to getByParentalControl with
            // group false.
            return database.liveChannelDao().getByParentalControl(connectionId, false);
        } else if (categoryId.equalsIgnoreCase("Favourites")) {
            return database.liveChannelDao().getFavourites(connectionId);
        } else {
            return database.liveChannelDao().getRadioByGroup(connectionId, categoryId);
        }
    }

    /**
     * Updates favourite by connection, stream id and name, while setLiveChannelFavourite below
     * uses only connection and stream id.
     */
    public void setLiveChannelFavouriteByName(long connectionId, String streamId, boolean favourite, String name) {
        database.liveChannelDao().updateFavouriteByName(connectionId, streamId, favourite, name);
    }

    public void setLiveChannelFavourite(long connectionId, String streamId, boolean favourite) {
        database.liveChannelDao().updateFavourite(connectionId, streamId, favourite);
    }

    /**
     * Locks or unlocks by category id through updateParentalControl, as setSeriesCategoryLocked
     * does for series.
     */
    public void setLiveChannelLocked(long connectionId, String categoryId, boolean locked) {
        database.liveChannelDao().updateParentalControl(connectionId, categoryId, locked);
    }

    /**
     * Goes through the live channel DAO's updateVodArchiveByCategory, not through the VOD DAO.
     */
    public void setVodCategoryArchived(long connectionId, String categoryId, boolean archived) {
        database.liveChannelDao().updateVodArchiveByCategory(connectionId, categoryId, archived);
    }

    /**
     * Likewise goes through the live channel DAO, here with updateSeriesArchiveByCategory.
     */
    public void setSeriesCategoryArchived(long connectionId, String categoryId, boolean archived) {
        database.liveChannelDao().updateSeriesArchiveByCategory(connectionId, categoryId, archived);
    }

    /**
     * Live-table counterpart of setLive247Hidden, through the same-named updateTvArchiveByStream.
     */
    public void setLiveChannelHidden(long connectionId, String streamId, boolean hidden, String name) {
        database.liveChannelDao().updateTvArchiveByStream(connectionId, streamId, hidden, name);
    }

    public void updateLiveChannel(LiveChannelModel liveChannelModel) {
        // Goes through the DAO's updateChannel, which inserts the model.
        database.liveChannelDao().updateChannel(liveChannelModel);
    }

    /**
     * Marks one stream as the connection's default; getDefaultLiveChannel reads it back.
     */
    public void setDefaultLiveChannel(long connectionId, String streamId) {
        database.liveChannelDao().setDefaultChannel(connectionId, streamId);
    }

    // EPG

    public List<EPGModel> getAllEpg() {
        // Returns every stored EPG row; no channel or connection narrows it.
        return database.epgDao().getAll();
    }

    public List<EPGModel> getEpgByChannel(String channelId) {
        // Passes the current time in milliseconds along with the channel id, so two calls minutes
        // apart can return different lists.
        return database.epgDao().getUpcoming(channelId, System.currentTimeMillis());
    }

    public List<EPGModel> getEpgList() {
        // Returns getTopEntries unchanged; no channel or time is passed.
        return database.epgDao().getTopEntries();
    }

    /**
     * Returns archived rows for the connection; name is not passed on.
     */
    public List<BaseModel> getArchivedItems(long connectionId, String name) {
        return database.archivedDao().getAllArchived(connectionId);
    }

    /**
     * Returns the live archived rows; type is not passed on.
     */
    public List<BaseModel> getArchivedLiveChannels(long connectionId, String type) {
        return database.archivedDao().getAllLiveArchived(connectionId);
    }

    public List<BaseModel> getLockedItems(long connectionId, String categoryId) {
        // Reads from the parental-lock DAO. The categoryId argument is not passed on.
        return database.parentLockDao().getAllLocked(connectionId);
    }

    /**
     * Returns favourites for one connection as BaseModel rows.
     */
    public List<BaseModel> getFavouriteItems(long connectionId) {
        return database.favouriteDao().getAllFavourites(connectionId);
    }

    /**
     * Returns history for one connection through getHistoryWithDetails.
     */
    public List<BaseModel> getHistoryItems(long connectionId) {
        return database.historyDao().getHistoryWithDetails(connectionId);
    }

    /**
     * Wraps the query in % on both sides, so "news" is sent as "%news%" and can match anywhere in
     * a name, unlike the prefix-only VOD and series searches.
     */
    public List<BaseModel> searchBaseModels(long connectionId, String query) {
        return database.searchDao().searchAll(connectionId, "%" + query + "%");
    }


    /**
     * Returns the resume records for one stream id of a connection.
     */
    public List<WatchedVodSeriesHistoryTimeModel> getWatchedVodByStreamId(long connectionId, String streamId) {
        return database.watchedHistoryTimeDao().getByStreamId(connectionId, streamId);
    }

    /**
     * Returns watched episodes for one connection, as stored by saveWatchedEpisode.
     */
    public List<WatchedEpisodeHistoryModel> getWatchedEpisodes(long connectionId) {
        return database.watchedEpisodeDao().getAll(connectionId);
    }

    /**
     * Returns the watched VOD and series time records for one connection, as stored by
     * saveWatchedVodHistory.
     */
    public List<WatchedVodSeriesHistoryTimeModel> getWatchedVodSeries(long connectionId) {
        return database.watchedHistoryTimeDao().getAll(connectionId);
    }

    public void deleteHistoryByType(String streamType) {
        // Deletes history entries by type across all connections, since no connection id is given.
        database.historyDao().deleteByStreamType(streamType);
    }

    /**
     * Returns the stored external apps. saveExternalApp adds one; clearExternalApps and removeApp
     * delete.
     */
    public List<ExternalAppModel> getExternalApps() {
        return database.externalAppDao().getAll();
    }

    public void saveExternalApp(ExternalAppModel externalAppModel) {
        database.externalAppDao().insert(externalAppModel);
    }

    public void clearExternalApps() {
        database.externalAppDao().deleteAll();
    }

    public void removeApp(long uid) {
        // Logs the uid before deleting that row.
        Log.e(tag, "RemoveApp: called:" + uid);
        database.externalAppDao().deleteByUid(uid);
    }

    /**
     * Returns the external players. deleteExternalPlayer removes one by model rather than by uid.
     */
    public List<ExternalPlayerModel> getExternalPlayers() {
        return database.externalPlayerDao().getAll();
    }

    public void saveExternalPlayer(ExternalPlayerModel externalPlayerModel) {
        database.externalPlayerDao().insert(externalPlayerModel);
    }

    public void deleteExternalPlayer(ExternalPlayerModel externalPlayerModel) {
        database.externalPlayerDao().delete(externalPlayerModel);
    }

    /**
     * Empties the history table on AsyncTask's THREAD_POOL_EXECUTOR and returns at once. There is
     * no callback, so a caller that reads history right after may still see the old rows. Every
     * other method here runs its DAO call on the calling thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void clearHistoryAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                database.historyDao().deleteAll();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the stored private menus; savePrivateMenus inserts a list and clearPrivateMenu
     * deletes them.
     */
    public List<PrivateMenuModel> getPrivateMenus() {
        return database.privateMenuDao().getAll();
    }

    public void savePrivateMenus(List<PrivateMenuModel> privateMenuModelList) {
        database.privateMenuDao().insertAll(privateMenuModelList);
    }

    public void clearPrivateMenu() {
        database.privateMenuDao().deleteAll();
    }

    public List<PluginsModel> getPluginsList() {
        return database.pluginsDao().getAll();
    }

    /**
     * Passes true to getActivePlugins, whereas getPluginsList reads every plugin row.
     */
    public List<PluginsModel> getActivePlugins() {
        return database.pluginsDao().getActivePlugins(true);
    }

    /**
     * Inserts one plugin; clearPlugins deletes them.
     */
    public void savePlugin(PluginsModel pluginsModel) {
        database.pluginsDao().insert(pluginsModel);
    }

    public void clearPlugins() {
        database.pluginsDao().deleteAll();
    }

    /**
     * Returns the URL strings of the stored app designs as an array.
     */
    public String[] getAppDesignUrls() {
        return database.appDesignDao().getAllUrls();
    }

    /**
     * Returns the raw bytes stored for one design type.
     */
    public byte[] getAppDesignBytes(String type) {
        return database.appDesignDao().getByteArrayByType(type);
    }

    /**
     * Inserts one design model, read back by type through getAppDesignBytes.
     */
    public void saveAppDesign(AppDesignModel appDesignModel) {
        database.appDesignDao().insert(appDesignModel);
    }

    /**
     * The favourite DAO has one clear call per content type; none of these four takes a connection
     * id.
     */
    public void clearLiveFavourites() {
        database.favouriteDao().clearLiveFavourites();
    }

    public void clearLive247Favourites() {
        database.favouriteDao().clearLive247Favourites();
    }

    public void clearVodFavourites() {
        database.favouriteDao().clearVodFavourites();
    }

    public void clearSeriesFavourites() {
        database.favouriteDao().clearSeriesFavourites();
    }

    /**
     * Returns the stored remote config rows; saveRemoteConfig inserts and clearRemoteConfigs
     * deletes.
     */
    public List<RemoteConfigModelFordb> getRemoteConfigs() {
        return database.remoteConfigDao().getAll();
    }

    public void saveRemoteConfig(RemoteConfigModelFordb remoteConfigModel) {
        database.remoteConfigDao().insertAll(remoteConfigModel);
    }

    public void clearRemoteConfigs() {
        database.remoteConfigDao().deleteAll();
    }

    /**
     * Returns the stored response rows; saveResponse inserts and clearResponses deletes.
     */
    public List<ResponseModelFordb> getResponses() {
        return database.responseDao().getAll();
    }

    public void saveResponse(ResponseModelFordb responseModel) {
        database.responseDao().insertAll(responseModel);
    }

    public void clearResponses() {
        database.responseDao().deleteAll();
    }

    /**
     * Returns the program for the channel at the current time in milliseconds, read at each call.
     */
    public EPGModel getCurrentEpg(String channelId) {
        return database.epgDao().getCurrentProgram(channelId, System.currentTimeMillis());
    }

    /**
     * Returns the single EPG row that getLatest picks, with no channel or connection argument.
     */
    public EPGModel getLatestEpg() {
        return database.epgDao().getLatest();
    }

    /**
     * saveEpg updates an existing row, saveEpgItem inserts one and saveEpgList inserts many.
     */
    public void saveEpg(EPGModel epg) {
        database.epgDao().update(epg);
    }

    public void saveEpgItem(EPGModel epgModel) {
        database.epgDao().insert(epgModel);
    }

    public void saveEpgList(List<EPGModel> epgModels) {
        database.epgDao().insertAll(epgModels);
    }

    /**
     * Removes the EPG rows of one connection; deleteEpgByConnection does the same from a model's
     * uid.
     */
    public void deleteEpg(long connectionId) {
        database.epgDao().deleteByConnectionId(connectionId);
    }

    public void deleteEpgByConnection(ConnectionInfoModel connectionInfoModel) {
        database.epgDao().deleteByConnectionId(connectionInfoModel.getUid());
    }

    /**
     * getLastLiveUpdated picks the connection; getCurrentConnection uses the numeric variant of
     * the same query.
     */
    public ConnectionInfoModel getLastConnection() {

        return database.connectionDao().getLastLiveUpdated();
    }

    @SuppressLint("StaticFieldLeak")
    public ConnectionInfoModel getCurrentConnection() {
        return database.connectionDao().getLastLiveUpdatedNumeric();
    }

    /**
     * Passes false to getSubProfiles; getActiveConnectionsList returns the same result.
     */
    public List<ConnectionInfoModel> getActiveConnectionsSorted() {
        return database.connectionDao().getSubProfiles(false);
    }

    /**
     * Passes true and false to getByLastLoginAndSubProfile; getConnections delegates here.
     */
    public List<ConnectionInfoModel> getActiveConnections() {
        return database.connectionDao().getByLastLoginAndSubProfile(true, false);
    }

    public List<ConnectionInfoModel> getActiveConnectionsList() {
        return getActiveConnectionsSorted();
    }

    public List<ConnectionInfoModel> getConnectionsByType(String type) {
        // Returns every connection whose type matches the given type.
        return database.connectionDao().getByType(type);
    }

    /**
     * Returns the rows that getByParentId gives for the given id.
     */
    public List<ConnectionInfoModel> getConnectionsByParent(long id) {
        return database.connectionDao().getByParentId(id);
    }

    /**
     * Returns a list rather than a single model for the uid.
     */
    public List<ConnectionInfoModel> getConnectionsByUid(long uid) {
        return database.connectionDao().getByUid(uid);
    }

    /**
     * Calls deleteAll on the connection DAO with no filter, so sub-profiles are not treated apart.
     */
    public void clearConnections() {
        database.connectionDao().deleteAll();
    }

    /**
     * Only logs whether multi-profile mode is enabled; it deletes nothing. The remote config is
     * used without the null check that resetLastLoginPlaylist makes, so a config must already be
     * loaded.
     */
    public void logDeleteAllConnections() {
        RemoteConfigModel remoteConfigModel = MyApplication.getRemoteConfig();
        Log.e(tag, "deleteAllConnection: " + CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile()));
    }

    /**
     * Returns the stored user info for one connection.
     */
    public XstreamUserInfoModel getXstreamUserInfo(long connectionId) {
        return database.xstreamUserInfoDao().getByConnectionId(connectionId);
    }

    public void saveXstreamUserInfo(XstreamUserInfoModel xtreamUserInfoModel) {
        // deleteAll runs first with no connection id, then the model is inserted, so saving info
        // for one connection also drops the rows saved earlier for any other.
        database.xstreamUserInfoDao().deleteAll();
        database.xstreamUserInfoDao().insertAll(xtreamUserInfoModel);
    }

    public void saveLive247Channels(List<LiveChannelModel247> liveChannelModels, long connectionId) {
        // Replaces the 24/7 channels of the given connection, as saveLiveChannels does for live.
        database.liveChannel247Dao().replaceChannels(liveChannelModels, connectionId);
    }
}
