// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: headers, query string, body parameters/files or a body entity of a request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final String charset;
    final List<String[]> headers = new ArrayList<String[]>();
    final List<String[]> queryStringParams = new ArrayList<String[]>();
    /** Body parts in order: {name, value} for text, {name, File|InputStream, length, fileName} for files. */
    final List<Object[]> bodyParams = new ArrayList<Object[]>();
    HttpEntity bodyEntity;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.add(new Object[]{key, file, file.length(), file.getName()});
    }

    public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
        bodyParams.add(new Object[]{key, stream, length, fileName});
    }

    /** The body is then this entity; body parameters are not sent. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    boolean hasFiles() {
        for (Object[] p : bodyParams) {
            if (p.length > 2) {
                return true;
            }
        }
        return false;
    }
}
