package com.aldefen.mcaddon_for_minecraft;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Minimal POST client. Calls must run in the order execute, setParameters, readResponse:
 * outputStream is null before execute, and the body has to be written before the response is read.
 */
class HttpRequest {

    /** The {@link HttpURLConnection} that powers this request. */
    private final HttpURLConnection connection;

    /** The {@link OutputStream} that data is written to. */
    private OutputStream outputStream;

    /** Opens a connection to the specified {@code url}. */
    private HttpRequest(URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
    }

    /**
     * Opens a connection to the HTTP server and prepares the request for writing data.
     *
     * @throws IOException If there was an error opening up the connection to the server, an error
     * has occurred.
     */
    private void connect() throws IOException {
        connection.setDoInput(true);
        connection.setRequestMethod(HttpMethod.POST.name());
        connection.setDoOutput(true);
        // Obtaining the output stream connects, so the method and other settings must be set
        // before this line.
        outputStream = connection.getOutputStream();
    }

    /**
     * Writes the specified {@code body} to this request.
     *
     * @throws IOException If there was an error writing to the underlying socket, an error has
     * occurred.
     */
    private void writeBody(String body) throws IOException {
        BufferedWriter writer =
                new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        writer.write(body);
        // Closing the writer also closes outputStream, which completes the body.
        writer.close();
    }

    /**
     * Connects to the HTTP server and prepares the request for writing data.
     *
     * @return This object is returned for chained calls.
     * @throws IOException If there was an error connecting to the server, an error occurred.
     */
    HttpRequest execute() throws IOException {
        connect();
        return this;
    }

    String readResponse() throws IOException {
        // Read the response into a buffered reader and create a string from it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));
        String inputLine;
        StringBuilder response = new StringBuilder();
        try {
            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine);
                // Every line, including the last, gets "\n". readLine strips the original line
                // endings.
                response.append("\n");
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        String ressource = response.toString();
        Log.d("ressss", ressource);
        return ressource;
    }

    /**
     * Builds a form body such as "a=1&b=2". Keys and values are appended without encoding, in
     * HashMap order. An empty map still writes an empty body.
     */
    HttpRequest setParameters(HashMap<String, String> parameters) throws IOException {
        StringBuilder postData = new StringBuilder();

        for (Map.Entry<String, String> param : parameters.entrySet()) {
            if (postData.length() > 0) {
                postData.append('&');
            }
            postData.append(param.getKey());
            postData.append('=');
            postData.append(param.getValue());
            Log.d("parameters", param.getKey() + "  ===>  " + param.getValue());
        }

        writeBody(postData.toString());
        return this;
    }

    /**
     * Constructs a new HttpRequest object for this specified {@code url}.
     *
     * @param url A url to connect to that this request represents.
     * @throws IOException If the url is malformed or the connection could not be opened.
     */
    HttpRequest(String url) throws IOException {
        this(new URL(url));
        Log.d("parameters", url);
    }

    /**
     * An enumeration listing all of the supported HTTP methods this client supports and their string
     * format.
     */
    public enum HttpMethod {
        /**
         * POST is the only method connect ever sets.
         */
        POST
    }
}
