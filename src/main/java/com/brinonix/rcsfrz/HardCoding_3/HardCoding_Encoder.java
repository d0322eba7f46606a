package com.brinonix.rcsfrz.HardCoding_3;

/**
 * 硬编码的编码器
 */
public class HardCoding_Encoder {
}
