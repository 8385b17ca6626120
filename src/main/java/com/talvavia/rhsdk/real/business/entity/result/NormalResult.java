package com.talvavia.rhsdk.real.business.entity.result;

/**
 * 标准类型 的结果
 * 不需要 做特殊处理 的 data 数据
 */

public class NormalResult extends BaseResult<NormalResult> {

}
