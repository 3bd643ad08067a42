// Stand-in for the two servers that Translator calls, on loopback with an ephemeral port.
// POST /translate takes the form fields sl, tl and text, and answers with sentences and dict as
// TranslateActivity reads them, translating word by word through words.tsv beside this file
// (Chinese, pinyin, Vietnamese, part of speech); text it doesn't know comes back unchanged.
// GET /tts?q=TEXT&tl=LANG answers with the audio that Debian's espeak-ng makes of the text.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the word table once in start, and both handlers share that list without changing it.
 * translate scans the text left to right; at each position it takes the longest entry that matches
 * regardless of case (the earliest if lengths tie), or else copies one character and moves on.
 * parse decodes both the POST body and the GET query, and send writes a 200 reply with its length
 * known ahead and then closes the body.
 */
public class TranslationServer {
    private static final int ZH = 0, PINYIN = 1, VI = 2, POS = 3;

    public static HttpServer start() throws IOException {
        final List<String[]> words = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/words.tsv"))) {
            words.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/translate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                try {
                    send(exchange, translate(words, form.get("text"), "vi".equals(form.get("tl")))
                            .toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.createContext("/tts", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                Process espeak = new ProcessBuilder("espeak-ng", "-v", query.get("tl"), "--stdout",
                        query.get("q")).start();
                send(exchange, espeak.getInputStream().readAllBytes());
            }
        });
        server.start();
        return server;
    }

    static JSONObject translate(List<String[]> words, String text, boolean toVi) throws JSONException {
        int from = toVi ? ZH : VI, to = toVi ? VI : ZH;
        StringBuilder trans = new StringBuilder();
        StringBuilder translit = new StringBuilder();
        JSONArray dict = new JSONArray();
        int i = 0;
        while (i < text.length()) {
            String[] match = null;
            for (String[] word : words) {
                int end = i + word[from].length();
                if (!text.regionMatches(true, i, word[from], 0, word[from].length())
                        || (match != null && match[from].length() >= word[from].length())) {
                    continue;
                }
                // Vietnamese words match only whole, Chinese characters anywhere.
                if (toVi || ((i == 0 || !Character.isLetter(text.charAt(i - 1)))
                        && (end == text.length() || !Character.isLetter(text.charAt(end))))) {
                    match = word;
                }
            }
            if (match == null) {
                trans.append(text.charAt(i++));
                continue;
            }
            if (toVi && trans.length() > 0 && !Character.isWhitespace(trans.charAt(trans.length() - 1))) {
                trans.append(' ');
            }
            trans.append(match[to]);
            if (!toVi) {
                translit.append(translit.length() > 0 ? " " : "").append(match[PINYIN]);
            }
            dict.put(new JSONObject().put("pos", match[POS]).put("entry", new JSONArray().put(new JSONObject()
                    .put("word", match[to])
                    .put("reverse_translation", new JSONArray().put(match[from])))));
            i += match[from].length();
        }
        JSONObject sentence = new JSONObject().put("trans", trans.toString()).put("translit", translit.toString());
        return new JSONObject().put("sentences", new JSONArray().put(sentence)).put("dict", dict);
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
