package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

/** One album of an album list page. */
public class AlbumBean extends BaseBean {
}
