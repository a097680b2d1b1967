package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class AddAddressBean extends BaseBean {


}
