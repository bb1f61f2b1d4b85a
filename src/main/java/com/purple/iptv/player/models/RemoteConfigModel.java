/*
 * Holds the remote configuration as one flat object, with a private field per setting and a getter
 * and setter for each, and no accessor computes, trims, parses or validates anything. Under Gson's
 * default naming, each field is filled from the JSON key spelled exactly like it, case included,
 * so renaming a field changes which key it reads. No field has an initializer, so an absent key
 * leaves a boolean false, a long 0, and a string, the set or the list null, and callers must treat
 * null as not configured.
 */
package com.purple.iptv.player.models;

import java.util.List;
import java.util.Set;

/** The remote configuration: feature switches, URLs and texts, read by Gson and kept in AppPreferences. */
public class RemoteConfigModel {

    /**
     * pluginlist is one String, not a collection, so if it carries several entries, splitting them
     * is left to whoever reads it.
     */
    private String pluginlist;
    /**
     * showAds is false both when the source sends false and when it omits the key, so those two
     * cases cannot be told apart after loading.
     */
    private boolean showAds;
    /**
     * enc_level is a long with no range check, so any whole number that arrives, 0 or negative
     * included, is stored unchanged, and a missing key also gives 0.
     */
    private long enc_level;
    private boolean is_subscribed;
    private String package_name;
    /**
     * The four ad id strings are independent, and any one may be null while the others are set, so
     * each needs its own null check before use.
     */
    private String googleAppAdId;
    private String googleInterstitialAdID;
    private String googleBannerAdId;
    private String googleRewardedAdId;
    /**
     * The online* strings are stored as text exactly as received. Nothing here checks their
     * format, so a malformed value only shows up where it is used.
     */
    private String onlineLogin;
    private String onlineRegister;
    private String onlineAddM3uList;
    private String onlineAddXstreamList;
    private String onlineGetList;
    private String onlineDeleteListItem;
    private String onlineUpdateM3uEpgUrl;
    /**
     * onlineHeaderValue and onlineHeaderKey load separately, so one can be present while the other
     * is null, and code that pairs them has to check both.
     */
    private String onlineHeaderValue;
    private String onlineHeaderKey;
    /**
     * yandexKey is loaded and returned as plain text, and nothing here checks it before use.
     */
    private String yandexKey;
    /**
     * startupMsg is nullable text: a missing key gives null, not an empty message.
     */
    private String startupMsg;
    /**
     * version_force_update, version_code and version_name sit side by side, but this class never
     * compares them with the running app's version, so that comparison is up to callers.
     */
    private boolean version_force_update;
    private String version_message;
    private String version_url;
    private String version_url_apk;
    private String version_name;
    /**
     * version_code is a long, so it orders numerically, while version_name is text. As strings,
     * 1.9 sorts after 1.10 because the character 9 is greater than 1, so comparing names as text
     * gives a different order from comparing codes.
     */
    private long version_code;
    private String web_privacy_policy;
    /**
     * imdb_api and imdb_image_api are loaded separately, so one may be set without the other.
     */
    private String imdb_api;
    private String imdb_image_api;
    private String trakt_api_key;
    /**
     * domain_url and portal_url are distinct strings, and neither falls back to the other when
     * null.
     */
    private String domain_url;
    private String portal_url;
    private boolean is_private_access_on;
    /**
     * app_type here is a separate value from OnlineUserModel's field of the same name, and neither
     * class copies one into the other.
     */
    private String app_type;
    /**
     * expire_Date keeps its capital D in the JSON key it maps to, so a key sent as expire_date
     * would leave it null. The value is raw text, and no date parsing happens here.
     */
    private String expire_Date;
    /**
     * The private_* strings are kept apart from the is_private_access_on and is_4k_on switches. A
     * false switch does not clear them, so they stay as received.
     */
    private String private_domain_url;
    private String private_4k_url;
    private String private_4k_gdrive_api_key;
    /**
     * is_4k_on, is_vpn_on, is_cast_on and is_remote_support get accessors with a doubled prefix,
     * for example isIs_vpn_on, because the field names themselves begin with is_.
     */
    private boolean is_4k_on;
    private boolean is_vpn_on;
    private boolean is_cast_on;
    private boolean show_device_type;
    private boolean is_remote_support;
    /**
     * private_menu is a boolean read through isPrivate_menu, and this class does not consult
     * PrivateMenuModel or any stored rows.
     */
    private boolean private_menu;
    /**
     * The vpn_* strings do not depend on is_vpn_on: they load and return as received, whatever
     * that switch holds.
     */
    private String vpn_url;
    private String vpn_gate_url;
    private String vpn_gate_id;
    private String vpn_user_name;
    private String vpn_password;
    /**
     * app_img is a boolean, while the image fields after it are strings, and reading the switch
     * does not change what those getters return.
     */
    private boolean app_img;
    private String back_image;
    /**
     * app_logo, app_tv_banner, splash_image and app_mobile_icon are separate strings, each null
     * when its key is absent.
     */
    private String app_logo;
    private String app_tv_banner;
    private String splash_image;
    private String app_mobile_icon;
    /**
     * slack_token is stored as a plain string and returned unchanged by its getter.
     */
    private String slack_token;
    /**
     * sub_product_id and sub_licence_key are plain strings and sub_in_app_status is a boolean, and
     * no link between them is enforced here.
     */
    private String sub_product_id;
    private String sub_licence_key;
    private boolean sub_in_app_status;
    /**
     * main_config_url is only held as text here, and this class does not fetch from it.
     */
    private String main_config_url;
    /**
     * The about_* and support_* strings are independent: each can be null on its own, and nothing
     * here checks their format.
     */
    private String about_name;
    private String about_description;
    private String about_developed;
    private String about_skype;
    private String about_whatsapp;
    private String about_telegram;
    private String support_email;
    private String support_skype;
    private String support_web;
    private String support_whatsapp;
    private String support_telegram;
    /**
     * base_m3u_to_json_converter is text, and nothing here calls or checks it.
     */
    private String base_m3u_to_json_converter;
    /**
     * background_orverlay_color_code must keep this exact spelling to keep matching its JSON key.
     * The colour is raw text and is not parsed here, so an invalid code only fails where it is
     * parsed.
     */
    private String background_orverlay_color_code;
    /**
     * imageBackArray is a Set, so an entry repeated in the source array is kept once, and the
     * order of iteration depends on the Set implementation that filled it.
     */
    private Set<String> imageBackArray;
    /**
     * background_auto_change and background_mannual_change are independent booleans. Nothing here
     * stops both being true or both false, so the reader decides which wins.
     */
    private boolean background_auto_change;
    private boolean background_mannual_change;
    /**
     * showWIFI keeps its upper-case letters in the JSON key, and because matching is
     * case-sensitive, a key sent as showWifi would leave this false.
     */
    private boolean showWIFI;
    /**
     * showSettings, like showWIFI, is camel case in the key and false when missing.
     */
    private boolean showSettings;
    /**
     * dnsArray is null when its key is absent and empty when the source sends an empty array, so a
     * loop over it needs a null check first.
     */
    private List<DnsModel> dnsArray;
    /**
     * app_mode is free text, and no allowed values are enforced here.
     */
    private String app_mode;
    private boolean showAppList;
    /**
     * The theme_* fields are strings rather than booleans. Each holds whatever text the source
     * sends, and no mapping from that text to a layout or to visibility happens in this class.
     */
    private String theme_default_layout;
    private String theme_menu_image_status;
    private String theme_live_tv;
    private String theme_epg_guide;
    private String theme_movies;
    private String theme_series;
    private String theme_vpn;
    private String theme_favorite;
    private String theme_recording;
    private String theme_multi_screen;
    private String theme_catchup;
    private String theme_app_settings;
    private String theme_system_settings;
    private String theme_search;
    private String theme_recent;
    private String theme_account_info;
    private String theme_stream_format;
    private String theme_parent_control;
    private String theme_player_selection;
    private String theme_external_player;
    private String theme_share_screen;
    private String theme_time_format;
    private String theme_clear_cache;
    private String theme_change_language;
    private String theme_privacy_policy;
    private String theme_support;
    private String theme_check_update;
    private String theme_speed_test;
    private String theme_general_setting;
    private String theme_device_type;
    /**
     * cloudTimeShift is camel case while cloudcatchup is all lower case, so with case-sensitive
     * matching, a key sent as cloudCatchup would leave cloudcatchup false.
     */
    private boolean cloudTimeShift;
    private boolean cloudcatchup;
    private boolean dashbord_ticker;
    private boolean login_ticker;
    /**
     * default_play and recent_play are separate booleans, both false by default, and nothing here
     * prevents both from being true.
     */
    private boolean default_play;
    private boolean recent_play;
    /**
     * show_language_selection is false when missing, the same as an explicit false.
     */
    private boolean show_language_selection;
    /**
     * cloud_recent_fav is a string, not a boolean, and cloud_recent_fav_url is separate text;
     * neither is derived from the other.
     */
    private String cloud_recent_fav;
    private String cloud_recent_fav_url;
    private boolean remind_me;
    /**
     * cloud_recording, app_external_plugin and startup_plugin_install are independent booleans,
     * each false unless the source sets it true.
     */
    private boolean cloud_recording;
    private boolean app_external_plugin;
    private boolean startup_plugin_install;
    /**
     * chat_url is held as text, and this class opens no connection with it.
     */
    private String chat_url;
    /**
     * channel_reporting, movie_show_request and multi_profile are strings, so any on or off
     * meaning comes from how callers compare their text.
     */
    private String channel_reporting;
    private String movie_show_request;
    private String multi_profile;
    /**
     * sub_user_profile_max_limit is a number kept as text, so a reader has to parse it. A missing
     * key gives null rather than 0, and text such as five fails to parse while 5 becomes 5.
     */
    private String sub_user_profile_max_limit;

