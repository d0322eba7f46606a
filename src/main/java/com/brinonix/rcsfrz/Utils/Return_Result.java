/*
 * Result holder; the shorter constructors chain to the four-argument one, filling a missing
 * message with an empty string and missing data slots with null, so the no-argument form gives
 * Code -1.
 */
package com.brinonix.rcsfrz.Utils;

/**
 * 返回结果Return_Result
 */
public class Return_Result {
    /**
     * The constructors do not check Code against these values.
     */
    public static final int Result_OK = 200;
    public static final int Result_fail = 400;
    public int Code = -1;
    public String Msg = "";
    public Object Data = null, Data2 = null;

    public Return_Result(int Code, String Msg, Object Data, Object Data2) {
        this.Code = Code;
        this.Msg = Msg;
        this.Data = Data;
        this.Data2 = Data2;
    }

    public Return_Result(int Code, String Msg, Object Data) {
        this(Code, Msg, Data, null);
    }

    public Return_Result(int Code, String Msg) {
        this(Code, Msg, null, null);
    }

    public Return_Result(int Code) {
        this(Code, "", null, null);
    }

    public Return_Result() {
        this(-1, "", null, null);
    }
}
