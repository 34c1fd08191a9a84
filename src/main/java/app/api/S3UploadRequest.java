/*
 * Uploads one file with an HTTP PUT to an S3 URL, streaming it from disk in 32768-byte chunks and
 * counting the bytes sent. uploadToS3 sets the headers from the constructor's date, MD5, content
 * type and authorization, then writes the body. It then reads whichever response stream exists and
 * hands the status and body to sendBytes. The output stream is kept in a field while the body is
 * written, so closeStream can close it, and getBytesWritten reports progress so far.
 */
package app.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import app.client.common.Bandwidth;
import app.support.FileUtils;

public class S3UploadRequest extends BaseRequest {
    private String url;
    private String date;
    private File file;
    private String contentMd5;
    private String contentType;
    private String authorization;

    private OutputStream outputStream;
    private int bytesWritten = 0;

    public S3UploadRequest(
        String url,
        String date,
        File file,
        String contentMd5,
        String contentType,
        String authorization
    ) {
        this.url = url;
        this.date = date;
        this.file = file;
        this.contentMd5 = contentMd5;
        this.contentType = contentType;
        this.authorization = authorization;
    }

    public ApiResult uploadToS3()
    {
        log(getClass().getName());

        try
        {
            // The length is narrowed to int and used for both the streaming mode and the
            // Content-Length header, so both must agree with the bytes written below.
            int fileLength = (int)file.length();

            URL connectUrl = new URL(url);

            // Java 1.5 runtimes get a query parameter appended to the upload URL
            if (System.getProperty("java.version").startsWith("1.5"))
            {
                connectUrl = new URL(new StringBuffer().append(url).append("?v=").append("0").toString());
            }

            HttpURLConnection connection = (HttpURLConnection)connectUrl.openConnection();
            setFixedLength(connection, fileLength);
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("User-Agent", "Lumenframe Client");
            connection.setRequestProperty("Host", "s3.amazonaws.com");
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Content-Length", Integer.toString(fileLength));
            // Content-MD5 is sent only when non-empty. A null contentMd5 throws here, and the
            // catch returns code 100.
            if (contentMd5.length() > 0) connection.setRequestProperty("Content-MD5", contentMd5);
            connection.setRequestProperty("x-amz-acl", "public-read");
            connection.setRequestProperty("Authorization", authorization);

            outputStream = connection.getOutputStream();

            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buf = new byte[32768];
            int numRead;

            // The loop ends only when read returns -1. A 100000-byte file takes reads of 32768,
            // 32768, 32768 and 1696 bytes before that, and each chunk is added to bytesWritten and
            // to the Bandwidth upload total as it goes.
            do
            {
                numRead = fileInputStream.read(buf);

                if (numRead > 0)
                {
                    outputStream.write(buf, 0, numRead);
                    bytesWritten += numRead;
                    Bandwidth.getInstance().addUploaded(numRead);
                }
            } while (numRead >= 0);

            outputStream.close();
            // Clearing the field after the close makes any later closeStream call do nothing.
            outputStream = null;
            fileInputStream.close();

            byte[] body = null;

            try
            {
                // HttpURLConnection.getInputStream throws for error statuses; the empty catch then
                // lets the body be taken from getErrorStream instead.
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null)
                {
                    body = FileUtils.readStreamBytes(inputStream);
                    inputStream.close();
                }
            }
            catch (Throwable e)
            {
            }

            if (body == null)
            {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null)
                {
                    body = FileUtils.readStreamBytes(errorStream);
                    errorStream.close();
                }
            }

            sendBytes(Integer.toString(connection.getResponseCode()), body);

            if (connection.getResponseCode() < 300)
            {
                return new ApiResult(0);
            }
            else
            {
                return new ApiResult(100);
            }
        }
        catch (Throwable e)
        {
            return new ApiResult(100);
        }
    }

    // Enables streaming without buffering the body, where the runtime offers it
    private static void setFixedLength(HttpURLConnection connection, int length)
    {
        try
        {
            // The lookup is done by reflection so the call still compiles and runs where the
            // method is absent. There getMethod throws and the catch leaves the connection in its
            // default mode.
            Method method = connection.getClass().getMethod("setFixedLengthStreamingMode", new Class[] { Integer.TYPE });
            if (method != null) method.invoke(connection, new Object[] { new Integer(length) });
        }
        catch (Throwable e)
        {
            return;
        }
    }

    public int getBytesWritten()
    {
        return bytesWritten;
    }

    public void closeStream()
    {
        // Reading the field once means the null check and the close act on the same stream, even
        // if uploadToS3 clears the field meanwhile.
        OutputStream stream = outputStream;
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (Throwable e)
            {
            }
        }
    }
}
