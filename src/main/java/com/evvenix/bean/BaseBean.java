package com.evvenix.bean;

import java.io.Serializable;

/**
 * Base of every bean that BaseDao.parseJsonObject fills from a server reply: the reply's
 * code and message, plus the fields that list and item beans share.
 */
public class BaseBean implements Serializable {

    /**
     * Server result code as text, "200" on success.
     */
    private String code;
    private String message;
    /**
     * id is shared by item beans; a reply without one leaves it null.
     */
    private String id;
    /**
     * Page size the server uses for list replies.
     */
    private int list_size;
    /**
     * Whatever the caller attached to the request, handed back with the bean.
     */
    private Object params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
