package com.yf.train;

/**
 * One train's route, times and remaining tickets per seat class, with every value held as a
 * string.
 */
public class NewTrain {
	
	private String to_station_name ;//到站名称
    private String station_train_code;//车次
    private String from_station_name ;//出发站名称
    private String start_time;//出发时间
    private String arrive_time;//到达时间
    private String lishi ;//历时
    private String zy_num;//一等座剩余票数
    private String ze_num;//二等座剩余票数
    private String swz_num;//商务座剩余票数 
    private String gr_num ;//高级软卧剩余票数
    private String rw_num ;//软卧剩余票数
    private String rz_num ;//软座剩余票数
    private String yw_num ;//硬卧剩余票数
    private String yz_num ;//硬座剩余票数
    private String tz_num ;//特等座剩余票数
    private String wz_num ;//无座剩余票数

}
