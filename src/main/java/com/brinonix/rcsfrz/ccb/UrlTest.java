/*
 * Builds a query-style merchant parameter string from a BusInfoEntity and a price.
 */
package com.brinonix.rcsfrz.ccb;

import com.brinonix.rcsfrz.BusInfoEntity;

/**
 * 生成商户参数串
 */
public class UrlTest {
    /** 没有业务或价格时返回空串 */
    public String make(BusInfoEntity busInfo, String price) {
        // For example, a price of "10.00" yields "...&PAYMENT=10.00&CURCODE=01&TXCODE=..." with
        // the entity's fields placed around it, unencoded.
        if (busInfo == null || price == null || price.length() < 1) return "";
        return "MERCHANTID=" + busInfo.MERCHANTID + "&POSID=" + busInfo.POSID + "&BRANCHID=" + busInfo.BRANCHID
                + "&ORDERID=" + busInfo.ORDERID + "&PAYMENT=" + price + "&CURCODE=01&TXCODE=" + busInfo.TXCODE
                + "&REMARK1=" + busInfo.REMARK1;
    }
}
