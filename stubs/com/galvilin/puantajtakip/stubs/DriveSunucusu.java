// STAND-IN for Google Drive, which can't be had here: a small Drive v3 server on this machine.
package com.galvilin.puantajtakip.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The Drive stand-in: keeps files (name, mime type, description, content) in memory and answers
 * the Drive v3 REST requests that GoogleDriveAgent's client sends: list by query, create and
 * update with content (multipart upload), metadata, download (alt=media) and delete. It listens on
 * the loopback address only. The client finds it through the setting "puantajtakip.drive.url"
 * (GoogleDriveAgent). The README tells how to start it with the app; the tests start it with
 * baslat(0).
 */
public class DriveSunucusu implements HttpHandler {

    private static final Gson GSON = new Gson();
    private final Map<String, JsonObject> dosyalar = new LinkedHashMap<>();
    private final Map<String, byte[]> icerikler = new LinkedHashMap<>();
    private final HttpServer server;
    private int sonId = 0;

    private DriveSunucusu(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts a server on the port (0: any free one).
     */
    public static DriveSunucusu baslat(int port) throws IOException {
        return new DriveSunucusu(port);
    }

    public static void main(String[] args) throws IOException {
        DriveSunucusu sunucu = baslat(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dpuantajtakip.drive.url=" + sunucu.adres());
    }

    /**
     * The root URL to give the client's setting.
     */
    public String adres() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void durdur() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange istek) throws IOException {
        String yol = istek.getRequestURI().getPath();
        String sorgu = istek.getRequestURI().getRawQuery();
        // No Authorization header is checked, unlike Drive, which refuses a request without a
        // valid token.
        String yontem = istek.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (yontem == null) {
            yontem = istek.getRequestMethod();
        }
        String id = yol.matches(".*/files/[^/]+") ? yol.substring(yol.lastIndexOf('/') + 1) : null;
        InputStream girdi = istek.getRequestBody();
        if ("gzip".equals(istek.getRequestHeaders().getFirst("Content-Encoding"))) {
            girdi = new GZIPInputStream(girdi);
        }
        byte[] govde = oku(girdi);
        if (id != null && !dosyalar.containsKey(id)) {
            yanit(istek, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
        } else if (yontem.equals("GET") && id == null) {
            List<JsonObject> bulunan = new ArrayList<>();
            for (JsonObject dosya : dosyalar.values()) {
                // Every match comes back in one list with all its stored fields. The fields and
                // pageSize parameters are ignored and no nextPageToken is given, whereas Drive
                // pages its results and returns only the fields asked for.
                if (uyar(dosya, parametre(sorgu, "q"))) {
                    bulunan.add(dosya);
                }
            }
            JsonObject liste = new JsonObject();
            liste.add("files", GSON.toJsonTree(bulunan));
            yanit(istek, 200, GSON.toJson(liste));
        } else if (yontem.equals("GET") && "media".equals(parametre(sorgu, "alt"))) {
            istek.getResponseHeaders().set("Content-Type", dosyalar.get(id).get("mimeType").getAsString());
            istek.sendResponseHeaders(200, icerikler.get(id).length == 0 ? -1 : icerikler.get(id).length);
            istek.getResponseBody().write(icerikler.get(id));
            istek.close();
        } else if (yontem.equals("GET")) {
            yanit(istek, 200, GSON.toJson(dosyalar.get(id)));
        } else if (yontem.equals("DELETE")) {
            dosyalar.remove(id);
            icerikler.remove(id);
            istek.sendResponseHeaders(204, -1);
            istek.close();
        } else if ((yontem.equals("POST") && id == null) || yontem.equals("PATCH")) {
            if (id == null) {
                // Ids are a running counter starting at dosya1, unlike Drive's generated ids.
                id = "dosya" + (++sonId);
                JsonObject yeni = new JsonObject();
                yeni.addProperty("id", id);
                dosyalar.put(id, yeni);
                icerikler.put(id, new byte[0]);
            }
            yaz(id, istek.getRequestHeaders().getFirst("Content-Type"), govde);
            yanit(istek, 200, GSON.toJson(dosyalar.get(id)));
        } else {
            yanit(istek, 400, "{\"error\":{\"code\":400,\"message\":\"Unsupported request\"}}");
        }
    }

    /**
     * Applies the metadata (JSON) and the content of a multipart/related body, or the metadata
     * alone.
     */
    private void yaz(String id, String tur, byte[] govde) {
        byte[] metadata = govde;
        if (tur != null && tur.startsWith("multipart/related")) {
            byte[] sinir = ("--" + tur.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.UTF_8);
            List<byte[]> parcalar = new ArrayList<>();
            int bas = ara(govde, sinir, 0);
            while (bas >= 0) {
                int son = ara(govde, sinir, bas + sinir.length);
                if (son < 0) {
                    break;
                }
                byte[] parca = Arrays.copyOfRange(govde, bas + sinir.length, son - 2);
                int ayrac = ara(parca, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
                parcalar.add(Arrays.copyOfRange(parca, ayrac + 4, parca.length));
                bas = son;
            }
            metadata = parcalar.get(0);
            if (parcalar.size() > 1) {
                icerikler.put(id, parcalar.get(1));
            }
        }
        if (metadata.length > 0) {
            JsonObject alanlar = GSON.fromJson(new String(metadata, StandardCharsets.UTF_8), JsonObject.class);
            // Only these three fields are kept, while Drive also stores other metadata it is sent,
            // such as parents or properties.
            for (String alan : new String[]{"name", "mimeType", "description"}) {
                if (alanlar.has(alan)) {
                    dosyalar.get(id).add(alan, alanlar.get(alan));
                }
            }
        }
    }

    /**
     * Drive's query: terms "field = 'value'" (name, mimeType) and "trashed = true|false", joined
     * by "and". Files here are never in the trash.
     */
    private static boolean uyar(JsonObject dosya, String q) {
        if (q == null) {
            return true;
        }
        // Only '=' terms joined by "and" are read, while Drive also has operators such as
        // contains, or, not and "in parents".
        for (String terim : q.split(" and ")) {
            String[] parca = terim.trim().split("\\s*=\\s*", 2);
            String deger = parca[1].replaceAll("^'|'$", "").replace("\\'", "'");
            if (parca[0].equals("trashed")) {
                if (Boolean.parseBoolean(deger)) {
                    return false;
                }
            } else if (!dosya.has(parca[0]) || !dosya.get(parca[0]).getAsString().equals(deger)) {
                return false;
            }
        }
        return true;
    }

    private static String parametre(String sorgu, String ad) {
        if (sorgu != null) {
            for (String cift : sorgu.split("&")) {
                if (cift.startsWith(ad + "=")) {
                    return URLDecoder.decode(cift.substring(ad.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static int ara(byte[] dizi, byte[] aranan, int bas) {
        for (int i = bas; i <= dizi.length - aranan.length; i++) {
            if (Arrays.equals(dizi, i, i + aranan.length, aranan, 0, aranan.length)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] oku(InputStream girdi) throws IOException {
        ByteArrayOutputStream cikti = new ByteArrayOutputStream();
        girdi.transferTo(cikti);
        return cikti.toByteArray();
    }

    private static void yanit(HttpExchange istek, int kod, String json) throws IOException {
        byte[] govde = json.getBytes(StandardCharsets.UTF_8);
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        istek.sendResponseHeaders(kod, govde.length);
        istek.getResponseBody().write(govde);
        istek.close();
    }
}
