package com.seldatix.queryanalyzer;

public class QAConst {
	/**
	 * 옵션처리 플래그값 <li>MAX_NUM ( '*' )</li>
	 * <li>MIN_NUM ( '*' )</li>
	 * 
	 */
	public static final String MAX_NUM = "*"; 
	/**
	 * Same value as MAX_NUM, so the two flags cannot be told apart by value.
	 */
	public static final String MIN_NUM = "*";
	
	/**
	 * 모드 함수 용어의 종류값 <li>RANGE ( 0 )</li>
	 * <li>PRE_ADJUST ( 1 )</li>
	 * <li>PRE_NOT ( 2 )</li>
	 * <li>MATCH ( 3 )</li>
	 * <li>RANGE_SPLIT ( 4 )</li>
	 * 
	 */
	public static final int MODTYPE_RANGE = 0;
	public static final int MODTYPE_PRE_ADJUST = 1;
	public static final int MODTYPE_PRE_NOT = 2;
	public static final int MODTYPE_MATCH = 3;
	public static final int MODTYPE_RANGE_SPLIT = 4;
	
	/**
	 * 옵션 플래그값 <li>NOUSE_M2_SYNONYM ( 1 )</li>
	 * <li>USE_M2_SYNONYM ( 2 )</li>
	 * <li>PRE_LOADING ( 4 )</li>
	 * 
	 */
	public static final byte NOUSE_M2_SYNONYM = 0x01;
	/**
	 * Each option is a distinct bit, so options can be combined with | and tested with &.
	 */
	public static final byte USE_M2_SYNONYM = 0x02;
	public static final byte PRE_LOADING = 0x04;
	
}
