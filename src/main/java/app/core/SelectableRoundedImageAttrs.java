/*
 * Holds a styleable attribute table for a rounded image view: the array lists attribute resource
 * IDs, and each index constant names the slot of one attribute in it, for reading values from a
 * TypedArray obtained with that array.
 */
package app.core;

public final class SelectableRoundedImageAttrs {
    public static final int[] SelectableRoundedImageView;
    public static final int SelectableRoundedImageView_android_scaleType;
    public static final int SelectableRoundedImageView_sriv_border_color;
    public static final int SelectableRoundedImageView_sriv_border_width;
    public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius;
    public static final int SelectableRoundedImageView_sriv_left_top_corner_radius;
    public static final int SelectableRoundedImageView_sriv_oval;
    public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius;
    public static final int SelectableRoundedImageView_sriv_right_top_corner_radius;

    static {
        // Order matters here: each index constant below must equal the slot its attribute fills,
        // e.g. the border colour index 1 refers to attrs[1].
        int[] attrs = new int[8];
        attrs[0] = 16843037;
        attrs[1] = 2130903533;
        attrs[2] = 2130903534;
        attrs[3] = 2130903535;
        attrs[4] = 2130903536;
        attrs[5] = 2130903537;
        attrs[6] = 2130903538;
        attrs[7] = 2130903539;
        SelectableRoundedImageView = attrs;
        // The indexes run from 0 to 7, one for each of the eight array slots, so reading past 7
        // would fall outside the array.
        SelectableRoundedImageView_android_scaleType = 0;
        SelectableRoundedImageView_sriv_border_color = 1;
        SelectableRoundedImageView_sriv_border_width = 2;
        SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        SelectableRoundedImageView_sriv_left_top_corner_radius = 4;
        SelectableRoundedImageView_sriv_oval = 5;
        SelectableRoundedImageView_sriv_right_bottom_corner_radius = 6;
        SelectableRoundedImageView_sriv_right_top_corner_radius = 7;
    }
}
