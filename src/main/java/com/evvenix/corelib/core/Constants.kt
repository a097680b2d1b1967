package com.evvenix.corelib.core

//查询排位积分
const val LEADER_BOARDS_REQUEST = "leader_boards_request"
//ACROSS游戏角色请求标识
const val ROLE_REQUEST = "role_request"
//搜索用户请求
const val SEARCH_USER_REQUEST = "search_user_request"
//执行搜索请求
const val DO_SEARCH_REQUEST = "do_search_request"
//执行绑定和解绑操作
const val BIND_DATA_REQUEST = "bind_data_request"
