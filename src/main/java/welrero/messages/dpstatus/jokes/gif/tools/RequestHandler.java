/*
 * Sends an HTTP POST whose body is the map's entries, form-encoded in UTF-8, and returns the
 * response body read back as UTF-8 text. post builds the body through getPostDataString, writes
 * it, and closes the output before it reads the input stream.
 */
package welrero.messages.dpstatus.jokes.gif.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form POST requests and returns the response text.
 */
public class RequestHandler {
    /**
     * On any exception the stack trace is printed and the text read so far is returned, which is
     * empty if the failure came before the response; the caller never sees the exception.
     */
    public String post(String requestUrl, HashMap<String, String> postData) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(getPostDataString(postData).getBytes("UTF-8"));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine strips line terminators, so the lines are joined with nothing between them:
            // a body "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        // Pairs are joined with "&" in HashMap iteration order, and an empty map gives "". For
        // example, key "q" with value "x y" gives q=x+y.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
