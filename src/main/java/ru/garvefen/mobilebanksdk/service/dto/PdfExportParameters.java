/*
 * Holds a string id and a Type, where Type maps CARD to 1 and ACCOUNT to 2. The constructor and
 * setType take the enum, but getType returns its integer code, so the enum is exposed only as a
 * number.
 */
package ru.garvefen.mobilebanksdk.service.dto;

import java.io.Serializable;

public class PdfExportParameters implements Serializable {

    private String id;
    private Type type;

    public PdfExportParameters(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type.toInt();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type implements Serializable{
        CARD(1), ACCOUNT(2);

        private int type;

        Type(int type) {
            this.type = type;
        }

        /**
         * Checks each constant in turn. Any value other than 1 or 2 returns null, so callers must
         * check the result.
         */
        public static Type fromInt(int type){
            for (Type value : Type.values()) {
                if(value.toInt() == type){
                    return value;
                }
            }

            return null;
        }

        public int toInt() {
            return type;
        }
    }
}
