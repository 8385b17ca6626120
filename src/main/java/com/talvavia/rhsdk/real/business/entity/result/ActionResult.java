package com.talvavia.rhsdk.real.business.entity.result;

/**
 * With no FieldKey fields, parseData returns early and data stays raw.
 */
public class ActionResult extends BaseResult<ActionResult> {
    /**
     * 标准类型 的结果
     * 不需要 做特殊处理 的 data 数据
     */
}
