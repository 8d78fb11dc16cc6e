/*
 * Lists animation resource ids by name as static int fields, so code can pass an animation to
 * Android APIs without repeating the raw number. The values rise by one in alphabetical order of
 * name, apart from a single jump, and nothing in the class computes or changes them.
 */
package com.skt.tid;

public abstract class AnimationIds {
    /**
     * The fields are not final, so callers read them at run time instead of having them folded in
     * as compile-time constants.
     */
    public static int abc_fade_in = 2130771968;
    public static int abc_fade_out = 2130771969;
    public static int abc_grow_fade_in_from_bottom = 2130771970;
    public static int abc_popup_enter = 2130771971;
    public static int abc_popup_exit = 2130771972;
    public static int abc_shrink_fade_out_from_bottom = 2130771973;
    public static int abc_slide_in_bottom = 2130771974;
    public static int abc_slide_in_top = 2130771975;
    public static int abc_slide_out_bottom = 2130771976;
    public static int abc_slide_out_top = 2130771977;
    public static int abc_tooltip_enter = 2130771978;
    public static int abc_tooltip_exit = 2130771979;
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 2130771980;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 2130771981;
    public static int btn_checkbox_to_checked_icon_null_animation = 2130771982;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771983;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771984;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 2130771985;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 2130771986;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 2130771987;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771988;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 2130771989;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 2130771990;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771991;
    /**
     * The values jump here from 2130771991 to 2130772000, so no id should be derived by adding an
     * offset to another one.
     */
    public static int design_bottom_sheet_slide_in = 2130772000;
    public static int design_bottom_sheet_slide_out = 2130772001;
    public static int design_snackbar_in = 2130772002;
    public static int design_snackbar_out = 2130772003;
    public static int fido_combo_fade_in_dialog = 2130772004;
    public static int fido_combo_fade_out_activity = 2130772005;
    public static int fido_combo_fade_out_dialog = 2130772006;
    public static int fragment_fast_out_extra_slow_in = 2130772007;
    public static int mtrl_bottom_sheet_slide_in = 2130772008;
    public static int mtrl_bottom_sheet_slide_out = 2130772009;
    public static int mtrl_card_lowers_interpolator = 2130772010;
    /**
     * A field only names an id; turning it into an animation needs a Context, for example
     * AnimationUtils.loadAnimation(context, AnimationIds.progress_ani).
     */
    public static int progress_ani = 2130772011;
}
