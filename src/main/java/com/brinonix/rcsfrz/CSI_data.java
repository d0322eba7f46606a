/*
 * Holds one user's record: identity, insurance type, candidate servers per carrier, the chosen
 * server in IP_PPD, the city, and a list of purchasable products filled through add_pay.
 */
package com.brinonix.rcsfrz;

import java.util.ArrayList;

/**
 * 用户数据
 */
public class CSI_data {
    /** 姓名, 手机号 */
    public String user_name = "", user_phone = "";
    /** 当前使用的服务器, 多IP */
    public String IP_PPD = "", ServerIp = "", ServerCMCC = "", ServerCUCC = "", ServerCTCC = "";
    /** 社保卡号, 险种, 二层服务器 */
    public String ACCOUNT_name = "", type_name = "", two_Service_port = "";
    /** 运营商提示信息 */
    public String IMEI_message = "", IsCarrierMsg = "";
    /**
     * When IsCarrieroperator is true, Method_General.SetIP_PPD picks a carrier-specific server
     * instead of ServerIp.
     */
    public boolean IsNeedPay = false, IsCarrieroperator = false;
    /** 险种类型 */
    public int csitype = 0;
    /** 服务器地区 */
    public String city = "", city_id = "";
    /** 可购买的服务 */
    public ArrayList<pay_data_c> pay_data = new ArrayList<>();

    /**
     * Stores the area code and resolves the city name through Method_General's city-code tool, so
     * Activity_Main.MG must already exist. An unknown code leaves city as the empty string rather
     * than null.
     */
    public void set_city(String areaCode) {
        city_id = areaCode;
        String name = Activity_Main.MG.City_Code.GetCityName(areaCode);
        city = name == null ? "" : name;
    }

    /**
     * Wraps the values in a pay_data_c and appends it; duplicates are kept in call order.
     */
    public void add_pay(int productid, String pname, double price, int cat_id, String areacode, String remarks,
                        int csitype, int scitype, int status, String startdate, String enddate) {
        pay_data.add(new pay_data_c(productid, pname, price, cat_id, areacode, remarks, csitype, scitype, status, startdate, enddate));
    }

    /** 商品 */
    public static class pay_data_c {
        public int productid, cat_id, csitype, scitype, status;
        public String pname, areacode, remarks, startdate, enddate;
        public double price;

        public pay_data_c(int productid, String pname, double price, int cat_id, String areacode, String remarks,
                          int csitype, int scitype, int status, String startdate, String enddate) {
            this.productid = productid;
            this.pname = pname;
            this.price = price;
            this.cat_id = cat_id;
            this.areacode = areacode;
            this.remarks = remarks;
            this.csitype = csitype;
            this.scitype = scitype;
            this.status = status;
            this.startdate = startdate;
            this.enddate = enddate;
        }
    }
}
