/*
 * Holds a trip voucher's booking settings and classifies vouchers by type code and trip date. The
 * static helpers derive a type code from the voucher number's prefix and split "SR" vouchers into
 * two non-overlapping groups around the cutoff date in firstSummerNoRestrictDt: trips before it,
 * and trips on or after it. Instances carry booking codes, block times, a per-day trip limit,
 * validity info and allowed time ranges through plain accessors, and clone copies only part of
 * that state.
 */
package com.sellarel.ws.obj.doe;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

public class DoeTripVoucherObj {
private static final LocalDate firstSummerNoRestrictDt = LocalDate.of(2024, 8, 12);   // Summer
	
	/**
	 * Any number starting with "SR" maps to "SR"; every other number, including null, falls back
	 * to "RO", the same value the field defaults to.
	 */
	public static String parseVouchTypeCd(String vouchNum) {
		if( (vouchNum!=null) && vouchNum.startsWith("SR")) {
			return "SR";
		}else {
			return "RO";
		}
	}

	/**
	 * Uses the instance's stored type code, so a null vouchObj throws NullPointerException.
	 */
	public static boolean isOfType_SummerSchool(DoeTripVoucherObj vouchObj, LocalDate tripDt) {
		return isOfType_SummerSchool(vouchObj.getVouchTypeCd(), tripDt);
	}
	
	/**
	 * A null type code returns false. A null tripDt throws only when the code is "SR", because &&
	 * short-circuits. An "SR" trip the day before the cutoff is true here and false in
	 * isOfType_SummerSchoolEnd.
	 */
	public static boolean isOfType_SummerSchool(String vouchTypeCd, LocalDate tripDt) {
		if( "SR".equals(vouchTypeCd) && tripDt.isBefore(firstSummerNoRestrictDt)) {  // until 
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isOfType_SummerSchoolEnd(DoeTripVoucherObj vouchObj, LocalDate tripDt) {
		return isOfType_SummerSchoolEnd(vouchObj.getVouchTypeCd(), tripDt);
	}
	
	/**
	 * Uses !isBefore, so the cutoff day itself counts here. For an "SR" code with a non-null date,
	 * exactly one of the two checks is true.
	 */
	public static boolean isOfType_SummerSchoolEnd(String vouchTypeCd, LocalDate tripDt) {
		if( "SR".equals(vouchTypeCd) && !tripDt.isBefore(firstSummerNoRestrictDt)) {  // from 
			return true;
		}else {
			return false;
		}
	}

	// -----------------------------	
	
	private String vouchNum;
    private String bookCd;
    private String vouchDsplNum;
    private LocalTime bookBlockBeforeTm;
    private LocalTime bookBlockAfterTm;
	private Integer maxTripsPerDay;
	/**
	 * The no-arg constructor keeps this "RO" default, matching what parseVouchTypeCd assigns to
	 * non-"SR" numbers.
	 */
	private String vouchTypeCd = "RO";
	private String validDatesMsg;
	private Boolean isValidToday;
	
	//  specific time ranges that are allowed
	private List<DoeTimeRange> allowedTimes;
	
	public DoeTripVoucherObj() {
		
	}
	
	public DoeTripVoucherObj(String vouchTypeCd) {
		this.vouchTypeCd = vouchTypeCd;
	}

	/**
	 * Copies only the type code, the two numbers, the booking code and the block times.
	 * maxTripsPerDay, validDatesMsg, isValidToday and allowedTimes stay null in the copy.
	 */
	public DoeTripVoucherObj clone() {  // pick up same vouch type
		DoeTripVoucherObj obj = new DoeTripVoucherObj(vouchTypeCd);
		obj.setVouchNum(this.vouchNum);
		obj.setVouchDsplNum(this.vouchDsplNum);
		obj.setBookCd(this.bookCd);
		obj.setBookBlockBeforeTm(this.bookBlockBeforeTm);
		obj.setBookBlockAfterTm(this.bookBlockAfterTm);
		return obj;
	}
	
	public String getVouchNum() {
		return vouchNum;
	}

	public void setVouchNum(String vouchNum) {
		this.vouchNum = vouchNum;
	}

	public String getBookCd() {
		return bookCd;
	}

	public void setBookCd(String bookCd) {
		this.bookCd = bookCd;
	}

	public String getVouchDsplNum() {
		return vouchDsplNum;
	}

	public void setVouchDsplNum(String vouchDsplNum) {
		this.vouchDsplNum = vouchDsplNum;
	}

	public LocalTime getBookBlockBeforeTm() {
		return bookBlockBeforeTm;
	}

	public void setBookBlockBeforeTm(LocalTime bookBlockBeforeTm) {
		this.bookBlockBeforeTm = bookBlockBeforeTm;
	}

	public LocalTime getBookBlockAfterTm() {
		return bookBlockAfterTm;
	}

	public void setBookBlockAfterTm(LocalTime bookBlockAfterTm) {
		this.bookBlockAfterTm = bookBlockAfterTm;
	}

	public Integer getMaxTripsPerDay() {
		return maxTripsPerDay;
	}

	public void setMaxTripsPerDay(Integer maxTripsPerDay) {
		this.maxTripsPerDay = maxTripsPerDay;
	}

	public String getVouchTypeCd() {
		return vouchTypeCd;
	}

	public void setVouchTypeCd(String vouchTypeCd) {
		this.vouchTypeCd = vouchTypeCd;
	}

	public String getValidDatesMsg() {
		return validDatesMsg;
	}

	public void setValidDatesMsg(String validDatesMsg) {
		this.validDatesMsg = validDatesMsg;
	}

	public Boolean getIsValidToday() {
		return isValidToday;
	}

	public void setIsValidToday(Boolean isValidToday) {
		this.isValidToday = isValidToday;
	}

	public List<DoeTimeRange> getAllowedTimes() {
		return allowedTimes;
	}

	public void setAllowedTimes(List<DoeTimeRange> allowedTimes) {
		this.allowedTimes = allowedTimes;
	}

	
}
