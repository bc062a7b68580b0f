package stubserver;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.evletix.life.ehome.service.api.hessian.AppUserService;
import com.evletix.life.ehome.service.api.hessian.CmsService;
import com.evletix.life.ehome.service.api.hessian.EmpWorldService;
import com.evletix.life.ehome.service.api.hessian.IdeaService;
import com.evletix.life.ehome.service.api.hessian.ItemsService;
import com.evletix.life.ehome.service.api.hessian.KnowledgeService;
import com.evletix.life.ehome.service.api.hessian.PrizeService;
import com.evletix.life.ehome.service.api.hessian.RunService;
import com.evletix.life.ehome.service.api.hessian.ShopService;
import com.evletix.life.ehome.service.api.hessian.TpMasterService;
import com.evletix.life.ehome.service.api.hessian.TroubleRescueService;
import com.evletix.life.ehome.service.api.hessian.TsMailListService;
import com.evletix.life.ehome.service.api.hessian.VoteService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * Stand-in server (stubs/server), not part of the app: a small working replacement of the app's
 * server on 127.0.0.1 (JDK HttpServer).
 * <ul>
 * <li>/app/api/hessian/&lt;name&gt;: the 13 Hessian services of service/RemoteService, one
 * HessianSkeleton each over the *ServiceImpl classes of this package;</li>
 * <li>/mallApi/oauth/token and /mallApi/gift/getGiftTotal: the mall's JSON API ({@link MallApi});</li>
 * <li>/files/&lt;name&gt;: files the replies link to (the update APK, pictures).</li>
 * <li>/upload/&lt;name&gt;: pictures in the content of expert and knowledge articles, whose src the app
 * puts behind its image address (ehome.images); the seed keeps those paths as they are.</li>
 * </ul>
 * The app finds it through the system properties ehome.server = {@link #url()} and
 * ehome.mall = {@link #mallUrl()} (net/ServerUrl), and ehome.images = {@link #url()} (the images in
 * expert and knowledge articles); {@link #useForApp()} sets them.
 * Start: {@code StubServer.start(0)} (free port) in a test, or main with the port as argument.
 */
public final class StubServer {
    private static StubServer shared;

    private final HttpServer http;
    private final State state;
    private final SerializerFactory serializers = new SerializerFactory(StubServer.class.getClassLoader());

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        serve("appUserService", AppUserService.class, new AppUserServiceImpl(state));
        serve("shopService", ShopService.class, new ShopServiceImpl(state));
        serve("voteService", VoteService.class, new VoteServiceImpl(state));
        serve("itemsService", ItemsService.class, new ItemsServiceImpl(state));
        serve("runService", RunService.class, new RunServiceImpl(state));
        serve("cmsService", CmsService.class, new CmsServiceImpl(state));
        serve("knowledgeService", KnowledgeService.class, new KnowledgeServiceImpl(state));
        serve("ideaService", IdeaService.class, new IdeaServiceImpl(state));
        serve("empWorldService", EmpWorldService.class, new EmpWorldServiceImpl(state));
        serve("troubleRescueService", TroubleRescueService.class, new TroubleRescueServiceImpl(state));
        serve("tsMailListService", TsMailListService.class, new TsMailListServiceImpl(state));
        serve("tpMasterService", TpMasterService.class, new TpMasterServiceImpl(state));
        serve("prizeService", PrizeService.class, new PrizeServiceImpl(state));
        MallApi mall = new MallApi(state);
        http.createContext("/mallApi/", exchange -> {
            synchronized (state) {
                mall.handle(exchange);
            }
        });
        http.createContext("/files/", this::file);
        http.createContext("/upload/", this::file);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /**
     * One server for the whole class loader (a test JVM or a Robolectric sandbox), started on a
     * free port at the first call, with the app's properties pointing at it (net/ServerUrl reads
     * them once). Its state goes back to the seed on every call.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        shared.useForApp();
        shared.state.reset();
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080", no trailing slash (the module paths start with "/"). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The mall base URL; the app appends "oauth/token" etc. to it. */
    public String mallUrl() {
        return url() + "/mallApi/";
    }

    public State state() {
        return state;
    }

    /** Points the app at this server: system properties ehome.server, ehome.mall and ehome.images. */
    public StubServer useForApp() {
        System.setProperty("ehome.server", url());
        System.setProperty("ehome.mall", mallUrl());
        System.setProperty("ehome.images", url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Start command: the port as argument (default 8080); runs until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        System.out.println("app settings: -Dehome.server=" + server.url() + " -Dehome.mall=" + server.mallUrl()
                + " -Dehome.images=" + server.url());
    }

    /** Serves one Hessian service; the calls run one at a time, and a failing call is printed. */
    private <T> void serve(String name, Class<T> api, T impl) {
        Object logged = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            try {
                return method.invoke(impl, args);
            } catch (InvocationTargetException e) {
                System.err.println("stub server: " + name + "." + method.getName() + " failed");
                e.getCause().printStackTrace();
                throw e.getCause();
            }
        });
        HessianSkeleton skeleton = new HessianSkeleton(logged, api);
        http.createContext("/app/api/hessian/" + name, exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", ("Hessian " + name + " requires POST").getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                synchronized (state) {
                    skeleton.invoke(in, reply, serializers);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/x-hessian", reply.toByteArray());
        });
    }

    /**
     * /files/&lt;name&gt;: a file the app uploaded ({@link Uploads}); else the class path resource
     * /files/&lt;name&gt; when there is one; otherwise an .apk gets stand-in bytes and a .png/.jpg a
     * small picture coloured after its name.
     */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        Uploads.Upload upload;
        synchronized (state) {
            upload = Uploads.byName(state, name);
        }
        if (upload != null) { // a file the app uploaded, as it sent it
            send(exchange, 200, "png".equals(upload.dataType) ? "image/png" : "image/jpeg", upload.data);
            return;
        }
        try (InputStream resource = StubServer.class.getResourceAsStream(path)) {
            if (resource != null) {
                String type = URLConnection.guessContentTypeFromName(name);
                send(exchange, 200, type != null ? type : "application/octet-stream", resource.readAllBytes());
            } else if (name.endsWith(".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
                BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", bytes);
                send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes.toByteArray());
            } else {
                send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
