package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class MiguUrlBean extends BaseBean {


}
