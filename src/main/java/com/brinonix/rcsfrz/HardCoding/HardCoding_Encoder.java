package com.brinonix.rcsfrz.HardCoding;

/**
 * 硬编码的编码器
 */
public class HardCoding_Encoder {
}
