/*
 * Declares no members of its own and only extends BaseBean as a separate type.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

public class AccessTaskBean extends BaseBean {

}
