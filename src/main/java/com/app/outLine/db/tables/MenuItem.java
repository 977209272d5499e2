/*
 * Describes one menu entry by display name, icon value and a MenuEnum tag. The tag is exposed as
 * its string value, and MenuEnum can map such a string back to a constant.
 */
package com.app.outLine.db.tables;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuItem implements Serializable {

    private MenuEnum Menu_Enum;

    private String Menu_Name;
    private int Menu_Icon;

    public MenuItem() {
    }


    public MenuItem(String menu_Name, int menu_icon, MenuEnum menu_Enum) {
        this.Menu_Name = menu_Name;
        this.Menu_Enum = menu_Enum;
        this.Menu_Icon = menu_icon;
    }

    public String getMenu_Name() {
        return Menu_Name;
    }

    public void setMenu_Name(String menu_Name) {
        Menu_Name = menu_Name;
    }

    public int getMenu_Icon() {
        return Menu_Icon;
    }

    public void setMenu_Icon(int menu_Icon) {
        Menu_Icon = menu_Icon;
    }

    /**
     * Returns the string value rather than the constant, and an empty string when no tag is set.
     */
    public String getMenu_Enum() {
        return Menu_Enum == null ? "" : Menu_Enum.getValue();
    }

    public void setMenu_Enum(MenuEnum menu_Enum) {
        Menu_Enum = menu_Enum;
    }


    public enum MenuEnum {
        /**
         * Each value string equals the constant's own name, so a value from getMenu_Enum maps back
         * to the same constant. The exception is the empty string, which becomes ABOUT_US.
         */
        ABOUT_US("ABOUT_US"),
        CALL_US("CALL_US"),
        CONTACT_US("CONTACT_US"),
        CHANGE_LANGUAGE("CHANGE_LANGUAGE"),
        SHARE_THE_APPLICATION("SHARE_THE_APPLICATION"),
        RATING_Application("RATING_Application")

       ;

        private String mValue;

        MenuEnum(String value) {
            mValue = value;
        }

        /**
         * Scans the constants in order; a string that matches no value, null included, falls back
         * to ABOUT_US via getDefault.
         */
        static MenuEnum mapValueToEnum(String value) {
            for (MenuEnum me : MenuEnum.values()) {
                if (me.getValue().equals(value)) {
                    return me;
                }
            }
            return MenuEnum.getDefault();
        }

        public String getValue() {
            return mValue;
        }

        static MenuEnum getDefault() {
            return MenuEnum.ABOUT_US;
        }
    }
}
