// Stand-in for c5.q_2, the obfuscated request-parameters class of an async HTTP client library;
// written from its callers.
package c5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters, sent form-encoded in the order they were put. */
public class q_2 {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** Puts a parameter; a name put again replaces its value. */
    public void g(String name, String value) {
        params.put(name, value);
    }

    /** application/x-www-form-urlencoded body, UTF-8. */
    String encode() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
