/*
 * Builds a multipart/form-data POST body from the parts a subclass returns from getFileParts, and
 * passes the raw NetworkResponse to the listener without parsing it. Volley calls
 * getBodyContentType and getBody on the same instance, so both read the one boundary field, which
 * keeps the header and the body in agreement.
 */
package app.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Posts multipart/form-data with one part per entry of getFileParts, keyed by the part name, and
 * hands the raw NetworkResponse to the listener.
 */
public class ImageUploadRequest extends Request<NetworkResponse> {

  /** One file of the form: its name, its bytes and their MIME type. */
  public static class FilePart {
    final String fileName;
    final byte[] content;
    final String mimeType;

    public FilePart(String fileName, byte[] content, String mimeType) {
      this.fileName = fileName;
      this.content = content;
      this.mimeType = mimeType;
    }
  }

  private final Response.Listener<NetworkResponse> listener;
  /**
   * Made once per request from a random UUID; it must stay the same between getBodyContentType and
   * getBody, or the receiver could not split the parts.
   */
  private final String boundary = "upload-" + UUID.randomUUID();

  public ImageUploadRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
  }

  /**
   * Subclasses override this to supply the parts; with null or an empty map the body is only the
   * closing boundary line.
   */
  protected Map<String, FilePart> getFileParts() {
    return null;
  }

  @Override
  public String getBodyContentType() {
    return "multipart/form-data;boundary=" + boundary;
  }

  @Override
  public byte[] getBody() {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try {
      Map<String, FilePart> parts = getFileParts();
      if (parts != null) {
        for (Map.Entry<String, FilePart> part : parts.entrySet()) {
          FilePart file = part.getValue();
          // For part photo with file a.jpg of type image/jpeg this writes --boundary and CRLF, the
          // Content-Disposition header naming photo and a.jpg, the Content-Type header, a blank
          // line, then the file bytes and a CRLF.
          body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                  + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.mimeType + "\r\n\r\n")
                  .getBytes(StandardCharsets.UTF_8));
          body.write(file.content);
          body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
      }
      body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return body.toByteArray();
  }

  @Override
  protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
    return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  protected void deliverResponse(NetworkResponse response) {
    listener.onResponse(response);
  }
}