    public String getPluginlist() {
        return pluginlist;
    }

    public void setPluginlist(String pluginlist) {
        this.pluginlist = pluginlist;
    }

    /**
     * Returns the raw flag, with no fallback for a missing key beyond Java's default false.
     */
    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * Returns the long unchanged, with no scaling or clamping applied.
     */
    public long getEnc_level() {
        return enc_level;
    }

    public void setEnc_level(long enc_level) {
        this.enc_level = enc_level;
    }

    /**
     * The getter is isIs_subscribed because the field name already starts with is_, and renaming
     * the field to drop the prefix would also change the JSON key it reads.
     */
    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getGoogleAppAdId() {
        return googleAppAdId;
    }

    public void setGoogleAppAdId(String googleAppAdId) {
        this.googleAppAdId = googleAppAdId;
    }

    public String getGoogleInterstitialAdID() {
        return googleInterstitialAdID;
    }

    public void setGoogleInterstitialAdID(String googleInterstitialAdID) {
        this.googleInterstitialAdID = googleInterstitialAdID;
    }

    public String getGoogleBannerAdId() {
        return googleBannerAdId;
    }

    public void setGoogleBannerAdId(String googleBannerAdId) {
        this.googleBannerAdId = googleBannerAdId;
    }

    public String getGoogleRewardedAdId() {
        return googleRewardedAdId;
    }

