/*
 * Declares train reads and one IgnoreNull update; findAllTrainBySql takes full SQL with a limit
 * and offset instead of where and order by pieces.
 */
package com.yf.system.base.service;

import com.yf.system.base.train.Train;
import com.yf.system.base.trainpassenger.Trainpassenger;

import java.util.List;

/**
 * 火车票服务: 订单与乘车人.
 */
public interface ITrainService {

	List<Train> findAllTrain(String where, String orderby, int limit, int offset);

	List<Train> findAllTrainBySql(String sql, int limit, int offset);

	Train findTrain(long id);

	int updateTrainIgnoreNull(Train train);

	List<Trainpassenger> findAllTrainpassenger(String where, String orderby, int limit, int offset);
}
