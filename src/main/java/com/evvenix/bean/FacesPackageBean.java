package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of one face package as read from its package file.
 */
public class FacesPackageBean {
    /**
     * No initial value, so faces may be null.
     */
    private ArrayList<FaceBean> faces;

    public ArrayList<FaceBean> getFaces() {
        return faces;
    }

    public void setFaces(ArrayList<FaceBean> faces) {
        this.faces = faces;
    }
}
