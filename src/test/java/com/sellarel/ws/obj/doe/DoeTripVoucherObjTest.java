/*
 * Checks DoeTripVoucherObj's voucher type rules: the type code parsed from a voucher number, the
 * summer-school cutoff date, and what clone carries over.
 */
package com.sellarel.ws.obj.doe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

public class DoeTripVoucherObjTest {

    @Test
    public void onlySrNumbersAreSummerRideVouchers() {
        assertEquals("SR", DoeTripVoucherObj.parseVouchTypeCd("SR1234"));
        // Only the exact prefix SR counts; RS and a null number both fall back to RO.
        assertEquals("RO", DoeTripVoucherObj.parseVouchTypeCd("RS1234"));
        assertEquals("RO", DoeTripVoucherObj.parseVouchTypeCd(null));
    }

    @Test
    public void summerSchoolEndsOnTheTwelfthOfAugust2024() {
        LocalDate before = LocalDate.of(2024, 8, 11);
        LocalDate on = LocalDate.of(2024, 8, 12);
        // The checks split at 12 August 2024: the 11th is summer school, the 12th is the end case;
        // both overloads take a code or a voucher.
        assertTrue(DoeTripVoucherObj.isOfType_SummerSchool("SR", before));
        assertFalse(DoeTripVoucherObj.isOfType_SummerSchool("SR", on));
        assertFalse(DoeTripVoucherObj.isOfType_SummerSchoolEnd("SR", before));
        assertTrue(DoeTripVoucherObj.isOfType_SummerSchoolEnd(new DoeTripVoucherObj("SR"), on));
        // A voucher made with no type code is not summer school.
        assertFalse(DoeTripVoucherObj.isOfType_SummerSchool(new DoeTripVoucherObj(), before));
    }

    @Test
    public void cloneKeepsTheTypeCodeAndTheNumbers() {
        DoeTripVoucherObj voucher = new DoeTripVoucherObj("SR");
        voucher.setVouchNum("SR77");
        voucher.setMaxTripsPerDay(2);
        DoeTripVoucherObj copy = voucher.clone();
        assertEquals("SR", copy.getVouchTypeCd());
        assertEquals("SR77", copy.getVouchNum());
        // The copy keeps type code and number, but maxTripsPerDay is expected to come back null.
        assertNull(copy.getMaxTripsPerDay());
    }
}
