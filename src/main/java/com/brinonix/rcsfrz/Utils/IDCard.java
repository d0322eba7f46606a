/*
 * Checks an ID number's length, digits, birth date, region prefix and, for 18-character numbers,
 * the final check character. 15-digit numbers are widened to 17 by inserting 19 before the
 * two-digit birth year, so both forms share the date and region checks.
 */
package com.brinonix.rcsfrz.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验 (15位或18位)
 */
public class IDCard {
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10x98765432";

    /** 出生日期不是日期时抛出 ParseException */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null) return false;
        // Lower-casing lets an uppercase X check character match CHECK.
        String id = IDStr.toLowerCase();
        String body;
        // For 15 digits the birth part 491231 becomes 19491231; any other length fails.
        if (id.length() == 18) body = id.substring(0, 17);
        else if (id.length() == 15) body = id.substring(0, 6) + "19" + id.substring(6, 15);
        else return false;
        if (!body.matches("\\d+")) return false;
        // 出生日期
        String birthday = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Strict parsing throws ParseException for impossible dates such as 19990230, so the
        // caller gets the exception rather than false.
        Date date = format.parse(birthday);
        // Rejects birth dates in the future or before 1900.
        if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) return false;
        // 省份
        if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) return false;
        if (id.length() == 15) return true;
        // 校验码 (ISO 7064 MOD 11-2)
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * WEIGHT[i];
        // The weighted digit sum mod 11 indexes CHECK: remainder 0 expects 1, remainder 2 expects
        // x and remainder 10 expects 2.
        return CHECK.charAt(sum % 11) == id.charAt(17);
    }
}
