package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the plain picture grid template.
 */
public class AGridViewFourBean extends BaseBean {

    /**
     * Null when absent; AGridViewFourAdapter takes this list and counts a null one as empty.
     */
    private ArrayList<AGridViewFourItemBean> data;

    public ArrayList<AGridViewFourItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<AGridViewFourItemBean> data) {
        this.data = data;
    }

    /**
     * One cell; the adapter shows pic and name, and id is not used there.
     */
    public static class AGridViewFourItemBean {

        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
