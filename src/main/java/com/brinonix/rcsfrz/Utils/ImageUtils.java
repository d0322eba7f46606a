/*
 * Splits a byte buffer into length-prefixed records and returns them in order, stopping at the
 * first incomplete record.
 */
package com.brinonix.rcsfrz.Utils;

import java.util.ArrayList;

/**
 * 图片数据包: 每张图片为 4字节长度(大端) + 图片数据
 */
public class ImageUtils {
    public static ArrayList<byte[]> SplitDataPackage(byte[] data) {
        ArrayList<byte[]> list = new ArrayList<>();
        int pos = 0;
        // Null input gives an empty list; fewer than 4 remaining bytes end the loop.
        while (data != null && pos + 4 <= data.length) {
            int len = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            pos += 4;
            // A negative length (top bit set) or one running past the end stops parsing and keeps
            // the records read so far; bytes 00 00 00 03 followed by 3 bytes give one 3-byte
            // record.
            if (len < 0 || pos + len > data.length) break;
            byte[] image = new byte[len];
            System.arraycopy(data, pos, image, 0, len);
            list.add(image);
            pos += len;
        }
        return list;
    }
}
