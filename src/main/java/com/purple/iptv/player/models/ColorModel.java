/*
 * A write-only holder of nine colour ints, set one by one. It has no getters, so the values leave
 * the object only through something that reads fields directly, such as a JSON serializer working
 * on the field names.
 */
package com.purple.iptv.player.models;

/** Theme colours handed to the recording plugin as JSON. */
public class ColorModel {

    /**
     * Each field holds a packed colour int as set by the caller. A field left unset stays 0, which
     * as an ARGB colour is fully transparent.
     */
    private int selected_color;
    private int unselected_btn_color;
    private int unselected_categoryList;
    private int selected_categoryList;
    private int secondary_text_color;
    private int color_dialog_bg;
    private int tab_selected;
    private int focused_color;
    private int focused_selected_color;

    public void setSelected_color(int selected_color) {
        this.selected_color = selected_color;
    }

    public void setUnselected_btn_color(int unselected_btn_color) {
        this.unselected_btn_color = unselected_btn_color;
    }

    public void setUnselected_categoryList(int unselected_categoryList) {
        this.unselected_categoryList = unselected_categoryList;
    }

    public void setSelected_categoryList(int selected_categoryList) {
        this.selected_categoryList = selected_categoryList;
    }

    public void setSecondary_text_color(int secondary_text_color) {
        this.secondary_text_color = secondary_text_color;
    }

    public void setColor_dialog_bg(int color_dialog_bg) {
        this.color_dialog_bg = color_dialog_bg;
    }

    public void setTab_selected(int tab_selected) {
        this.tab_selected = tab_selected;
    }

    public void setFocused_color(int focused_color) {
        this.focused_color = focused_color;
    }

    public void setFocused_selected_color(int focused_selected_color) {
        this.focused_selected_color = focused_selected_color;
    }
}
