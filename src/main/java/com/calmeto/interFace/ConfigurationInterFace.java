package com.calmeto.interFace;

import com.calmeto.util.Configuration;

/**
 * ConfigurationInterFace 配置文件读取入口
 * 通过Configuration单例读取配置值
 */

public class ConfigurationInterFace {

  /**
   * getValue方法，根据Key读取相应Value
   *
   * @param key 此参数是读取配置文件值的关键字
   * @return 对应的配置值
   */
  public static String getValue(String key){
    // All lookups go through the single shared Configuration instance returned by getInstance().
    return Configuration.getInstance().getValue(key);
  }

}
