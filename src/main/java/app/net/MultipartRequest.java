package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A multipart POST HTTP request.  This class also provides protected I/O
 * helpers for making specializations of itself.
 */
public class MultipartRequest {
    URLConnection connection;
    OutputStream output = null;
    Map parts = new HashMap();
    int responseCode = 0;
    
    protected void openOutput() throws IOException {
        if(output == null) {
            output = connection.getOutputStream();
        }
    }
    
    protected void writeChar(char c) throws IOException {
        openOutput();
        output.write(c);
    }

    protected void writeString(String s) throws IOException {
        openOutput();
        output.write(s.getBytes("UTF-8"));
    }

    protected void writeNewLine() throws IOException {
        openOutput();
        writeString("\r\n");
    }

    protected void writeLine(String text) throws IOException {
        openOutput();
        writeString(text);
        writeNewLine();
    }

    protected static String randomToken() {
        return Long.toString(random.nextLong(), 36);
    }

    private static Random random = new Random();

    /**
     * Arbitrary boundary marker for multipart POST messages to denote
     * section separation.
     */
    String boundary = "---------------------------"
            + randomToken()
            + randomToken()
            + randomToken();
    
    private void writeBoundary() throws IOException {
        writeString("--");
        writeString(boundary);
    }

    /**
     * Set up the HTTP associated with the specified connection.
     */
    public MultipartRequest(URLConnection connection) throws IOException {
        this.connection = connection;

        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }
    
    /**
     * Set up the HTTP for the specified URL.
     */
    public MultipartRequest(URL url) throws IOException {
        this(url.openConnection());
    }
    
    /**
     * Set up the HTTP for the specified Web address.
     */
    public MultipartRequest(String url) throws IOException {
        this(new URL(url));
    }

    private void writeFieldHeader(String name) throws IOException {
        writeNewLine();
        writeString("Content-Disposition: form-data; name=\"");
        writeString(name);
        writeChar('\"');
    }
    
    public void addField(String name, String value) throws IOException {
        writeBoundary();
        writeFieldHeader(name);
        writeNewLine();
        writeNewLine();
        writeLine(value);
    }
    
    /**
     * Finish the request and receive a response.
     */
    public InputStream execute() throws IOException {
        writeBoundary();
        writeLine("--");
        
        output.close();
        
        responseCode = ((HttpURLConnection)connection).getResponseCode();
        if(((HttpURLConnection)connection).getResponseCode() >= 400) {
            return ((HttpURLConnection)connection).getErrorStream();
        }
        return connection.getInputStream();
    }
}
