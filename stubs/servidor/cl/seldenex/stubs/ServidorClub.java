// Stand-in for the club's data server behind Functions._URL (and the hymn's address), which can't be had here.
// It answers on 127.0.0.1, under <base>/cobreloapp/servicios/getDataService/<any key>/..., every call that the
// app's services make, with the JSON that they parse, all read from stubs/datos.json (or the file that the
// system property servidor.datos names). It picks by the id or tag asked, base64-encodes HTML detail itself,
// gives image fields as absolute URLs on itself and serves them (stubs/imagen.png) and the hymn (stubs/himno.mp3).
// An unknown id or tag answers 404.
package cl.seldenex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServidorClub {
    private static final String SERVICIOS = "/cobreloapp/servicios/getDataService/";
    private static final String IMAGENES = "/cobreloapp/imagenes/";
    private static final String HIMNO = "/app/files/multimedia/himno.mp3";

    private final HttpServer server;
    private final JSONObject datos;
    private final String base;

    public static ServidorClub iniciar() throws IOException, JSONException {
        return new ServidorClub(System.getProperty("servidor.datos", "stubs/datos.json"));
    }

    public ServidorClub(String archivoDatos) throws IOException, JSONException {
        datos = new JSONObject(new String(Files.readAllBytes(Paths.get(archivoDatos)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::atender);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address to give Functions._URL. */
    public String getUrl() {
        return base + "/cobreloapp/";
    }

    /** The address to give Functions._URL_HIMNO. */
    public String getUrlHimno() {
        return base + HIMNO;
    }

    public void detener() {
        server.stop(0);
    }

    private void atender(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] cuerpo = null;
        String tipo = "application/json; charset=utf-8";
        try {
            if (path.startsWith(IMAGENES)) {
                cuerpo = Files.readAllBytes(Paths.get("stubs/imagen.png"));
                tipo = "image/png";
            } else if (path.equals(HIMNO)) {
                cuerpo = Files.readAllBytes(Paths.get("stubs/himno.mp3"));
                tipo = "audio/mpeg";
            } else if (path.startsWith(SERVICIOS)) {
                String[] partes = path.substring(SERVICIOS.length()).split("/", 2);
                String servicio = partes.length > 1 ? partes[1].replaceAll("/$", "") : "";
                Object respuesta = responder(servicio, consulta(exchange.getRequestURI().getRawQuery()));
                if (respuesta != null) {
                    cuerpo = respuesta.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException e) {
            cuerpo = null;
        }
        if (cuerpo == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    private Object responder(String servicio, Map<String, String> consulta) throws JSONException {
        switch (servicio) {
            case "inicio": {
                JSONObject inicio = new JSONObject();
                inicio.put("UltimoResultado", datos.getJSONObject("UltimoResultado"));
                inicio.put("ProximoEncuentro", datos.getJSONObject("ProximoEncuentro"));
                inicio.put("Noticias", lista(datos.getJSONArray("Noticias"), "Noticia", "foto", "detalle"));
                return inicio;
            }
            case "noticiadetalle/json": {
                JSONObject noticia = buscar(datos.getJSONArray("Noticias"), "id", consulta.get("noticia_id"));
                if (noticia == null) {
                    return null;
                }
                JSONObject detalle = copia(noticia, "foto");
                detalle.put("detalle", base64(noticia.getString("detalle")));
                return new JSONObject().put("Noticia", detalle);
            }
            case "torneos":
                return lista(datos.getJSONArray("Torneos"), "Torneo", "url_logo", "Tabla", "TablaAcumulada", "Fixture");
            case "tablaprincipal":
                return deTorneo(consulta, "Tabla", "Tabla");
            case "tablaacumulada":
                return deTorneo(consulta, "TablaAcumulada", "TablaAcumulada");
            case "torneofixture/json":
                return deTorneo(consulta, "Fixture", null);
            case "galerias":
                return lista(datos.getJSONArray("Galerias"), "Galeria", "foto", "Fotos");
            case "galeriadetalle": {
                JSONObject galeria = buscar(datos.getJSONArray("Galerias"), "id", consulta.get("galeria_id"));
                return galeria == null ? null : lista(galeria.getJSONArray("Fotos"), null, "file");
            }
            case "cobreloadetalle/json": {
                JSONObject paginas = datos.getJSONObject("Cobreloa");
                String tag = consulta.get("tag");
                if (tag == null || !paginas.has(tag)) {
                    return null;
                }
                return new JSONObject().put("Cobreloa", new JSONObject().put("html", base64(paginas.getString(tag))));
            }
            default:
                return null;
        }
    }

    /** The rows of a part of the tournament asked by torneo_id, each wrapped under the name given (or not). */
    private JSONArray deTorneo(Map<String, String> consulta, String parte, String envoltura) throws JSONException {
        JSONObject torneo = buscar(datos.getJSONArray("Torneos"), "id", consulta.get("torneo_id"));
        if (torneo == null) {
            return null;
        }
        JSONArray filas = torneo.optJSONArray(parte);
        return lista(filas == null ? new JSONArray() : filas, envoltura, null);
    }

    /** Each item, with its image field made an absolute URL and the fields named left out, wrapped or not. */
    private JSONArray lista(JSONArray items, String envoltura, String imagen, String... fuera) throws JSONException {
        JSONArray lista = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = copia(items.getJSONObject(i), imagen, fuera);
            lista.put(envoltura == null ? item : new JSONObject().put(envoltura, item));
        }
        return lista;
    }

    private JSONObject copia(JSONObject original, String imagen, String... fuera) throws JSONException {
        JSONObject copia = new JSONObject(original.toString());
        for (String campo : fuera) {
            copia.remove(campo);
        }
        if (imagen != null && copia.has(imagen)) {
            copia.put(imagen, base + IMAGENES + copia.getString(imagen));
        }
        return copia;
    }

    private static JSONObject buscar(JSONArray items, String campo, String valor) throws JSONException {
        if (valor == null) {
            return null;
        }
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(campo).equals(valor)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static String base64(String html) {
        return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> consulta(String query) {
        Map<String, String> valores = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                String[] kv = par.split("=", 2);
                valores.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return valores;
    }
}