    public void setGoogleRewardedAdId(String googleRewardedAdId) {
        this.googleRewardedAdId = googleRewardedAdId;
    }

    public String getOnlineLogin() {
        return onlineLogin;
    }

    public void setOnlineLogin(String onlineLogin) {
        this.onlineLogin = onlineLogin;
    }

    public String getOnlineRegister() {
        return onlineRegister;
    }

    public void setOnlineRegister(String onlineRegister) {
        this.onlineRegister = onlineRegister;
    }

    public String getOnlineAddM3uList() {
        return onlineAddM3uList;
    }

    public void setOnlineAddM3uList(String onlineAddM3uList) {
        this.onlineAddM3uList = onlineAddM3uList;
    }

    public String getOnlineAddXstreamList() {
        return onlineAddXstreamList;
    }

    public void setOnlineAddXstreamList(String onlineAddXstreamList) {
        this.onlineAddXstreamList = onlineAddXstreamList;
    }

    public String getOnlineGetList() {
        return onlineGetList;
    }

    public void setOnlineGetList(String onlineGetList) {
        this.onlineGetList = onlineGetList;
    }

    public String getOnlineDeleteListItem() {
        return onlineDeleteListItem;
    }

    public void setOnlineDeleteListItem(String onlineDeleteListItem) {
        this.onlineDeleteListItem = onlineDeleteListItem;
    }

