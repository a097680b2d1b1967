package com.evvenix.advert.bean;

/**
 * One report request: its address, method (url_get, url_post, url_header), query and headers.
 */
public class RequestDetailObject {

    private String uri;
    private String type;
    /**
     * Query parameters and headers each come as one string, not a map, so they have to be split
     * into pairs before a request can carry them.
     */
    private String query_string_parameters;
    private String header;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuery_string_parameters() {
        return query_string_parameters;
    }

    public void setQuery_string_parameters(String query_string_parameters) {
        this.query_string_parameters = query_string_parameters;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
