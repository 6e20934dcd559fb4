package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields and files of one request to the backend stand-in: the query string, then the body as
 * form fields (x-www-form-urlencoded), multipart/form-data (fields and files) or a JSON object.
 */
class Request {

    /** One uploaded file of a multipart body. */
    static class Upload {
        String filename;
        byte[] data;
    }

    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, List<Upload>> files = new HashMap<>();

    Request(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json")) {
            JsonObject json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The field's value, or "" when it was not sent. */
    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** The files sent under this key (none: an empty list). */
    List<Upload> files(String name) {
        List<Upload> list = files.get(name);
        return list == null ? new ArrayList<Upload>() : list;
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Parts lie between "--boundary" lines; each has headers, a blank line, then its data. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (filename == null) {
                fields.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.filename = filename;
                u.data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, u.data, 0, u.data.length);
                if (!files.containsKey(name)) files.put(name, new ArrayList<Upload>());
                files.get(name).add(u);
            }
            pos = next;
        }
    }

    /** The value of name="..." in a Content-Disposition header, or null. */
    private static String param(String head, String key) {
        String mark = " " + key + "=\"";
        int i = head.indexOf(mark);
        if (i < 0) {
            mark = ";" + key + "=\"";
            i = head.indexOf(mark);
        }
        if (i < 0) return null;
        int from = i + mark.length();
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