    public String getOnlineUpdateM3uEpgUrl() {
        return onlineUpdateM3uEpgUrl;
    }

    public void setOnlineUpdateM3uEpgUrl(String onlineUpdateM3uEpgUrl) {
        this.onlineUpdateM3uEpgUrl = onlineUpdateM3uEpgUrl;
    }

    public String getOnlineHeaderValue() {
        return onlineHeaderValue;
    }

    public void setOnlineHeaderValue(String onlineHeaderValue) {
        this.onlineHeaderValue = onlineHeaderValue;
    }

    public String getOnlineHeaderKey() {
        return onlineHeaderKey;
    }

    public void setOnlineHeaderKey(String onlineHeaderKey) {
        this.onlineHeaderKey = onlineHeaderKey;
    }

    public String getYandexKey() {
        return yandexKey;
    }

    public void setYandexKey(String yandexKey) {
        this.yandexKey = yandexKey;
    }

    public String getStartupMsg() {
        return startupMsg;
    }

    public void setStartupMsg(String startupMsg) {
        this.startupMsg = startupMsg;
    }

    public boolean isVersion_force_update() {
        return version_force_update;
    }

    public void setVersion_force_update(boolean version_force_update) {
        this.version_force_update = version_force_update;
    }

    public String getVersion_message() {
        return version_message;
    }

