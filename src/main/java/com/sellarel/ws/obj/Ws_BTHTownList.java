package com.sellarel.ws.obj;

import java.util.List;

/**
 * The towns, or the areas, that by-the-hour rides go to; listType says which list is filled.
 */
public class Ws_BTHTownList extends Ws_Base {

    public enum ListType {
        TOWN, AREA, EMPTY
    }

    /**
     * Read this first; the list it does not name may be null.
     */
    private ListType listType;
    private List<TownItem> townList;
    private List<PuDoLocType> areaList;

    public ListType getListType() {
        return listType;
    }

    public List<TownItem> getTownList() {
        return townList;
    }

    public List<PuDoLocType> getAreaList() {
        return areaList;
    }

    public static class TownItem {
        private String townDisplayId;
        private String townName;
        private String areaCd;

        public String getTownDisplayId() {
            return townDisplayId;
        }

        public String getTownName() {
            return townName;
        }

        public String getAreaCd() {
            return areaCd;
        }
    }

    /** An area (pickup or drop-off location type) with its dispatch zone. */
    public static class PuDoLocType {
        private String code;
        private String description;
        private Integer zoneId;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public Integer getZoneId() {
            return zoneId;
        }
    }
}
