package com.sellarel.jlimomapprototype.utils;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The service level map: for each service level code, the car classes (by company) that serve it.
 */
public final class CarClassUtils {

    /**
     * volatile so a map set on one thread is seen by readers on other threads; it is null until
     * first set.
     */
    private static volatile Map<String, Set<CarClassKey>> serviceLevelCarClassMap;

    private CarClassUtils() {
    }

    public static Map<String, Set<CarClassKey>> getServiceLevelCarClassMap() {
        return serviceLevelCarClassMap;
    }

    /**
     * Keeps the caller's map by reference, with no copy, and replaces the whole map at once.
     */
    public static void setServiceLevelCarClassMap(Map<String, Set<CarClassKey>> map) {
        serviceLevelCarClassMap = map;
    }

    /** A car class of one company; equal when both ids are. */
    public static class CarClassKey {
        private final String companyId;
        private final String carClassId;

        public CarClassKey(String companyId, String carClassId) {
            this.companyId = companyId;
            this.carClassId = carClassId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CarClassKey)) {
                return false;
            }
            CarClassKey other = (CarClassKey) o;
            return Objects.equals(companyId, other.companyId) && Objects.equals(carClassId, other.carClassId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two ids that equals compares, so keys behave in the map's sets;
            // either id may be null.
            return Objects.hash(companyId, carClassId);
        }
    }
}
