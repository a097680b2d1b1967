package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * Description: 任务掌游宝广告语实体类
 */

public class TaskPalmBean extends BaseBean {

    /**
     * data : ["我的第一个A币从手游宝领取，想不到吧！","手游宝盆友向你推荐了龙族幻想，快去下载吧！","今天的头条长达40分钟，你手机上车了吗？","王者荣耀的边框你想買吗？#tag1#","想不想买漫威英雄？做个任务就能买了！#tag1#"]
     */

    public List<String> data;
}
