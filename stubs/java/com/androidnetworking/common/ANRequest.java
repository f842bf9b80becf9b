/*
 * Replacement for the Fast Android Networking library: builds a GET, POST or multipart request and
 * sends it synchronously through OkHttp.
 */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParameters = new LinkedHashMap<>();
    private final Map<String, String> bodyParameters = new LinkedHashMap<>();
    private final Map<String, File> multipartFiles = new LinkedHashMap<>();
    private JSONObject jsonBody;

    private ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * Gives the answer's body on a 2xx status; otherwise an error with the status and body, or
     * with code 0 when the request could not be made.
     */
    public ANResponse<String> executeForString() {
        try (Response response = CLIENT.newCall(toRequest()).execute()) {
            String body = response.body().string();
            if (response.isSuccessful()) {
                return new ANResponse<>(body, null);
            }
            return new ANResponse<>(null, new ANError(response.code(), body, response.message()));
        } catch (Exception e) {
            return new ANResponse<>(null, new ANError(0, null, e.toString()));
        }
    }

    private Request toRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            httpUrl.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        if (method.equals("POST")) {
            request.post(postBody());
        } else if (method.equals("UPLOAD")) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> file : multipartFiles.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(OCTET_STREAM, file.getValue()));
            }
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                multipart.addFormDataPart(parameter.getKey(), parameter.getValue());
            }
            request.post(multipart.build());
        }
        return request.build();
    }

    private RequestBody postBody() {
        if (jsonBody != null) {
            return RequestBody.create(JSON, jsonBody.toString());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
            form.add(parameter.getKey(), parameter.getValue());
        }
        return form.build();
    }

    /**
     * The members that every kind of request takes.
     */
    abstract static class Builder<B extends Builder<B>> {

        final ANRequest request;

        Builder(String method, String url) {
            request = new ANRequest(method, url);
        }

        abstract B self();

        /**
         * Ignores the tag, unlike Fast Android Networking, which keeps it so requests can be
         * cancelled by tag.
         */
        public B setTag(Object tag) {
            return self();
        }

        /**
         * Ignores the priority, unlike the library, which uses it to order queued requests.
         */
        public B setPriority(Priority priority) {
            return self();
        }

        public B addHeaders(Map<String, String> headers) {
            request.headers.putAll(headers);
            return self();
        }

        public ANRequest build() {
            return request;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        GetRequestBuilder self() {
            return this;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> queryParameters) {
            request.queryParameters.putAll(queryParameters);
            return this;
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {

        public PostRequestBuilder(String url) {
            super("POST", url);
        }

        PostRequestBuilder self() {
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            request.jsonBody = jsonObject;
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameters) {
            request.bodyParameters.putAll(bodyParameters);
            return this;
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {

        public MultiPartBuilder(String url) {
            super("UPLOAD", url);
        }

        MultiPartBuilder self() {
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> multipartFiles) {
            request.multipartFiles.putAll(multipartFiles);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> multipartParameters) {
            request.bodyParameters.putAll(multipartParameters);
            return this;
        }
    }
}
