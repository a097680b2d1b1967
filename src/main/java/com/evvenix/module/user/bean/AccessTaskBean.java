package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: 任务列表实体类
 */

public class AccessTaskBean extends BaseBean {

}
