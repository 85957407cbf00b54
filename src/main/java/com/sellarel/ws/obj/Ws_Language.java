package com.sellarel.ws.obj;

/**
 * A language the app can be shown in (the languages file that ships with the app lists them).
 */
public class Ws_Language {
    private String code;
    private String name;
    private int version;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Version can be written here, but this class has no getter for it.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
