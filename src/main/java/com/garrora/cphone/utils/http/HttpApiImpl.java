/*
 * Sends one HTTP request per call and returns the response body as a UTF-8 string. Pairs from
 * addParams collect in mParams until the next doHttpGet or doHttpPost, which consumes and clears
 * them, so an instance carries state between calls and add-then-send order matters. Both paths end
 * in execute, which builds a fresh client per request and turns any non-2xx status into an
 * exception.
 */
package com.garrora.cphone.utils.http;

import com.garrora.cphone.error.HttpStatusCodeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpApi over Apache httpclient. Added params go into the query of a GET and the form body of a
 * POST, then are cleared.
 */
public class HttpApiImpl implements HttpApi {

    private final List<NameValuePair> mParams = new ArrayList<NameValuePair>();

    public void addParams(String name, String value) {
        mParams.add(new BasicNameValuePair(name, value));
    }

    public String doHttpGet(String url) throws IOException, HttpStatusCodeException {
        if (!mParams.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(mParams, "UTF-8");
            mParams.clear();
        }
        return execute(new HttpGet(url));
    }

    public String doHttpPost(String url) throws IOException, HttpStatusCodeException {
        HttpPost post = new HttpPost(url);
        // The form entity is set even when no params were added, which gives an empty body.
        post.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
        // Params are cleared before sending, so a failed request does not carry them into the next
        // call.
        mParams.clear();
        return execute(post);
    }

    private String execute(HttpUriRequest request) throws IOException, HttpStatusCodeException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
        // false means a request that was already sent is not retried.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRY_COUNT, false));
        try {
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            // A 2xx response with no entity returns null; any other code throws with the code and
            // URI, such as "HTTP 404 for ...", and the body read here is dropped.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (code < 200 || code >= 300) {
                throw new HttpStatusCodeException("HTTP " + code + " for " + request.getURI());
            }
            return body;
        } finally {
            // Runs on success and failure alike, releasing the connections of this per-request
            // client.
            client.getConnectionManager().shutdown();
        }
    }
}
