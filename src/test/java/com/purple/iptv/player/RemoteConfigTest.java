/*
 * Checks the remote configuration through the application and the preference store. The first test
 * reads what a fresh install holds, and the second saves a configuration parsed from JSON and
 * reads it back through the same store.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.xstream.net.AppPreferences;
import app.xstream.net.DeviceUtil;

/** The remote configuration: shipped on first run, kept and given back by the preferences. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void firstRunSavesTheShippedConfigWithItsPanelServer() {
        // On a fresh test application the getter returns the configuration stored at first run,
        // which carries exactly one panel server entry.
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        assertEquals(1, config.getDnsArray().size());
        assertEquals("Local panel", config.getDnsArray().get(0).getDnsTitle());
        assertEquals("http://127.0.0.1:8080", config.getDnsArray().get(0).getmUrl());
        assertEquals("L1", config.getTheme_default_layout());
        assertFalse(DeviceUtil.isMultiProfile(config));
        assertFalse(config.isIs_subscribed());
    }

    @Test
    public void savedConfigComesBackWithDnsListInOrderAndProfileSettings() {
        AppPreferences prefs = MyApplication.getInstance().getPrefManager();
        // The JSON gives flags and limits as strings, so a multi_profile of "true" must still make
        // isMultiProfile return true.
        prefs.saveRemoteConfig(new Gson().fromJson("{\"dnsArray\":[{\"dnsTitle\":\"B\",\"mUrl\":\"http://b\"},"
                + "{\"dnsTitle\":\"A\",\"mUrl\":\"http://a\"}],\"multi_profile\":\"true\","
                + "\"sub_user_profile_max_limit\":\"3\",\"movie_show_request\":\"true\"}", RemoteConfigModel.class));

        RemoteConfigModel config = prefs.getRemoteConfig();
        // Order is checked at both ends: B stays first and a stays second, so saving and loading
        // must keep the list unsorted.
        assertEquals("B", config.getDnsArray().get(0).getDnsTitle());
        assertEquals("http://a", config.getDnsArray().get(1).getmUrl());
        assertTrue(DeviceUtil.isMultiProfile(config));
        assertEquals("3", config.getSub_user_profile_max_limit());
        assertEquals("true", config.getMovie_show_request());
    }
}
