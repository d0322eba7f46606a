/*
 * Builds a province, city and county tree from the city.json asset and turns six-digit region
 * codes into place names. The constructor must read before it parses. initJsonData decodes the
 * asset as GB2312 into jsonObject. initDatas then walks its citylist array into Province_Module
 * lists holding Municipal_Module lists holding County_Module entries, and drops the JSON.
 * GetCityName searches that tree level by level, each level narrowed by the match above it, and
 * returns the city name followed by the county name.
 */
package com.brinonix.rcsfrz.Utils;

import com.brinonix.rcsfrz.Activity_Main;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市代码工具
 */

public class U_City_Code {
    private JSONObject jsonObject;
    /**
     * Filled once in the constructor, in file order; lookups take the first entry whose code
     * matches.
     */
    ArrayList<Province_Module> Province_l = new ArrayList<>();//数据

    /**
     * Name and code pair reused at every level of the tree.
     */
    public class City_Module {
        public City_Module(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String name;
        public String code;
    }

    public class Province_Module {
        public Province_Module(String name, String code) {
            Province = new City_Module(name, code);
        }

        City_Module Province;
        ArrayList<Municipal_Module> Municipal_l = new ArrayList<>();
    }

    public class Municipal_Module {

        public Municipal_Module(String name, String code) {
            Municipal = new City_Module(name, code);
        }

        City_Module Municipal;
        ArrayList<County_Module> County_l = new ArrayList<>();
    }

    public class County_Module {

        public County_Module(String name, String code) {
            County = new City_Module(name, code);
        }

        City_Module County;
    }


    public U_City_Code() {
        initJsonData();
        initDatas();
    }

    private void initJsonData() {//解析数据
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = Activity_Main.main_Activity.getAssets().open("city.json");
            int len;
            byte[] by = new byte[is.available()];
            while (-1 != (len = is.read(by))) {
                sb.append(new String(by, 0, len, "gb2312"));
            }
            is.close();
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            // On a read or parse failure jsonObject stays null, so initDatas then throws
            // NullPointerException from getJSONArray, which its JSONException handler does not
            // catch.
            e.printStackTrace();
        }
    }

    private void initDatas() {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                JSONArray jsonCity = null;
                try {
                    // A missing or non-array "c" leaves jsonCity null, giving the province an
                    // empty city list rather than aborting.
                    if (jsonP.has("c"))
                        jsonCity = jsonP.getJSONArray("c");
                } catch (Exception e) {
                }
                // A missing "p" or "i" throws JSONException, which stops the whole parse;
                // provinces already added stay, and the current one is lost.
                String provStr = jsonP.getString("p");
                String provStr_id = jsonP.getString("i");
                Province_Module Province = new Province_Module(provStr, provStr_id);
                if (jsonCity != null)
                    for (int c = 0; c < jsonCity.length(); c++) {
                        JSONObject jsonCy = jsonCity.getJSONObject(c);
                        JSONArray jsonArea = null;
                        try {
                            if (jsonCy.has("a"))
                                jsonArea = jsonCy.getJSONArray("a");
                        } catch (Exception e) {
                        }
                        String cityStr = jsonCy.getString("n");
                        String cityStr_id = jsonCy.getString("i");
                        Municipal_Module Municipal = new Municipal_Module(cityStr, cityStr_id);
                        if (jsonArea != null)
                            for (int a = 1; a < jsonArea.length() + 1; a++) {
                                JSONObject jsonAa = jsonArea.getJSONObject(a - 1);
                                String areaStr = jsonAa.getString("s");
                                String areaStr_id = jsonAa.getString("i");
                                County_Module County = new County_Module(areaStr, areaStr_id);
                                Municipal.County_l.add(County);
                            }
                        Province.Municipal_l.add(Municipal);
                    }
                Province_l.add(Province);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the module lists are kept after parsing.
        jsonObject = null;
    }

    public String GetCityName(String code) {
        // Any other length returns null; a null code throws NullPointerException here.
        if (code.length() == 6) {//如果长度算对
            String str_province = "", str_municipal = "", str_county = "";
            int province_n = -1, municipal_n = -1;
            // For "110105" the keys are "110000" for the province, "110100" for the city and
            // "110105" for the county.
            String str_province_code = code.substring(0, 2) + "0000";
            String str_municipal_code = code.substring(0, 4) + "00";
            String str_county_code = code.substring(0, 6);
            for (int i = 0; i < Province_l.size(); i++) {
                if (Province_l.get(i).Province.code.equals(str_province_code)) {
                    str_province = Province_l.get(i).Province.name;
                    province_n = i;
                    break;
                }
            }
            ArrayList<Municipal_Module> Municipal_l = null;
            if (province_n >= 0) {
                Municipal_l = Province_l.get(province_n).Municipal_l;
                for (int i = 0; i < Municipal_l.size(); i++) {
                    if (Municipal_l.get(i).Municipal.code.equals(str_municipal_code)) {
                        str_municipal = Municipal_l.get(i).Municipal.name;
                        municipal_n = i;
                        break;
                    }
                    // A city-level entry whose code equals the full code supplies the county name
                    // directly; the loop stops at the first entry matching either key, checking
                    // the city key first.
                    if (Municipal_l.get(i).Municipal.code.equals(str_county_code)) {
                        str_county = Municipal_l.get(i).Municipal.name;
                        break;
                    }
                }
            }
            // municipal_n is set only after a province match, so Municipal_l is non-null here.
            if (municipal_n >= 0) {
                Municipal_Module Municipal = Municipal_l.get(municipal_n);
                for (int i = 0; i < Municipal.County_l.size(); i++) {
                    if (Municipal.County_l.get(i).County.code.equals(str_county_code)) {
                        str_county = Municipal.County_l.get(i).County.name;
                        break;
                    }
                }
            }
            // The province name is found but not returned; each level not found adds "", so an
            // unknown province gives an empty string.
            return str_municipal + str_county;
        }
        return null;
    }

}
