/*
 * Holds named integer identifiers for user-interface strings as static int fields, in ascending
 * numeric order. Callers read the fields directly, and no methods or shared mutable state exist.
 */
package app.ui.strings;

public final class StringIds {
	/**
	 * Fields with an inline literal are compile-time constants, so javac copies their values into
	 * any class that reads them, and such classes must be recompiled if a value here changes.
	 */
	public static final int abc_action_bar_home_description = 2131558400;
	public static final int abc_action_bar_up_description = 2131558401;
	public static final int abc_action_menu_overflow_description = 2131558402;
	public static final int abc_action_mode_done = 2131558403;
	public static final int abc_activity_chooser_view_see_all = 2131558404;
	public static final int abc_activitychooserview_choose_application = 2131558405;
	public static final int abc_capital_off = 2131558406;
	public static final int abc_capital_on = 2131558407;
	public static final int abc_menu_alt_shortcut_label = 2131558408;
	public static final int abc_menu_ctrl_shortcut_label = 2131558409;
	public static final int abc_menu_delete_shortcut_label = 2131558410;
	public static final int abc_menu_enter_shortcut_label = 2131558411;
	public static final int abc_menu_function_shortcut_label = 2131558412;
	public static final int abc_menu_meta_shortcut_label = 2131558413;
	public static final int abc_menu_shift_shortcut_label = 2131558414;
	public static final int abc_menu_space_shortcut_label = 2131558415;
	public static final int abc_menu_sym_shortcut_label = 2131558416;
	public static final int abc_prepend_shortcut_label = 2131558417;
	public static final int abc_search_hint = 2131558418;
	public static final int abc_searchview_description_clear = 2131558419;
	public static final int abc_searchview_description_query = 2131558420;
	public static final int abc_searchview_description_search = 2131558421;
	public static final int abc_searchview_description_submit = 2131558422;
	public static final int abc_searchview_description_voice = 2131558423;
	public static final int abc_shareactionprovider_share_with = 2131558424;
	public static final int abc_shareactionprovider_share_with_application = 2131558425;
	public static final int abc_toolbar_collapse_description = 2131558426;
	/**
	 * The numbering jumps here from 2131558426 to 2131558479, while both runs on either side step
	 * by one.
	 */
	public static final int search_menu_title = 2131558479;
	public static final int status_bar_notification_info_overflow = 2131558480;
	public static final int ucrop_crop = 2131558481;
	public static final int ucrop_error_input_data_is_absent = 2131558482;
	public static final int ucrop_label_edit_photo = 2131558483;
	/**
	 * As a blank final, this field must be assigned exactly once by the static initializer below.
	 * Since it is not a constant expression, it cannot serve as a switch case label.
	 */
	public static final int ucrop_label_original;
	public static final int ucrop_menu_crop = 2131558485;
	public static final int ucrop_mutate_exception_hint = 2131558486;
	public static final int ucrop_rotate = 2131558487;
	public static final int ucrop_scale = 2131558488;

	// Assigned here rather than inline, so the value is not a compile-time constant
	static {
		// This value falls into the sequence between its neighbours, 2131558483 and 2131558485.
		ucrop_label_original = 2131558484;
	}
}