    public void setVersion_message(String version_message) {
        this.version_message = version_message;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public String getVersion_url_apk() {
        return version_url_apk;
    }

    public void setVersion_url_apk(String version_url_apk) {
        this.version_url_apk = version_url_apk;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Returns 0 when the key was absent, which is lower than any positive version code.
     */
    public long getVersion_code() {
        return version_code;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }

    public String getWeb_privacy_policy() {
        return web_privacy_policy;
    }

    public void setWeb_privacy_policy(String web_privacy_policy) {
        this.web_privacy_policy = web_privacy_policy;
    }

    public String getImdb_api() {
        return imdb_api;
    }

    public void setImdb_api(String imdb_api) {
        this.imdb_api = imdb_api;
    }

    public String getImdb_image_api() {
        return imdb_image_api;
    }

    public void setImdb_image_api(String imdb_image_api) {
        this.imdb_image_api = imdb_image_api;
    }

    public String getTrakt_api_key() {
        return trakt_api_key;
    }

    public void setTrakt_api_key(String trakt_api_key) {
        this.trakt_api_key = trakt_api_key;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getPortal_url() {
        return portal_url;
    }

    public void setPortal_url(String portal_url) {
        this.portal_url = portal_url;
    }

    /**
     * The is prefix is doubled again, so callers look this flag up as isIs_private_access_on.
     */
    public boolean isIs_private_access_on() {
        return is_private_access_on;
    }

    public void setIs_private_access_on(boolean is_private_access_on) {
        this.is_private_access_on = is_private_access_on;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getExpire_Date() {
        return expire_Date;
    }

    public void setExpire_Date(String expire_Date) {
        this.expire_Date = expire_Date;
    }

    /**
     * Returns the text whether or not private access is switched on.
     */
    public String getPrivate_domain_url() {
        return private_domain_url;
    }

    public void setPrivate_domain_url(String private_domain_url) {
        this.private_domain_url = private_domain_url;
    }

    public String getPrivate_4k_url() {
        return private_4k_url;
    }

    public void setPrivate_4k_url(String private_4k_url) {
        this.private_4k_url = private_4k_url;
    }

    public String getPrivate_4k_gdrive_api_key() {
        return private_4k_gdrive_api_key;
    }

    public void setPrivate_4k_gdrive_api_key(String private_4k_gdrive_api_key) {
        this.private_4k_gdrive_api_key = private_4k_gdrive_api_key;
    }

    public boolean isIs_4k_on() {
        return is_4k_on;
    }

    public void setIs_4k_on(boolean is_4k_on) {
        this.is_4k_on = is_4k_on;
    }

    public boolean isIs_vpn_on() {
        return is_vpn_on;
    }

    public void setIs_vpn_on(boolean is_vpn_on) {
        this.is_vpn_on = is_vpn_on;
    }

    public boolean isIs_cast_on() {
        return is_cast_on;
    }

    public void setIs_cast_on(boolean is_cast_on) {
        this.is_cast_on = is_cast_on;
    }

    public boolean isShow_device_type() {
        return show_device_type;
    }

    public void setShow_device_type(boolean show_device_type) {
        this.show_device_type = show_device_type;
    }

    public boolean isIs_remote_support() {
        return is_remote_support;
    }

    public void setIs_remote_support(boolean is_remote_support) {
        this.is_remote_support = is_remote_support;
    }

    public boolean isPrivate_menu() {
        return private_menu;
    }

    public void setPrivate_menu(boolean private_menu) {
        this.private_menu = private_menu;
    }

    /**
     * Returns the stored text even when isIs_vpn_on is false.
     */
    public String getVpn_url() {
        return vpn_url;
    }

    public void setVpn_url(String vpn_url) {
        this.vpn_url = vpn_url;
    }

    public String getVpn_gate_url() {
        return vpn_gate_url;
    }

    public void setVpn_gate_url(String vpn_gate_url) {
        this.vpn_gate_url = vpn_gate_url;
    }

    public String getVpn_gate_id() {
        return vpn_gate_id;
    }

    public void setVpn_gate_id(String vpn_gate_id) {
        this.vpn_gate_id = vpn_gate_id;
    }

    public String getVpn_user_name() {
        return vpn_user_name;
    }

    public void setVpn_user_name(String vpn_user_name) {
        this.vpn_user_name = vpn_user_name;
    }

    /**
     * Returned exactly as loaded: this class neither hides nor transforms it.
     */
    public String getVpn_password() {
        return vpn_password;
    }

    public void setVpn_password(String vpn_password) {
        this.vpn_password = vpn_password;
    }

    public boolean isApp_img() {
        return app_img;
    }

    public void setApp_img(boolean app_img) {
        this.app_img = app_img;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_tv_banner() {
        return app_tv_banner;
    }

    public void setApp_tv_banner(String app_tv_banner) {
        this.app_tv_banner = app_tv_banner;
    }

    /**
     * May return null when the key was absent, and no default image name is supplied here.
     */
    public String getSplash_image() {
        return splash_image;
    }

    public void setSplash_image(String splash_image) {
        this.splash_image = splash_image;
    }

    public String getApp_mobile_icon() {
        return app_mobile_icon;
    }

    public void setApp_mobile_icon(String app_mobile_icon) {
        this.app_mobile_icon = app_mobile_icon;
    }

    public String getSlack_token() {
        return slack_token;
    }

    public void setSlack_token(String slack_token) {
        this.slack_token = slack_token;
    }

    public String getSub_product_id() {
        return sub_product_id;
    }

    public void setSub_product_id(String sub_product_id) {
        this.sub_product_id = sub_product_id;
    }

    public String getSub_licence_key() {
        return sub_licence_key;
    }

    public void setSub_licence_key(String sub_licence_key) {
        this.sub_licence_key = sub_licence_key;
    }

    /**
     * This boolean getter uses the get prefix rather than is, unlike most flags here, so callers
     * reach it as getSub_in_app_status.
     */
    public boolean getSub_in_app_status() {
        return sub_in_app_status;
    }

    public void setSub_in_app_status(boolean sub_in_app_status) {
        this.sub_in_app_status = sub_in_app_status;
    }

    public String getMain_config_url() {
        return main_config_url;
    }

    public void setMain_config_url(String main_config_url) {
        this.main_config_url = main_config_url;
    }

    public String getAbout_name() {
        return about_name;
    }

    public void setAbout_name(String about_name) {
        this.about_name = about_name;
    }

    public String getAbout_description() {
        return about_description;
    }

    public void setAbout_description(String about_description) {
        this.about_description = about_description;
    }

    public String getAbout_developed() {
        return about_developed;
    }

    public void setAbout_developed(String about_developed) {
        this.about_developed = about_developed;
    }

    public String getAbout_skype() {
        return about_skype;
    }

    public void setAbout_skype(String about_skype) {
        this.about_skype = about_skype;
    }

    public String getAbout_whatsapp() {
        return about_whatsapp;
    }

    public void setAbout_whatsapp(String about_whatsapp) {
        this.about_whatsapp = about_whatsapp;
    }

    public String getAbout_telegram() {
        return about_telegram;
    }

    public void setAbout_telegram(String about_telegram) {
        this.about_telegram = about_telegram;
    }

    public String getSupport_email() {
        return support_email;
    }

    /**
     * Stores any text, and no address format is checked.
     */
    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public String getSupport_skype() {
        return support_skype;
    }

    public void setSupport_skype(String support_skype) {
        this.support_skype = support_skype;
    }

    public String getSupport_web() {
        return support_web;
    }

    public void setSupport_web(String support_web) {
        this.support_web = support_web;
    }

    public String getSupport_whatsapp() {
        return support_whatsapp;
    }

    public void setSupport_whatsapp(String support_whatsapp) {
        this.support_whatsapp = support_whatsapp;
    }

    public String getSupport_telegram() {
        return support_telegram;
    }

    public void setSupport_telegram(String support_telegram) {
        this.support_telegram = support_telegram;
    }

    public String getBase_m3u_to_json_converter() {
        return base_m3u_to_json_converter;
    }

    public void setBase_m3u_to_json_converter(String base_m3u_to_json_converter) {
        this.base_m3u_to_json_converter = base_m3u_to_json_converter;
    }

    public String getBackground_orverlay_color_code() {
        return background_orverlay_color_code;
    }

    public void setBackground_orverlay_color_code(String background_orverlay_color_code) {
        this.background_orverlay_color_code = background_orverlay_color_code;
    }

    /**
     * Returns the stored set itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public Set<String> getImageBackArray() {
        return imageBackArray;
    }

    /**
     * Keeps the caller's set reference as is, so later edits the caller makes show up here, and
     * null is accepted.
     */
    public void setImageBackArray(Set<String> imageBackArray) {
        this.imageBackArray = imageBackArray;
    }

    /**
     * Read independently of isBackground_mannual_change, and both can report true.
     */
    public boolean isBackground_auto_change() {
        return background_auto_change;
    }

    public void setBackground_auto_change(boolean background_auto_change) {
        this.background_auto_change = background_auto_change;
    }

    public boolean isBackground_mannual_change() {
        return background_mannual_change;
    }

    public void setBackground_mannual_change(boolean background_mannual_change) {
        this.background_mannual_change = background_mannual_change;
    }

    public boolean isShowWIFI() {
        return showWIFI;
    }

    public void setShowWIFI(boolean showWIFI) {
        this.showWIFI = showWIFI;
    }

    public boolean isShowSettings() {
        return showSettings;
    }

    public void setShowSettings(boolean showSettings) {
        this.showSettings = showSettings;
    }

    /**
     * Returns the stored list itself, and a null result means the key was absent or null was set.
     */
    public List<DnsModel> getDnsArray() {
        return dnsArray;
    }

    /**
     * Stores the given list by reference, without copying it or checking its elements.
     */
    public void setDnsArray(List<DnsModel> dnsArray) {
        this.dnsArray = dnsArray;
    }

    public String getApp_mode() {
        return app_mode;
    }

    public void setApp_mode(String app_mode) {
        this.app_mode = app_mode;
    }

    public boolean isShowAppList() {
        return showAppList;
    }

    public void setShowAppList(boolean showAppList) {
        this.showAppList = showAppList;
    }

    /**
     * Returns the text as loaded for callers to compare themselves, and null here means the key
     * was absent.
     */
    public String getTheme_default_layout() {
        return theme_default_layout;
    }

    public void setTheme_default_layout(String theme_default_layout) {
        this.theme_default_layout = theme_default_layout;
    }

    public String getTheme_menu_image_status() {
        return theme_menu_image_status;
    }

    public void setTheme_menu_image_status(String theme_menu_image_status) {
        this.theme_menu_image_status = theme_menu_image_status;
    }

    public String getTheme_live_tv() {
        return theme_live_tv;
    }

    public void setTheme_live_tv(String theme_live_tv) {
        this.theme_live_tv = theme_live_tv;
    }

    public String getTheme_epg_guide() {
        return theme_epg_guide;
    }

    public void setTheme_epg_guide(String theme_epg_guide) {
        this.theme_epg_guide = theme_epg_guide;
    }

    public String getTheme_movies() {
        return theme_movies;
    }

    public void setTheme_movies(String theme_movies) {
        this.theme_movies = theme_movies;
    }

    public String getTheme_series() {
        return theme_series;
    }

    public void setTheme_series(String theme_series) {
        this.theme_series = theme_series;
    }

    public String getTheme_vpn() {
        return theme_vpn;
    }

    public void setTheme_vpn(String theme_vpn) {
        this.theme_vpn = theme_vpn;
    }

    public String getTheme_favorite() {
        return theme_favorite;
    }

    public void setTheme_favorite(String theme_favorite) {
        this.theme_favorite = theme_favorite;
    }

    public String getTheme_recording() {
        return theme_recording;
    }

    public void setTheme_recording(String theme_recording) {
        this.theme_recording = theme_recording;
    }

    public String getTheme_multi_screen() {
        return theme_multi_screen;
    }

    public void setTheme_multi_screen(String theme_multi_screen) {
        this.theme_multi_screen = theme_multi_screen;
    }

    public String getTheme_catchup() {
        return theme_catchup;
    }

    public void setTheme_catchup(String theme_catchup) {
        this.theme_catchup = theme_catchup;
    }

    public String getTheme_app_settings() {
        return theme_app_settings;
    }

    public void setTheme_app_settings(String theme_app_settings) {
        this.theme_app_settings = theme_app_settings;
    }

    public String getTheme_system_settings() {
        return theme_system_settings;
    }

    public void setTheme_system_settings(String theme_system_settings) {
        this.theme_system_settings = theme_system_settings;
    }

    public String getTheme_search() {
        return theme_search;
    }

    public void setTheme_search(String theme_search) {
        this.theme_search = theme_search;
    }

    public String getTheme_recent() {
        return theme_recent;
    }

    public void setTheme_recent(String theme_recent) {
        this.theme_recent = theme_recent;
    }

    public String getTheme_account_info() {
        return theme_account_info;
    }

    public void setTheme_account_info(String theme_account_info) {
        this.theme_account_info = theme_account_info;
    }

    public String getTheme_stream_format() {
        return theme_stream_format;
    }

    public void setTheme_stream_format(String theme_stream_format) {
        this.theme_stream_format = theme_stream_format;
    }

    public String getTheme_parent_control() {
        return theme_parent_control;
    }

    public void setTheme_parent_control(String theme_parent_control) {
        this.theme_parent_control = theme_parent_control;
    }

    public String getTheme_player_selection() {
        return theme_player_selection;
    }

    public void setTheme_player_selection(String theme_player_selection) {
        this.theme_player_selection = theme_player_selection;
    }

    public String getTheme_external_player() {
        return theme_external_player;
    }

    public void setTheme_external_player(String theme_external_player) {
        this.theme_external_player = theme_external_player;
    }

    public String getTheme_share_screen() {
        return theme_share_screen;
    }

    public void setTheme_share_screen(String theme_share_screen) {
        this.theme_share_screen = theme_share_screen;
    }

    public String getTheme_time_format() {
        return theme_time_format;
    }

    public void setTheme_time_format(String theme_time_format) {
        this.theme_time_format = theme_time_format;
    }

    public String getTheme_clear_cache() {
        return theme_clear_cache;
    }

    public void setTheme_clear_cache(String theme_clear_cache) {
        this.theme_clear_cache = theme_clear_cache;
    }

    public String getTheme_change_language() {
        return theme_change_language;
    }

    public void setTheme_change_language(String theme_change_language) {
        this.theme_change_language = theme_change_language;
    }

    public String getTheme_privacy_policy() {
        return theme_privacy_policy;
    }

    public void setTheme_privacy_policy(String theme_privacy_policy) {
        this.theme_privacy_policy = theme_privacy_policy;
    }

    public String getTheme_support() {
        return theme_support;
    }

    public void setTheme_support(String theme_support) {
        this.theme_support = theme_support;
    }

    public String getTheme_check_update() {
        return theme_check_update;
    }

    public void setTheme_check_update(String theme_check_update) {
        this.theme_check_update = theme_check_update;
    }

    public String getTheme_speed_test() {
        return theme_speed_test;
    }

    public void setTheme_speed_test(String theme_speed_test) {
        this.theme_speed_test = theme_speed_test;
    }

    public String getTheme_general_setting() {
        return theme_general_setting;
    }

    public void setTheme_general_setting(String theme_general_setting) {
        this.theme_general_setting = theme_general_setting;
    }

    public String getTheme_device_type() {
        return theme_device_type;
    }

    public void setTheme_device_type(String theme_device_type) {
        this.theme_device_type = theme_device_type;
    }

    /**
     * Returns false when cloudTimeShift was absent or spelled with different case in the source.
     */
    public boolean isCloudTimeShift() {
        return cloudTimeShift;
    }

    public void setCloudTimeShift(boolean cloudTimeShift) {
        this.cloudTimeShift = cloudTimeShift;
    }

    public boolean isCloudcatchup() {
        return cloudcatchup;
    }

    public void setCloudcatchup(boolean cloudcatchup) {
        this.cloudcatchup = cloudcatchup;
    }

    /**
     * Also uses the get prefix, unlike isLogin_ticker below, so the two ticker flags are read
     * through differently shaped names.
     */
    public boolean getDashbord_ticker() {
        return dashbord_ticker;
    }

    public void setDashbord_ticker(boolean dashbord_ticker) {
        this.dashbord_ticker = dashbord_ticker;
    }

    public boolean isLogin_ticker() {
        return login_ticker;
    }

    public void setLogin_ticker(boolean login_ticker) {
        this.login_ticker = login_ticker;
    }

    public boolean isDefault_play() {
        return default_play;
    }

    public void setDefault_play(boolean default_play) {
        this.default_play = default_play;
    }

    public boolean isRecent_play() {
        return recent_play;
    }

    public void setRecent_play(boolean recent_play) {
        this.recent_play = recent_play;
    }

    public boolean isShow_language_selection() {
        return show_language_selection;
    }

    public void setShow_language_selection(boolean show_language_selection) {
        this.show_language_selection = show_language_selection;
    }

    public String getCloud_recent_fav() {
        return cloud_recent_fav;
    }

    public void setCloud_recent_fav(String cloud_recent_fav) {
        this.cloud_recent_fav = cloud_recent_fav;
    }

    /**
     * Returns the URL text as loaded, independent of cloud_recent_fav.
     */
    public String getCloud_recent_fav_url() {
        return cloud_recent_fav_url;
    }

    public void setCloud_recent_fav_url(String cloud_recent_fav_url) {
        this.cloud_recent_fav_url = cloud_recent_fav_url;
    }

    /**
     * remind_me is also read through a get prefix, getRemind_me, rather than is.
     */
    public boolean getRemind_me() {
        return remind_me;
    }

    public void setRemind_me(boolean remind_me) {
        this.remind_me = remind_me;
    }

    public boolean isCloud_recording() {
        return cloud_recording;
    }

    public void setCloud_recording(boolean cloud_recording) {
        this.cloud_recording = cloud_recording;
    }

    /**
     * A plain read of the flag that consults no plugin list, even though pluginlist is held in the
     * same object.
     */
    public boolean isApp_external_plugin() {
        return app_external_plugin;
    }

    public void setApp_external_plugin(boolean app_external_plugin) {
        this.app_external_plugin = app_external_plugin;
    }

    public boolean isStartup_plugin_install() {
        return startup_plugin_install;
    }

    public void setStartup_plugin_install(boolean startup_plugin_install) {
        this.startup_plugin_install = startup_plugin_install;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    /**
     * Returns the raw string, with no boolean view of this value.
     */
    public String getChannel_reporting() {
        return channel_reporting;
    }

    public void setChannel_reporting(String channel_reporting) {
        this.channel_reporting = channel_reporting;
    }

    public String getMovie_show_request() {
        return movie_show_request;
    }

    public void setMovie_show_request(String movie_show_request) {
        this.movie_show_request = movie_show_request;
    }

    public String getMulti_profile() {
        return multi_profile;
    }

    public void setMulti_profile(String multi_profile) {
        this.multi_profile = multi_profile;
    }

    /**
     * Returns the raw text, leaving its conversion to a count to the caller.
     */
    public String getSub_user_profile_max_limit() {
        return sub_user_profile_max_limit;
    }

    /**
     * Accepts any text, null or non-numeric included, with no check.
     */
    public void setSub_user_profile_max_limit(String sub_user_profile_max_limit) {
        this.sub_user_profile_max_limit = sub_user_profile_max_limit;
    }
}
