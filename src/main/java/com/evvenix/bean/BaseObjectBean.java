package com.evvenix.bean;

/**
 * A reply whose data is read as a plain JSON value.
 */
public class BaseObjectBean extends BaseBean {
    /**
     * The runtime type of data depends on how the reply's JSON value was parsed.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
