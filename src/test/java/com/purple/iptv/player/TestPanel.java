package com.purple.iptv.player;

import app.database.dao.ContentRepository;
import com.google.gson.Gson;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.DnsModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import panel.PanelServer;

/** The panel stand-in of stubs/panel, started once per test JVM on a free port of this machine. */
public final class TestPanel {

    private static PanelServer server;

    private TestPanel() {
    }

    /** The panel's base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = PanelServer.start(0, new File("stubs/panel/data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + server.port();
    }

    /** Points the app's remote configuration (its panel server list) at the running panel. */
    public static RemoteConfigModel useInRemoteConfig() {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        DnsModel dns = new Gson().fromJson("{\"dnsTitle\":\"Local panel\",\"mUrl\":\"" + url() + "\"}", DnsModel.class);
        List<DnsModel> list = new ArrayList<>();
        list.add(dns);
        config.setDnsArray(list);
        MyApplication.getInstance().getPrefManager().saveRemoteConfig(config);
        return config;
    }

    /** The panel's demo account as a connection named name, not stored yet. */
    public static ConnectionInfoModel demoAccount(String name) {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setFriendly_name(name);
        connection.setDomain_url(url());
        connection.setUsername("demo");
        connection.setPassword("demo123");
        return connection;
    }

    /** A panel that answers every request with reply[0] (set by the test), e.g. an error page; stop it after the test. */
    public static HttpServer oddPanel(String[] reply) throws IOException {
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        return odd;
    }

    /** Stores a new connection, as the login does, and gives it its id. */
    public static ConnectionInfoModel store(ConnectionInfoModel connection) {
        ContentRepository repository = ContentRepository.getInstance(MyApplication.getInstance());
        repository.insertConnection(connection);
        connection.setUid(repository.findConnectionIdByNameAndDomain(connection.getFriendly_name(), connection.getDomain_url()));
        return connection;
    }
}
