/*
 * Sends the same merged form fields as CommonAsyncTask, but overrides contentType and writeBody so
 * the request body is multipart/form-data instead of URL-encoded. The base doInBackground calls
 * contentType() before writeBody(), and both read the one boundary field, so the header and the
 * body agree. Response handling and callbacks are inherited unchanged.
 */
package tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ImageAsyncFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;

/**
 * CommonAsyncTask sent as multipart/form-data: every field as a text part, plus the file at
 * imageFilePath under imageFieldName when the path is not null/empty and the file exists.
 */
public class ImageAsyncTask extends CommonAsyncTask {
    /**
     * Set once per task from the clock, so both overrides use the same value; the multipart format
     * requires that it not appear inside any part's content.
     */
    private final String boundary = "----MartFormBoundary" + System.currentTimeMillis();
    private final String imageFilePath;
    private final String imageFieldName;

    public ImageAsyncTask(Hashtable<String, String> postData, Hashtable<String, String> defaultParams,
                          String path, String baseUrl, IAsyncTask listener, String imageFilePath,
                          String imageFieldName) {
        super(postData, defaultParams, path, baseUrl, listener);
        this.imageFilePath = imageFilePath;
        this.imageFieldName = imageFieldName;
    }

    @Override
    protected String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    protected void writeBody(OutputStream out) throws IOException {
        // Each field becomes a text part: its header, a blank line, the value, then CRLF before
        // the next delimiter. Values are written raw in UTF-8, not URL-encoded as in the base
        // class.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            writePartHeader(out, field.getKey(), null, "text/plain; charset=UTF-8");
            out.write((field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        // A null or empty path, or a path that is not a regular file, skips the file part; the
        // request still goes out with the text fields.
        File file = imageFilePath == null || imageFilePath.isEmpty() ? null : new File(imageFilePath);
        if (file != null && file.isFile()) {
            // The type is guessed from the file name, for example photo.jpg gives image/jpeg; a
            // name with no known type falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            writePartHeader(out, imageFieldName, file.getName(), type == null ? "application/octet-stream" : type);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } finally {
                in.close();
            }
            // This CRLF separates the file bytes from the next delimiter.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter ends with two dashes, which the multipart format requires to mark
        // the end of the body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private void writePartHeader(OutputStream out, String name, String fileName, String type) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(name) + "\""
                + (fileName == null ? "" : "; filename=\"" + quote(fileName) + "\"")
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
    }

    private static String quote(String value) {
        // Percent-escapes quote, CR and LF so a name cannot close the quoted header value or start
        // a new header line, for example my"pic.jpg becomes my%22pic.jpg; a null name becomes
        // "null" through String.valueOf.
        return String.valueOf(value).replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }
}
