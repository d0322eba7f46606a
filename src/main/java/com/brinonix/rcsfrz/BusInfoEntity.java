package com.brinonix.rcsfrz;

import java.io.Serializable;

/**
 * 支付业务信息
 */
public class BusInfoEntity implements Serializable {
    /** 商户代码, 柜台代码, 分行代码 */
    public String MERCHANTID = "", POSID = "", BRANCHID = "";
    /** 订单号, 交易码, 备注 */
    public String ORDERID = "", TXCODE = "", REMARK1 = "";
}
