/*
 * Response wrapper whose only payload is a UserBean.UserMasterBean under the key
 * user_simply_info_of_phone.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;

/**
 * Description: 3方登录完成后返回的ThirdLoginEggBean实体
 */

public class ThirdLoginEggBean extends BaseBean {
	/**
	 * Reuses the shared user type rather than defining its own user fields.
	 */
	private UserBean.UserMasterBean user_simply_info_of_phone;

	public UserBean.UserMasterBean getUser_simply_info_of_phone() {
		return user_simply_info_of_phone;
	}

	public void setUser_simply_info_of_phone(UserBean.UserMasterBean user_simply_info_of_phone) {
		this.user_simply_info_of_phone = user_simply_info_of_phone;
	}
}
