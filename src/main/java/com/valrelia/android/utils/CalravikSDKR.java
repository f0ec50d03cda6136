/*
 * Resolves resource ids by name at run time for drawables, animations, colors, dimensions, view
 * ids, layouts, strings, styles and attrs, calling Resources.getIdentifier once for each field.
 * init stores the Resources object and package name in two static fields. Each nested class reads
 * them in its static initializer, which the JVM runs the first time any field of that class is
 * touched, and which resolves every name in that class at once. So init must run before any nested
 * class is first touched, or that initializer dereferences a null Resources. A name with no
 * matching resource of the given type leaves its field at 0 instead of throwing. toast() is a
 * separate factory that returns a new ToastUtil on each call.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 运行时按名称查找资源 id
 */

public final class CalravikSDKR {
    /**
     * Public and not final, so any code can read or replace it. Each nested class reads it only
     * while its own static initializer runs. Once a class has loaded, replacing this object
     * changes none of that class's ids. If it is still null when a nested class first loads, the
     * first getIdentifier call throws NullPointerException inside the initializer. The JVM reports
     * that as ExceptionInInitializerError, and every later touch of the same class fails with
     * NoClassDefFoundError for the rest of the process.
     */
    public static Resources resources;
    /**
     * Passed as the defPackage argument of every lookup, so names are searched in this package.
     * Only init assigns it, so before init it is null for every nested class that loads early.
     */
    private static String packageName;

    /**
     * Call this before the first access to any field of a nested class, usually once during
     * startup. A second call replaces both statics, but a nested class keeps the ids from its
     * first load; only nested classes not yet touched see the new values. A null context throws
     * NullPointerException at getResources before either field is written, so the class state
     * stays as it was.
     */
    public static void init(Context context) {
        // Written before the package name. If getPackageName throws, resources already holds the
        // new object while packageName keeps its old value.
        resources = context.getResources();
        // getPackageName gives the application package of the context. Every lookup below searches
        // that package, which includes library resources merged into the app at build time.
        packageName = context.getPackageName();
    }

    /**
     * Toasts that any thread may show.
     */
    public static ToastUtil toast() {
        // Builds a fresh instance on each call; nothing is cached or shared between calls. This
        // method reads neither static field itself, so it does not depend on init the way the
        // nested classes do.
        return new ToastUtil();
    }

    /**
     * One drawable id per field, all resolved together on the first touch of any field here.
     * Fields are static and not final, so they are not constant expressions. They cannot appear as
     * switch case labels or annotation values, and another class can overwrite one at run time.
     */
    public static final class drawable {
        /**
         * The defType used by every lookup in this class. It must stay above the fields that read
         * it: static initializers run in textual order, and a simple-name read of a static field
         * declared further down is rejected by the compiler as an illegal forward reference.
         */
        private static String name = "drawable";
        /**
         * Example of the pattern every field follows: with packageName holding the app package,
         * this asks for drawable/valrelia_agreement_topbar there and stores its id. If no drawable
         * has that exact name, the field stays 0 and no exception is raised until something tries
         * to load id 0.
         */
        public static int valrelia_agreement_topbar = resources.getIdentifier("valrelia_agreement_topbar", name, packageName);
        /**
         * The base name and its _nor and _press variants on the next two lines are three
         * independent lookups; none of the ids is derived from another. Removing one resource
         * zeroes only its own field.
         */
        public static int valrelia_back_topbar_btn = resources.getIdentifier("valrelia_back_topbar_btn", name, packageName);
        public static int valrelia_back_topbar_btn_nor = resources.getIdentifier("valrelia_back_topbar_btn_nor", name, packageName);
        public static int valrelia_back_topbar_btn_press = resources.getIdentifier("valrelia_back_topbar_btn_press", name, packageName);
        public static int valrelia_bottom = resources.getIdentifier("valrelia_bottom", name, packageName);
        /**
         * The _nor and _press variants below follow the same rule: each is resolved on its own,
         * and any subset of the three may be 0.
         */
        public static int valrelia_btn_login = resources.getIdentifier("valrelia_btn_login", name, packageName);
        public static int valrelia_btn_login_nor = resources.getIdentifier("valrelia_btn_login_nor", name, packageName);
        public static int valrelia_btn_login_press = resources.getIdentifier("valrelia_btn_login_press", name, packageName);
        public static int valrelia_btn_pressed = resources.getIdentifier("valrelia_btn_pressed", name, packageName);
        /**
         * Resolved separately from the login drawables above, even where the names share a stem.
         */
        public static int valrelia_btn_reg = resources.getIdentifier("valrelia_btn_reg", name, packageName);
        public static int valrelia_btn_reg_nor = resources.getIdentifier("valrelia_btn_reg_nor", name, packageName);
        public static int valrelia_btn_reg_press = resources.getIdentifier("valrelia_btn_reg_press", name, packageName);
        /**
         * valrelia_btn_pressed and valrelia_btn_unpressed are two names, each with its own lookup
         * result.
         */
        public static int valrelia_btn_unpressed = resources.getIdentifier("valrelia_btn_unpressed", name, packageName);
        /**
         * valrelia_checkbox and valrelia_checkbox_click resolve to separate ids; a missing click
         * drawable does not affect the plain one.
         */
        public static int valrelia_checkbox = resources.getIdentifier("valrelia_checkbox", name, packageName);
        public static int valrelia_checkbox_click = resources.getIdentifier("valrelia_checkbox_click", name, packageName);
        public static int valrelia_drawable_embtn = resources.getIdentifier("valrelia_drawable_embtn", name, packageName);
        public static int valrelia_drawable_inputbg = resources.getIdentifier("valrelia_drawable_inputbg", name, packageName);
        public static int valrelia_fc = resources.getIdentifier("valrelia_fc", name, packageName);
        /**
         * The horizontal and vertical divider names are looked up one by one; this class imposes
         * no rule that both exist.
         */
        public static int valrelia_float_menu_horizontal_divider = resources.getIdentifier("valrelia_float_menu_horizontal_divider", name, packageName);
        public static int valrelia_float_menu_vertical_divider = resources.getIdentifier("valrelia_float_menu_vertical_divider", name, packageName);
        /**
         * drawable.valrelia_frame is a drawable. attr.frame looks up valrelia_switchButton_frame,
         * so the two never share an id.
         */
        public static int valrelia_frame = resources.getIdentifier("valrelia_frame", name, packageName);
        /**
         * The back and close icons each come in a plain, _nor and _press name, six separate
         * lookups in all. A value of 0 in one does not zero the others.
         */
        public static int valrelia_icon_back = resources.getIdentifier("valrelia_icon_back", name, packageName);
        public static int valrelia_icon_back_nor = resources.getIdentifier("valrelia_icon_back_nor", name, packageName);
        public static int valrelia_icon_back_press = resources.getIdentifier("valrelia_icon_back_press", name, packageName);
        public static int valrelia_icon_close = resources.getIdentifier("valrelia_icon_close", name, packageName);
        public static int valrelia_icon_close_nor = resources.getIdentifier("valrelia_icon_close_nor", name, packageName);
        public static int valrelia_icon_close_press = resources.getIdentifier("valrelia_icon_close_press", name, packageName);
        /**
         * drawable.valrelia_icon_email and its siblings are drawables. The id class has icon_email
         * and similar names without the prefix, which are view ids and resolve on their own.
         */
        public static int valrelia_icon_email = resources.getIdentifier("valrelia_icon_email", name, packageName);
        public static int valrelia_icon_error = resources.getIdentifier("valrelia_icon_error", name, packageName);
        public static int valrelia_icon_info = resources.getIdentifier("valrelia_icon_info", name, packageName);
        public static int valrelia_icon_password = resources.getIdentifier("valrelia_icon_password", name, packageName);
        public static int valrelia_icon_user = resources.getIdentifier("valrelia_icon_user", name, packageName);
        /**
         * valrelia_input, valrelia_input_click and valrelia_input_focus are three names with no
         * shared lookup.
         */
        public static int valrelia_input = resources.getIdentifier("valrelia_input", name, packageName);
        public static int valrelia_input_click = resources.getIdentifier("valrelia_input_click", name, packageName);
        public static int valrelia_input_focus = resources.getIdentifier("valrelia_input_focus", name, packageName);
        /**
         * The _high variant on the next line is a separate resource name, not a qualifier;
         * resource qualifiers such as density are applied later, when the drawable itself is
         * loaded.
         */
        public static int valrelia_inputbg_normal = resources.getIdentifier("valrelia_inputbg_normal", name, packageName);
        public static int valrelia_inputbg_normal_high = resources.getIdentifier("valrelia_inputbg_normal_high", name, packageName);
        /**
         * The same name is looked up as a drawable here. The same name under anim, string and
         * style gives separate fields in those classes.
         */
        public static int valrelia_loading = resources.getIdentifier("valrelia_loading", name, packageName);
        /**
         * valrelia_mask is a drawable. attr.mask in the attr class looks up
         * valrelia_switchButton_mask, a different name of a different type.
         */
        public static int valrelia_mask = resources.getIdentifier("valrelia_mask", name, packageName);
        public static int valrelia_pic_del = resources.getIdentifier("valrelia_pic_del", name, packageName);
        public static int valrelia_pic_tipsbg_thin = resources.getIdentifier("valrelia_pic_tipsbg_thin", name, packageName);
        public static int valrelia_pic_warn = resources.getIdentifier("valrelia_pic_warn", name, packageName);
        public static int valrelia_toast_back = resources.getIdentifier("valrelia_toast_back", name, packageName);
        /**
         * The three corners_shape names below are looked up one by one; each id is 0 on its own if
         * its file is absent.
         */
        public static int valrelia_corners_shape_activity = resources.getIdentifier("valrelia_corners_shape_activity", name, packageName);
        public static int valrelia_corners_shape_dialog = resources.getIdentifier("valrelia_corners_shape_dialog", name, packageName);
        public static int valrelia_corners_shape_image = resources.getIdentifier("valrelia_corners_shape_image", name, packageName);
        /**
         * Uses no valrelia_ prefix, so this picks up whatever ic_launcher drawable the merged app
         * resources hold under packageName.
         */
        public static int ic_launcher = resources.getIdentifier("ic_launcher", name, packageName);
        /**
         * valrelia_img_change and valrelia_delete resolve independently. valrelia_pic_del above is
         * yet another name with its own id.
         */
        public static int valrelia_img_change = resources.getIdentifier("valrelia_img_change", name, packageName);
        public static int valrelia_delete = resources.getIdentifier("valrelia_delete", name, packageName);

        /**
         * Looked up like the rest. A field here that a caller uses without checking for 0 throws
         * Resources.NotFoundException at the point where the drawable is loaded.
         */
        public static int valrelia_default_head = resources.getIdentifier("valrelia_default_head", name, packageName);

        /**
         * This drawable and the other pop_tel_code drawables below share only a name stem with
         * id.valrelia_pop_tel_code_* and layout.valrelia_pop_tel_code_*. Because each lookup is
         * scoped by its type, their ids never coincide through this code.
         */
        public static int valrelia_pop_tel_code_root_layout_layerlist = resources.getIdentifier("valrelia_pop_tel_code_root_layout_layerlist", name, packageName);
        /**
         * valrelia_bg_input is unrelated to valrelia_drawable_inputbg and valrelia_inputbg_normal
         * above; each is its own name.
         */
        public static int valrelia_bg_input = resources.getIdentifier("valrelia_bg_input", name, packageName);
        public static int valrelia_pop_tel_code_root_shape = resources.getIdentifier("valrelia_pop_tel_code_root_shape", name, packageName);
        public static int valrelia_pop_tel_code_item_layerlist = resources.getIdentifier("valrelia_pop_tel_code_item_layerlist", name, packageName);
        /**
         * The looked-up string is the field name exactly as written, so a rename of the resource
         * file must change both the string and, for readability, the field.
         */
        public static int valrelia_pop_tel_code_item_last_selctor = resources.getIdentifier("valrelia_pop_tel_code_item_last_selctor", name, packageName);
    }

    /**
     * Animation ids. This class loads on its own first touch, so using anim does not trigger the
     * drawable lookups. A failure while anim loads leaves the other nested classes unaffected.
     */
    public static final class anim {
        /**
         * Same rule as the drawable class: this must stay above the fields that read it.
         */
        private static String name = "anim";
        public static int valrelia_animate_progress = resources.getIdentifier("valrelia_animate_progress", name, packageName);
        /**
         * from_left, from_right, to_left, to_right, from_top and to_top are six separate lookups.
         * The code pairs none of them, so any one can be 0 while its counterpart is set.
         */
        public static int valrelia_from_left = resources.getIdentifier("valrelia_from_left", name, packageName);
        public static int valrelia_from_right = resources.getIdentifier("valrelia_from_right", name, packageName);
        /**
         * The name valrelia_loading also appears under drawable, string and style. Each lookup is
         * scoped by its type, so the four fields hold different ids, or 0 independently.
         */
        public static int valrelia_loading = resources.getIdentifier("valrelia_loading", name, packageName);
        public static int valrelia_to_left = resources.getIdentifier("valrelia_to_left", name, packageName);
        public static int valrelia_to_right = resources.getIdentifier("valrelia_to_right", name, packageName);
        /**
         * The _top pair was added to the same class and resolves the same way, by exact name under
         * type anim.
         */
        public static int valrelia_from_top = resources.getIdentifier("valrelia_from_top", name, packageName);
        public static int valrelia_to_top = resources.getIdentifier("valrelia_to_top", name, packageName);
    }

    /**
     * These are ids of color resources, not ARGB values. Getting the color takes a further
     * Resources or Context call with the id, and a 0 id at that call throws
     * Resources.NotFoundException.
     */
    public static final class color {
        /**
         * defType for the color lookups; it stays above the fields for the same ordering reason as
         * in drawable.
         */
        private static String name = "color";
        /**
         * Lookups match the name exactly as written here, mixed case included, so the declared
         * color must use the same spelling.
         */
        public static int valrelia_BgColor = resources.getIdentifier("valrelia_BgColor", name, packageName);
        public static int valrelia_text_info_color = resources.getIdentifier("valrelia_text_info_color", name, packageName);
        public static int valrelia_TextColorBlack = resources.getIdentifier("valrelia_TextColorBlack", name, packageName);
        public static int valrelia_TextColorGray = resources.getIdentifier("valrelia_TextColorGray", name, packageName);
        public static int valrelia_TextColorWhite = resources.getIdentifier("valrelia_TextColorWhite", name, packageName);
        /**
         * Unprefixed lookup, kept alongside valrelia_ToastBgColor on the next line. The two are
         * separate resources, and either one can be 0 on its own.
         */
        public static int ToastBgColor = resources.getIdentifier("ToastBgColor", name, packageName);
        public static int valrelia_ToastBgColor = resources.getIdentifier("valrelia_ToastBgColor", name, packageName);
        /**
         * Resolved separately from both toast background colors above.
         */
        public static int valrelia_ToastTextColorWhite = resources.getIdentifier("valrelia_ToastTextColorWhite", name, packageName);
        public static int valrelia_btn_color = resources.getIdentifier("valrelia_btn_color", name, packageName);
        public static int valrelia_custom_dialog_bg = resources.getIdentifier("valrelia_custom_dialog_bg", name, packageName);
        public static int valrelia_gray = resources.getIdentifier("valrelia_gray", name, packageName);
        public static int valrelia_main_bg = resources.getIdentifier("valrelia_main_bg", name, packageName);
        public static int valrelia_screen_bg_color = resources.getIdentifier("valrelia_screen_bg_color", name, packageName);
        public static int valrelia_service_text_color = resources.getIdentifier("valrelia_service_text_color", name, packageName);
        /**
         * Looked up like every other color. A 0 here only surfaces when the color is read.
         */
        public static int valrelia_test_color = resources.getIdentifier("valrelia_test_color", name, packageName);
        public static int valrelia_text_color = resources.getIdentifier("valrelia_text_color", name, packageName);
        public static int valrelia_text_title_color = resources.getIdentifier("valrelia_text_title_color", name, packageName);
        public static int valrelia_thin_color = resources.getIdentifier("valrelia_thin_color", name, packageName);
        public static int valrelia_title_bar = resources.getIdentifier("valrelia_title_bar", name, packageName);
        /**
         * valrelia_trans_color, valrelia_transparent and valrelia_dcn_transparent are three
         * different names and may resolve to three different ids or to 0 each.
         */
        public static int valrelia_trans_color = resources.getIdentifier("valrelia_trans_color", name, packageName);
        public static int valrelia_transparent = resources.getIdentifier("valrelia_transparent", name, packageName);
        public static int valrelia_white = resources.getIdentifier("valrelia_white", name, packageName);
        public static int valrelia_dcn_transparent = resources.getIdentifier("valrelia_dcn_transparent", name, packageName);
        public static int valrelia_text_name_color = resources.getIdentifier("valrelia_text_name_color", name, packageName);
    }

    /**
     * Dimension ids. Turning one into pixels takes a later Resources call with the id, so a 0
     * fails there and not here.
     */
    public static final class dimen {
        private static String name = "dimen";
        /**
         * These two names have no valrelia_ prefix, so they resolve against any resource of that
         * name in the merged app resources.
         */
        public static int activity_horizontal_margin = resources.getIdentifier("activity_horizontal_margin", name, packageName);
        public static int activity_vertical_margin = resources.getIdentifier("activity_vertical_margin", name, packageName);
        /**
         * Resolved under the same defType as the two margins above, but by its prefixed name, so
         * it never collides with them.
         */
        public static int valrelia_text_size = resources.getIdentifier("valrelia_text_size", name, packageName);
    }

    /**
     * View ids, looked up with type "id". A layout or ids file must declare the exact name for the
     * field to be nonzero. These are plain static ints, not constants, so they cannot be case
     * labels in a switch over View.getId(); comparisons need if/else. The class initializes on
     * first touch, resolving every id below in one pass.
     */
    public static final class id {
        /**
         * The first six fields pass the literal "id" because name is declared further down. Naming
         * it here would be an illegal forward reference and fail to compile. Moving name above
         * them would let them use it with the same result.
         */
        public static int valrelia_login_pwdDel = resources.getIdentifier("valrelia_login_pwdDel", "id", packageName);
        public static int valrelia_license_titleLayout = resources.getIdentifier("valrelia_license_titleLayout", "id", packageName);
        public static int valrelia_errorTipLayout = resources.getIdentifier("valrelia_errorTipLayout", "id", packageName);
        public static int valrelia_reset_pw_mask_view = resources.getIdentifier("valrelia_reset_pw_mask_view", "id", packageName);
        public static int valrelia_license_btn_confirm = resources.getIdentifier("valrelia_license_btn_confirm", "id", packageName);
        /**
         * string.valrelia_license_tip looks up the same name under type string. The two ids are
         * unrelated, and either can be 0 while the other is set.
         */
        public static int valrelia_license_tip = resources.getIdentifier("valrelia_license_tip", "id", packageName);
        /**
         * Declared after six fields, which therefore use the literal instead. Every field from
         * here down passes this value. It equals the literal above, so both groups search the same
         * type.
         */
        private static String name = "id";
        /**
         * Unprefixed. string.action_settings asks for the same name under type string and gets its
         * own result.
         */
        public static int action_settings = resources.getIdentifier("action_settings", name, packageName);
        /**
         * ProgressBar01 and ProgressBar02 are two names looked up independently.
         */
        public static int valrelia_ProgressBar01 = resources.getIdentifier("valrelia_ProgressBar01", name, packageName);
        public static int valrelia_ProgressBar02 = resources.getIdentifier("valrelia_ProgressBar02", name, packageName);
        public static int valrelia_Submit_reg = resources.getIdentifier("valrelia_Submit_reg", name, packageName);
        /**
         * The three agreement view ids resolve separately from layout.valrelia_activity_agreement
         * and string.valrelia_agreement. They share a stem but not a type.
         */
        public static int valrelia_agreement_titler_title = resources.getIdentifier("valrelia_agreement_titler_title", name, packageName);
        public static int valrelia_agreement_webView = resources.getIdentifier("valrelia_agreement_webView", name, packageName);
        public static int valrelia_agreement_title_close = resources.getIdentifier("valrelia_agreement_title_close", name, packageName);
        /**
         * valrelia_buttonLogin and valrelia_buttonReg are view ids. The login and register
         * drawables in the drawable class are other resources entirely.
         */
        public static int valrelia_buttonLogin = resources.getIdentifier("valrelia_buttonLogin", name, packageName);
        public static int valrelia_buttonReg = resources.getIdentifier("valrelia_buttonReg", name, packageName);
        public static int valrelia_button_activate = resources.getIdentifier("valrelia_button_activate", name, packageName);
        public static int valrelia_login_point_determine = resources.getIdentifier("valrelia_login_point_determine", name, packageName);
        public static int valrelia_button_oneClickLogin = resources.getIdentifier("valrelia_button_oneClickLogin", name, packageName);
        public static int valrelia_button_coupon = resources.getIdentifier("valrelia_button_coupon", name, packageName);
        public static int valrelia_checkBoxRemeberPassword = resources.getIdentifier("valrelia_checkBoxRemeberPassword", name, packageName);
        public static int valrelia_textview_oneClickLogin_Info = resources.getIdentifier("valrelia_textview_oneClickLogin_Info", name, packageName);
        public static int valrelia_textview_coupon_title = resources.getIdentifier("valrelia_textview_coupon_title", name, packageName);
        public static int valrelia_textview_coupon_item = resources.getIdentifier("valrelia_textview_coupon_item", name, packageName);
        public static int valrelia_textview_coupon_time = resources.getIdentifier("valrelia_textview_coupon_time", name, packageName);
        public static int valrelia_textview_oneClickLogin_switchUser = resources.getIdentifier("valrelia_textview_oneClickLogin_switchUser", name, packageName);
        /**
         * The captcha, password and username edit ids for login and register are five separate
         * names; each is 0 on its own if no layout declares it.
         */
        public static int valrelia_edit_captcha = resources.getIdentifier("valrelia_edit_captcha", name, packageName);
        public static int valrelia_edit_password_login = resources.getIdentifier("valrelia_edit_password_login", name, packageName);
        public static int valrelia_edit_password_reg = resources.getIdentifier("valrelia_edit_password_reg", name, packageName);
        public static int valrelia_edit_username_login = resources.getIdentifier("valrelia_edit_username_login", name, packageName);
        public static int valrelia_edit_username_reg = resources.getIdentifier("valrelia_edit_username_reg", name, packageName);
        public static int valrelia_edit_activate = resources.getIdentifier("valrelia_edit_activate", name, packageName);
        public static int valrelia_errorLinearLayout = resources.getIdentifier("valrelia_errorLinearLayout", name, packageName);
        /**
         * ErrorIcon, ErrorMessage and ErrorRetry are looked up one by one. This class does not
         * enforce that they sit in the same layout.
         */
        public static int valrelia_id_ErrorIcon = resources.getIdentifier("valrelia_id_ErrorIcon", name, packageName);
        public static int valrelia_id_ErrorMessage = resources.getIdentifier("valrelia_id_ErrorMessage", name, packageName);
        public static int valrelia_id_ErrorRetry = resources.getIdentifier("valrelia_id_ErrorRetry", name, packageName);
        public static int valrelia_id_button = resources.getIdentifier("valrelia_id_button", name, packageName);
        public static int valrelia_id_buttonBack = resources.getIdentifier("valrelia_id_buttonBack", name, packageName);
        public static int valrelia_id_buttonLayout = resources.getIdentifier("valrelia_id_buttonLayout", name, packageName);
        public static int valrelia_id_emailLayout = resources.getIdentifier("valrelia_id_emailLayout", name, packageName);
        public static int valrelia_id_loginInputLayout = resources.getIdentifier("valrelia_id_loginInputLayout", name, packageName);
        public static int valrelia_id_passwordLayout = resources.getIdentifier("valrelia_id_passwordLayout", name, packageName);
        public static int valrelia_id_regInputLayout = resources.getIdentifier("valrelia_id_regInputLayout", name, packageName);
        /**
         * toastImg and toastText are view ids only. The layout that declares them is
         * layout.valrelia_layout_toast_custom, which must declare them for these to be nonzero.
         */
        public static int valrelia_id_toastImg = resources.getIdentifier("valrelia_id_toastImg", name, packageName);
        public static int valrelia_id_toastText = resources.getIdentifier("valrelia_id_toastText", name, packageName);
        public static int valrelia_id_usernameLayout = resources.getIdentifier("valrelia_id_usernameLayout", name, packageName);
        public static int valrelia_layoutLoading = resources.getIdentifier("valrelia_layoutLoading", name, packageName);
        public static int valrelia_layoutWeb = resources.getIdentifier("valrelia_layoutWeb", name, packageName);
        public static int valrelia_linearLayoutLoad = resources.getIdentifier("valrelia_linearLayoutLoad", name, packageName);
        /**
         * valrelia_loginLayout and valrelia_login_main below are distinct names with distinct ids.
         */
        public static int valrelia_loginLayout = resources.getIdentifier("valrelia_loginLayout", name, packageName);
        public static int valrelia_oneClickLoginLayout = resources.getIdentifier("valrelia_oneClickLoginLayout", name, packageName);
        public static int valrelia_couponLayout = resources.getIdentifier("valrelia_couponLayout", name, packageName);
        public static int valrelia_loginTitlebar = resources.getIdentifier("valrelia_loginTitlebar", name, packageName);
        public static int valrelia_login_ScrollView = resources.getIdentifier("valrelia_login_ScrollView", name, packageName);
        public static int valrelia_login_usernameDel = resources.getIdentifier("valrelia_login_usernameDel", name, packageName);
        public static int valrelia_registerLayout = resources.getIdentifier("valrelia_registerLayout", name, packageName);
        public static int valrelia_register_ScrollView = resources.getIdentifier("valrelia_register_ScrollView", name, packageName);
        /**
         * The register delete, switch and layout ids below each resolve independently of the login
         * and reset-password ids with similar stems.
         */
        public static int valrelia_register_captchaDel = resources.getIdentifier("valrelia_register_captchaDel", name, packageName);
        public static int valrelia_register_passwordLayout = resources.getIdentifier("valrelia_register_passwordLayout", name, packageName);
        public static int valrelia_register_switchImg = resources.getIdentifier("valrelia_register_switchImg", name, packageName);
        public static int valrelia_register_usernameDel = resources.getIdentifier("valrelia_register_usernameDel", name, packageName);
        public static int valrelia_register_usernameLayout = resources.getIdentifier("valrelia_register_usernameLayout", name, packageName);
        public static int valrelia_activateLayout = resources.getIdentifier("valrelia_activateLayout", name, packageName);
        public static int valrelia_switchBtn = resources.getIdentifier("valrelia_switchBtn", name, packageName);
        /**
         * The four title ids are separate lookups under type id. layout.valrelia_title is the
         * layout of that name and has its own id.
         */
        public static int valrelia_title_back = resources.getIdentifier("valrelia_title_back", name, packageName);
        public static int valrelia_title_close = resources.getIdentifier("valrelia_title_close", name, packageName);
        public static int valrelia_title_content = resources.getIdentifier("valrelia_title_content", name, packageName);
        public static int valrelia_title_logo = resources.getIdentifier("valrelia_title_logo", name, packageName);
        public static int valrelia_tvloading = resources.getIdentifier("valrelia_tvloading", name, packageName);
        public static int valrelia_webView = resources.getIdentifier("valrelia_webView", name, packageName);
        public static int valrelia_webpage_content_titler_root = resources.getIdentifier("valrelia_webpage_content_titler_root", name, packageName);
        /**
         * These five icon_ ids have no valrelia_ prefix, so they match any view id of that exact
         * name in the merged resources. They differ from drawable.valrelia_icon_email and similar,
         * which are drawables.
         */
        public static int icon_email = resources.getIdentifier("icon_email", name, packageName);
        public static int icon_password = resources.getIdentifier("icon_password", name, packageName);
        public static int icon_register_password = resources.getIdentifier("icon_register_password", name, packageName);
        public static int icon_register_user = resources.getIdentifier("icon_register_user", name, packageName);
        public static int icon_user = resources.getIdentifier("icon_user", name, packageName);
        /**
         * valrelia_switchImg differs from valrelia_register_switchImg above and the _uname,
         * reset_pwd and upgrade variants below; each is its own lookup.
         */
        public static int valrelia_switchImg = resources.getIdentifier("valrelia_switchImg", name, packageName);
        public static int valrelia_textview_login_toursitLogin = resources.getIdentifier("valrelia_textview_login_toursitLogin", name, packageName);
        public static int valrelia_textview_login_forgetPwd = resources.getIdentifier("valrelia_textview_login_forgetPwd", name, packageName);
        /**
         * The captcha image, edit and login ids resolve separately from valrelia_edit_captcha
         * above, although the names overlap.
         */
        public static int valrelia_captcha_img = resources.getIdentifier("valrelia_captcha_img", name, packageName);
        public static int valrelia_captcha_edit = resources.getIdentifier("valrelia_captcha_edit", name, packageName);
        public static int valrelia_captcha_login = resources.getIdentifier("valrelia_captcha_login", name, packageName);
        public static int valrelia_captchaLayout = resources.getIdentifier("valrelia_captchaLayout", name, packageName);
        public static int valrelia_touristLayout = resources.getIdentifier("valrelia_touristLayout", name, packageName);
        /**
         * The tourist view ids below are looked up by exact name; any one missing from the layouts
         * yields 0 without affecting the rest.
         */
        public static int valrelia_id_tourist_pay_up = resources.getIdentifier("valrelia_id_tourist_pay_up", name, packageName);
        public static int valrelia_tourist_name = resources.getIdentifier("valrelia_tourist_name", name, packageName);
        public static int valrelia_id_tourist_wel_up = resources.getIdentifier("valrelia_id_tourist_wel_up", name, packageName);
        public static int valrelia_id_tourist_switch = resources.getIdentifier("valrelia_id_tourist_switch", name, packageName);
        public static int valrelia_id_tourist_enter = resources.getIdentifier("valrelia_id_tourist_enter", name, packageName);
        public static int valrelia_id_welcome_name = resources.getIdentifier("valrelia_id_welcome_name", name, packageName);
        public static int valrelia_id_welcome_change = resources.getIdentifier("valrelia_id_welcome_change", name, packageName);
        public static int valrelia_touristPointLayout = resources.getIdentifier("valrelia_touristPointLayout", name, packageName);
        public static int valrelia_login_point_reg_success = resources.getIdentifier("valrelia_login_point_reg_success", name, packageName);
        public static int valrelia_login_point_upgrade_success = resources.getIdentifier("valrelia_login_point_upgrade_success", name, packageName);
        /**
         * The same name as layout.valrelia_login_main. Here it is a view id, there a layout, and
         * the two lookups return different numbers.
         */
        public static int valrelia_login_main = resources.getIdentifier("valrelia_login_main", name, packageName);
        public static int valrelia_id_more_user = resources.getIdentifier("valrelia_id_more_user", name, packageName);
        /**
         * The userauto item ids are matched exactly as written, so each string here must equal the
         * id declared in the item layout.
         */
        public static int valrelia_id_item_userauto_user = resources.getIdentifier("valrelia_id_item_userauto_user", name, packageName);
        public static int valrelia_id_item_useraotu_del = resources.getIdentifier("valrelia_id_item_useraotu_del", name, packageName);
        public static int valrelia_id_username_list = resources.getIdentifier("valrelia_id_username_list", name, packageName);
        public static int valrelia_id_username_ll = resources.getIdentifier("valrelia_id_username_ll", name, packageName);
        public static int valrelia_id_welcome_avatar = resources.getIdentifier("valrelia_id_welcome_avatar", name, packageName);
        public static int valrelia_id_welcome_container = resources.getIdentifier("valrelia_id_welcome_container", name, packageName);
        /**
         * valrelia_id_reg_area_rl and valrelia_id_reg_area_name resolve independently; one may be
         * 0 while the other is set.
         */
        public static int valrelia_id_reg_area_rl = resources.getIdentifier("valrelia_id_reg_area_rl", name, packageName);
        public static int valrelia_id_reg_area_name = resources.getIdentifier("valrelia_id_reg_area_name", name, packageName);
        public static int valrelia_titleLayout = resources.getIdentifier("valrelia_titleLayout", name, packageName);
        public static int valrelia_areaLayout = resources.getIdentifier("valrelia_areaLayout", name, packageName);
        public static int valrelia_authenticationLayout = resources.getIdentifier("valrelia_authenticationLayout", name, packageName);
        public static int valrelia_pointLayout = resources.getIdentifier("valrelia_pointLayout", name, packageName);
        /**
         * The notice content, image and button ids and the notice layout id are four separate
         * lookups.
         */
        public static int valrelia_id_notice_content = resources.getIdentifier("valrelia_id_notice_content", name, packageName);
        public static int valrelia_id_notice_img = resources.getIdentifier("valrelia_id_notice_img", name, packageName);
        public static int valrelia_id_notice_btn = resources.getIdentifier("valrelia_id_notice_btn", name, packageName);
        public static int valrelia_id_noticeLayout = resources.getIdentifier("valrelia_id_noticeLayout", name, packageName);
        public static int valrelia_id_register_obtain = resources.getIdentifier("valrelia_id_register_obtain", name, packageName);
        public static int valrelia_id_other_reg = resources.getIdentifier("valrelia_id_other_reg", name, packageName);
        /**
         * The _uname register ids mirror the register ids above by name only. Each is resolved on
         * its own, so the two sets can differ in which entries are 0.
         */
        public static int valrelia_edit_username_reg_uname = resources.getIdentifier("valrelia_edit_username_reg_uname", name, packageName);
        public static int valrelia_register_usernameDel_uname = resources.getIdentifier("valrelia_register_usernameDel_uname", name, packageName);
        public static int valrelia_edit_password_reg_uname = resources.getIdentifier("valrelia_edit_password_reg_uname", name, packageName);
        public static int valrelia_register_switchImg_uname = resources.getIdentifier("valrelia_register_switchImg_uname", name, packageName);
        public static int valrelia_Submit_reg_uname = resources.getIdentifier("valrelia_Submit_reg_uname", name, packageName);
        public static int valrelia_unameRegisterLayout = resources.getIdentifier("valrelia_unameRegisterLayout", name, packageName);
        public static int valrelia_id_point_determine = resources.getIdentifier("valrelia_id_point_determine", name, packageName);
        /**
         * The reset-password ids below form their own group of lookups under type id.
         * layout.valrelia_reset_pwd is the layout of a similar name.
         */
        public static int valrelia_edit_username_reset_pwd = resources.getIdentifier("valrelia_edit_username_reset_pwd", name, packageName);
        public static int valrelia_reset_pwd_usernameDel = resources.getIdentifier("valrelia_reset_pwd_usernameDel", name, packageName);
        public static int valrelia_edit_captcha_reset_pwd = resources.getIdentifier("valrelia_edit_captcha_reset_pwd", name, packageName);
        public static int valrelia_id_reset_pwd_obtain = resources.getIdentifier("valrelia_id_reset_pwd_obtain", name, packageName);
        public static int valrelia_reset_pwd_captchaDel = resources.getIdentifier("valrelia_reset_pwd_captchaDel", name, packageName);
        public static int valrelia_edit_password_reset_pwd = resources.getIdentifier("valrelia_edit_password_reset_pwd", name, packageName);
        public static int valrelia_reset_pwd_switchImg = resources.getIdentifier("valrelia_reset_pwd_switchImg", name, packageName);
        public static int valrelia_determine_reset_pwd = resources.getIdentifier("valrelia_determine_reset_pwd", name, packageName);
        public static int valrelia_resetPwdLayout = resources.getIdentifier("valrelia_resetPwdLayout", name, packageName);
        /**
         * The bind ids resolve independently of the upgrade ids that follow, even where the names
         * match apart from bind and upgrade.
         */
        public static int valrelia_edit_username_bind = resources.getIdentifier("valrelia_edit_username_bind", name, packageName);
        public static int valrelia_edit_password_bind = resources.getIdentifier("valrelia_edit_password_bind", name, packageName);
        public static int valrelia_submit_bind = resources.getIdentifier("valrelia_submit_bind", name, packageName);
        public static int valrelia_bind_usernameDel = resources.getIdentifier("valrelia_bind_usernameDel", name, packageName);
        public static int valrelia_textview_bind_toursitUpgrade = resources.getIdentifier("valrelia_textview_bind_toursitUpgrade", name, packageName);
        public static int valrelia_textview_bind_forgetPwd = resources.getIdentifier("valrelia_textview_bind_forgetPwd", name, packageName);
        /**
         * Dialog ids resolved like the rest. valrelia_custom_dialog_cancel and
         * valrelia_custom_dialog_retry further down are other names.
         */
        public static int valrelia_dialog_close = resources.getIdentifier("valrelia_dialog_close", name, packageName);
        public static int valrelia_bind_confirm = resources.getIdentifier("valrelia_bind_confirm", name, packageName);
        public static int valrelia_bind_cancel = resources.getIdentifier("valrelia_bind_cancel", name, packageName);
        public static int valrelia_dialog_message = resources.getIdentifier("valrelia_dialog_message", name, packageName);
        /**
         * The upgrade ids below are looked up by the exact strings shown; each needs a matching id
         * declaration to be nonzero.
         */
        public static int valrelia_edit_username_upgrade = resources.getIdentifier("valrelia_edit_username_upgrade", name, packageName);
        public static int valrelia_upgrade_usernameDel = resources.getIdentifier("valrelia_upgrade_usernameDel", name, packageName);
        public static int valrelia_edit_captcha_upgrade = resources.getIdentifier("valrelia_edit_captcha_upgrade", name, packageName);
        public static int valrelia_id_upgrade_obtain = resources.getIdentifier("valrelia_id_upgrade_obtain", name, packageName);
        public static int valrelia_upgrade_captchaDel = resources.getIdentifier("valrelia_upgrade_captchaDel", name, packageName);
        public static int valrelia_edit_password_upgrade = resources.getIdentifier("valrelia_edit_password_upgrade", name, packageName);
        public static int valrelia_upgrade_switchImg = resources.getIdentifier("valrelia_upgrade_switchImg", name, packageName);
        public static int valrelia_Submit_upgrade = resources.getIdentifier("valrelia_Submit_upgrade", name, packageName);
        /**
         * Each tourist layout id here is a separate view id name, not the id of a layout file; the
         * layout class holds those.
         */
        public static int valrelia_touristUpgradeLayout = resources.getIdentifier("valrelia_touristUpgradeLayout", name, packageName);
        public static int valrelia_touristBindLayout = resources.getIdentifier("valrelia_touristBindLayout", name, packageName);
        public static int valrelia_touristWelLayout = resources.getIdentifier("valrelia_touristWelLayout", name, packageName);
        public static int valrelia_touristMainLayout = resources.getIdentifier("valrelia_touristMainLayout", name, packageName);
        public static int valrelia_tourist_pay_name = resources.getIdentifier("valrelia_tourist_pay_name", name, packageName);
        public static int valrelia_touristCaptchaLayout = resources.getIdentifier("valrelia_touristCaptchaLayout", name, packageName);
        public static int valrelia_touristPayLayout = resources.getIdentifier("valrelia_touristPayLayout", name, packageName);
        /**
         * The three gameout ids resolve one by one under type id.
         */
        public static int valrelia_id_gameout_img = resources.getIdentifier("valrelia_id_gameout_img", name, packageName);
        public static int valrelia_id_gameout_out = resources.getIdentifier("valrelia_id_gameout_out", name, packageName);
        public static int valrelia_id_gameout_forum = resources.getIdentifier("valrelia_id_gameout_forum", name, packageName);
        /**
         * The first and second layout ids and the ids after them are separate lookups; none is
         * computed from another.
         */
        public static int valrelia_id_reg_firstLayout = resources.getIdentifier("valrelia_id_reg_firstLayout", name, packageName);
        public static int valrelia_id_reg_secondLayout = resources.getIdentifier("valrelia_id_reg_secondLayout", name, packageName);
        public static int valrelia_edit_nicename_reg = resources.getIdentifier("valrelia_edit_nicename_reg", name, packageName);
        public static int valrelia_id_reg_btn_next = resources.getIdentifier("valrelia_id_reg_btn_next", name, packageName);
        public static int valrelia_id_txt_tel_reg = resources.getIdentifier("valrelia_id_txt_tel_reg", name, packageName);
        public static int valrelia_register_get_captchaLayout = resources.getIdentifier("valrelia_register_get_captchaLayout", name, packageName);
        public static int valrelia_register_submitLayout = resources.getIdentifier("valrelia_register_submitLayout", name, packageName);
        public static int valrelia_activity_registerLayout = resources.getIdentifier("valrelia_activity_registerLayout", name, packageName);
        /**
         * The checkbox and agreement ids below each match one exact name; the three
         * checkboxAgreeLayout variants are three independent ids.
         */
        public static int valrelia_id_checkboxAgree_custom = resources.getIdentifier("valrelia_id_checkboxAgree_custom", name, packageName);
        public static int valrelia_id_buttonAgreement_custom = resources.getIdentifier("valrelia_id_buttonAgreement_custom", name, packageName);
        public static int valrelia_id_checkboxAgreeLayout_register_submit = resources.getIdentifier("valrelia_id_checkboxAgreeLayout_register_submit", name, packageName);
        public static int valrelia_id_checkboxAgreeLayout_register_uname = resources.getIdentifier("valrelia_id_checkboxAgreeLayout_register_uname", name, packageName);
        public static int valrelia_id_checkboxAgreeLayout_tourist_upgrade = resources.getIdentifier("valrelia_id_checkboxAgreeLayout_tourist_upgrade", name, packageName);
        /**
         * The authentication ids below are matched exactly as written, each resolved on its own.
         */
        public static int valrelia_edit_authentication_name = resources.getIdentifier("valrelia_edit_authentication_name", name, packageName);
        public static int valrelia_edit_authentication_id_number = resources.getIdentifier("valrelia_edit_authentication_id_number", name, packageName);
        public static int valrelia_authentication_submit = resources.getIdentifier("valrelia_authentication_submit", name, packageName);
        public static int valrelia_authentication_nameDel = resources.getIdentifier("valrelia_authentication_nameDel", name, packageName);
        public static int valrelia_authentication_id_numberDel = resources.getIdentifier("valrelia_authentication_id_numberDel", name, packageName);
        /**
         * Carries a bagamesdk_ prefix instead of valrelia_. The lookup uses the string exactly as
         * written, so the declared id must match it.
         */
        public static int bagamesdk_auth_success_comfirm = resources.getIdentifier("bagamesdk_auth_success_comfirm", name, packageName);
        /**
         * These two names have no valrelia_ prefix, so a layout using them must declare exactly
         * these ids.
         */
        public static int auth_submitLayout = resources.getIdentifier("auth_submitLayout", name, packageName);
        public static int auth_successLayout = resources.getIdentifier("auth_successLayout", name, packageName);
        public static int valrelia_touristAuthLayout = resources.getIdentifier("valrelia_touristAuthLayout", name, packageName);
        /**
         * The three provider button ids resolve independently; any of them can be 0 without
         * affecting the others.
         */
        public static int valrelia_google_buttonLogin = resources.getIdentifier("valrelia_google_buttonLogin", name, packageName);
        public static int valrelia_facebook_buttonLogin = resources.getIdentifier("valrelia_facebook_buttonLogin", name, packageName);
        public static int valrelia_apple_buttonLogin = resources.getIdentifier("valrelia_apple_buttonLogin", name, packageName);
        public static int valrelia_foreign_layout = resources.getIdentifier("valrelia_foreign_layout", name, packageName);
        /**
         * valrelia_tel_code_layout is a view id. layout.valrelia_pop_tel_code_layout is a layout
         * with a different name, and the two never share an id.
         */
        public static int valrelia_tel_code_layout = resources.getIdentifier("valrelia_tel_code_layout", name, packageName);

        /**
         * The root layout and list view ids here and the item ids below are separate names,
         * resolved under type id only.
         */
        public static int valrelia_tel_code_root_layout = resources.getIdentifier("valrelia_tel_code_root_layout", name, packageName);
        public static int valrelia_pop_tel_code_listview = resources.getIdentifier("valrelia_pop_tel_code_listview", name, packageName);
        public static int valrelia_pop_tel_code_item_content = resources.getIdentifier("valrelia_pop_tel_code_item_content", name, packageName);
        public static int valrelia_tel_code = resources.getIdentifier("valrelia_tel_code", name, packageName);
        /**
         * A view id. The layout the item is built from is layout.valrelia_pop_tel_code_item,
         * another name under another type.
         */
        public static int valrelia_pop_tel_code_item_layout = resources.getIdentifier("valrelia_pop_tel_code_item_layout", name, packageName);
        /**
         * The reset and register tel code ids below each match one exact name and resolve
         * independently.
         */
        public static int valrelia_reset_layout = resources.getIdentifier("valrelia_reset_layout", name, packageName);
        public static int valrelia_ret_root_layout = resources.getIdentifier("valrelia_ret_root_layout", name, packageName);
        public static int valrelia_reset_code = resources.getIdentifier("valrelia_reset_code", name, packageName);
        public static int valrelia_usermore_item_layout = resources.getIdentifier("valrelia_usermore_item_layout", name, packageName);
        public static int valrelia_register_tel_code_layout = resources.getIdentifier("valrelia_register_tel_code_layout", name, packageName);
        public static int valrelia_register_code = resources.getIdentifier("valrelia_register_code", name, packageName);
        /**
         * valrelia_reset_pw_pg and valrelia_reset_pw_wv are view ids.
         * layout.valrelia_activity_reset_pw and its h5 variant are layouts.
         */
        public static int valrelia_reset_pw_pg = resources.getIdentifier("valrelia_reset_pw_pg", name, packageName);
        public static int valrelia_reset_pw_wv = resources.getIdentifier("valrelia_reset_pw_wv", name, packageName);
        /**
         * The cancel and retry ids are separate lookups. A 0 in either only shows when code looks
         * that view up.
         */
        public static int valrelia_custom_dialog_cancel = resources.getIdentifier("valrelia_custom_dialog_cancel", name, packageName);
        public static int valrelia_custom_dialog_retry = resources.getIdentifier("valrelia_custom_dialog_retry", name, packageName);
    }

    /**
     * Layout ids for inflation or setContentView. A 0 here makes the call that inflates it throw
     * Resources.NotFoundException.
     */
    public static final class layout {
        /**
         * The defType for the layout lookups, kept above its readers for the forward-reference
         * rule.
         */
        private static String name = "layout";
        public static int valrelia_activity_agreement = resources.getIdentifier("valrelia_activity_agreement", name, packageName);
        /**
         * The plain and h5 reset-password layouts are two names, each resolved separately.
         */
        public static int valrelia_activity_reset_pw = resources.getIdentifier("valrelia_activity_reset_pw", name, packageName);
        public static int valrelia_activity_reset_pw_h5 = resources.getIdentifier("valrelia_activity_reset_pw_h5", name, packageName);
        public static int valrelia_activity_loading = resources.getIdentifier("valrelia_activity_loading", name, packageName);
        public static int valrelia_activity_payment = resources.getIdentifier("valrelia_activity_payment", name, packageName);
        public static int valrelia_layout_toast_custom = resources.getIdentifier("valrelia_layout_toast_custom", name, packageName);
        /**
         * layout.valrelia_login and string.valrelia_login look up one name under two types and get
         * unrelated ids. The same holds for valrelia_register two lines down.
         */
        public static int valrelia_login = resources.getIdentifier("valrelia_login", name, packageName);
        public static int valrelia_login_main = resources.getIdentifier("valrelia_login_main", name, packageName);
        public static int valrelia_register = resources.getIdentifier("valrelia_register", name, packageName);
        public static int valrelia_title = resources.getIdentifier("valrelia_title", name, packageName);
        public static int valrelia_captcha = resources.getIdentifier("valrelia_captcha", name, packageName);
        public static int valrelia_activity_tourist = resources.getIdentifier("valrelia_activity_tourist", name, packageName);
        public static int valrelia_activity_welcome = resources.getIdentifier("valrelia_activity_welcome", name, packageName);
        /**
         * The item layout and the list layout below are separate lookups, each 0 on its own if its
         * file is missing.
         */
        public static int valrelia_item_userauto = resources.getIdentifier("valrelia_item_userauto", name, packageName);
        public static int valrelia_username_list = resources.getIdentifier("valrelia_username_list", name, packageName);
        public static int valrelia_activity_notice = resources.getIdentifier("valrelia_activity_notice", name, packageName);
        public static int valrelia_uname_register = resources.getIdentifier("valrelia_uname_register", name, packageName);
        public static int valrelia_activity_point = resources.getIdentifier("valrelia_activity_point", name, packageName);
        public static int valrelia_reset_pwd = resources.getIdentifier("valrelia_reset_pwd", name, packageName);
        public static int valrelia_tourist_wel = resources.getIdentifier("valrelia_tourist_wel", name, packageName);
        /**
         * The string looked up here is valrelia_tourist_upgraded, which differs from the field
         * name. Renaming the layout file means matching the string in this call, not the field
         * name.
         */
        public static int valrelia_tourist_upgrade = resources.getIdentifier("valrelia_tourist_upgraded", name, packageName);
        /**
         * Like the rest, the looked-up string equals the field name here, so a layout rename means
         * changing this string.
         */
        public static int valrelia_activity_exit = resources.getIdentifier("valrelia_activity_exit", name, packageName);
        public static int valrelia_activity_register = resources.getIdentifier("valrelia_activity_register", name, packageName);
        /**
         * The get_captcha and submit register layouts are distinct names resolved independently.
         */
        public static int valrelia_register_get_captcha = resources.getIdentifier("valrelia_register_get_captcha", name, packageName);
        public static int valrelia_register_submit = resources.getIdentifier("valrelia_register_submit", name, packageName);
        public static int valrelia_custom_pwd = resources.getIdentifier("valrelia_custom_pwd", name, packageName);
        public static int valrelia_custom_checkboxagree = resources.getIdentifier("valrelia_custom_checkboxagree", name, packageName);
        public static int valrelia_activity_foreign_pay = resources.getIdentifier("valrelia_activity_foreign_pay", name, packageName);

        /**
         * The pop-up layout and the item layout below have their own ids, separate from the
         * drawables and view ids with the same stem.
         */
        public static int valrelia_pop_tel_code_layout = resources.getIdentifier("valrelia_pop_tel_code_layout", name, packageName);
        public static int valrelia_pop_tel_code_item = resources.getIdentifier("valrelia_pop_tel_code_item", name, packageName);
        public static int valrelia_dialog_layout = resources.getIdentifier("valrelia_dialog_layout", name, packageName);

        /**
         * These three layouts resolve one by one under type layout.
         */
        public static int valrelia_activity_license_agreement = resources.getIdentifier("valrelia_activity_license_agreement", name, packageName);
        public static int valrelia_dialog_confirm = resources.getIdentifier("valrelia_dialog_confirm", name, packageName);
        public static int valrelia_activity_custom_service = resources.getIdentifier("valrelia_activity_custom_service", name, packageName);
    }

    public static final class menu {
        private static String name = "menu";
    }

    /**
     * String ids. The text comes from a later getString or similar call, so a 0 here fails at that
     * call, not at lookup. Loading this class runs every lookup in it at once, so the first touch
     * of any string field pays for all of them.
     */
    public static final class string {
        /**
         * Passes the literal "string" because name is declared just below. A simple-name read here
         * would be an illegal forward reference, and the literal has the same value.
         */
        public static int valrelia_PermissionDesCription = resources.getIdentifier("valrelia_PermissionDesCription", "string", packageName);

        /**
         * Every field from here down passes this value. Ordering matters: only fields below this
         * declaration may read it.
         */
        private static String name = "string";
        /**
         * Unprefixed, so it resolves to any string of that exact name in the app package.
         * id.action_settings is the same name under type id.
         */
        public static int action_settings = resources.getIdentifier("action_settings", name, packageName);
        /**
         * The highlight, plain and front license tips are three independent names.
         */
        public static int valrelia_license_tip_highlight = resources.getIdentifier("valrelia_license_tip_highlight", name, packageName);
        public static int valrelia_license_tip = resources.getIdentifier("valrelia_license_tip", name, packageName);
        public static int valrelia_license_tip_front = resources.getIdentifier("valrelia_license_tip_front", name, packageName);
        public static int valrelia_login_success = resources.getIdentifier("valrelia_login_success", name, packageName);
        /**
         * app_name and valrelia_app_name a few fields below are different names. Either, both or
         * neither may resolve.
         */
        public static int app_name = resources.getIdentifier("app_name", name, packageName);
        public static int valrelia_agree = resources.getIdentifier("valrelia_agree", name, packageName);
        public static int valrelia_agreement = resources.getIdentifier("valrelia_agreement", name, packageName);
        public static int valrelia_app_name = resources.getIdentifier("valrelia_app_name", name, packageName);
        public static int valrelia_cancel = resources.getIdentifier("valrelia_cancel", name, packageName);
        public static int valrelia_delbtn = resources.getIdentifier("valrelia_delbtn", name, packageName);
        public static int valrelia_email = resources.getIdentifier("valrelia_email", name, packageName);
        public static int valrelia_email_hit = resources.getIdentifier("valrelia_email_hit", name, packageName);
        public static int valrelia_fast_reg = resources.getIdentifier("valrelia_fast_reg", name, packageName);
        public static int valrelia_forgetpwd = resources.getIdentifier("valrelia_forgetpwd", name, packageName);
        public static int valrelia_loadingTips = resources.getIdentifier("valrelia_loadingTips", name, packageName);
        /**
         * The same name as layout.valrelia_login; under type string it returns a different id.
         */
        public static int valrelia_login = resources.getIdentifier("valrelia_login", name, packageName);
        public static int valrelia_login_title = resources.getIdentifier("valrelia_login_title", name, packageName);
        public static int valrelia_logo = resources.getIdentifier("valrelia_logo", name, packageName);
        public static int valrelia_network_error = resources.getIdentifier("valrelia_network_error", name, packageName);
        public static int valrelia_new_password_hit = resources.getIdentifier("valrelia_new_password_hit", name, packageName);
        /**
         * The password and username hint names here and below are looked up one by one, each by
         * its exact string.
         */
        public static int valrelia_password_hit = resources.getIdentifier("valrelia_password_hit", name, packageName);
        public static int valrelia_password_login_hit = resources.getIdentifier("valrelia_password_login_hit", name, packageName);
        public static int valrelia_pay_title = resources.getIdentifier("valrelia_pay_title", name, packageName);
        public static int valrelia_reg_title = resources.getIdentifier("valrelia_reg_title", name, packageName);
        public static int valrelia_register_title = resources.getIdentifier("valrelia_register_title", name, packageName);
        public static int valrelia_rememberpwd = resources.getIdentifier("valrelia_rememberpwd", name, packageName);
        public static int valrelia_retry = resources.getIdentifier("valrelia_retry", name, packageName);
        public static int valrelia_service = resources.getIdentifier("valrelia_service", name, packageName);
        public static int valrelia_submit = resources.getIdentifier("valrelia_submit", name, packageName);
        public static int valrelia_sure = resources.getIdentifier("valrelia_sure", name, packageName);
        public static int valrelia_user_change_password = resources.getIdentifier("valrelia_user_change_password", name, packageName);
        public static int valrelia_user_modify_account = resources.getIdentifier("valrelia_user_modify_account", name, packageName);
        public static int valrelia_user_modify_account_hit = resources.getIdentifier("valrelia_user_modify_account_hit", name, packageName);
        public static int valrelia_user_register = resources.getIdentifier("valrelia_user_register", name, packageName);
        public static int valrelia_username = resources.getIdentifier("valrelia_username", name, packageName);
        public static int valrelia_username_hit = resources.getIdentifier("valrelia_username_hit", name, packageName);
        public static int valrelia_username_login_hit = resources.getIdentifier("valrelia_username_login_hit", name, packageName);
        public static int valrelia_warnpic = resources.getIdentifier("valrelia_warnpic", name, packageName);
        public static int valrelia_closetitle = resources.getIdentifier("valrelia_closetitle", name, packageName);
        /**
         * Unprefixed, so it matches any hello_world string merged into the app package.
         */
        public static int hello_world = resources.getIdentifier("hello_world", name, packageName);
        public static int valrelia_reg_and_login = resources.getIdentifier("valrelia_reg_and_login", name, packageName);
        public static int valrelia_captcha_hit = resources.getIdentifier("valrelia_captcha_hit", name, packageName);
        /**
         * The tourist and welcome strings below each resolve independently of the view ids with
         * the same stems.
         */
        public static int valrelia_tourist_before = resources.getIdentifier("valrelia_tourist_before", name, packageName);
        public static int valrelia_tourist_content = resources.getIdentifier("valrelia_tourist_content", name, packageName);
        public static int valrelia_tourist_switch = resources.getIdentifier("valrelia_tourist_switch", name, packageName);
        public static int valrelia_tourist_enter = resources.getIdentifier("valrelia_tourist_enter", name, packageName);
        public static int valrelia_tourist_up = resources.getIdentifier("valrelia_tourist_up", name, packageName);
        public static int valrelia_welcome_change = resources.getIdentifier("valrelia_welcome_change", name, packageName);
        public static int valrelia_welcome_wel = resources.getIdentifier("valrelia_welcome_wel", name, packageName);
        /**
         * Unprefixed, so this depends on a string of that exact name being present somewhere in
         * the merged resources.
         */
        public static int google_api_connect_failed = resources.getIdentifier("google_api_connect_failed", name, packageName);
        /**
         * The oauth and pay error strings below are separate names; one can be 0 while the rest
         * resolve.
         */
        public static int valrelia_oauth_login_cancel = resources.getIdentifier("valrelia_oauth_login_cancel", name, packageName);
        public static int valrelia_oauth_login_fail = resources.getIdentifier("valrelia_oauth_login_fail", name, packageName);
        public static int valrelia_google_pay_service_error = resources.getIdentifier("valrelia_google_pay_service_error", name, packageName);
        public static int valrelia_google_pay_please_try_again = resources.getIdentifier("valrelia_google_pay_please_try_again", name, packageName);
        public static int valrelia_load_failed = resources.getIdentifier("valrelia_load_failed", name, packageName);
        public static int valrelia_exit_game = resources.getIdentifier("valrelia_exit_game", name, packageName);
        /**
         * The string-typed lookup of a name shared with drawable, anim and style.
         */
        public static int valrelia_loading = resources.getIdentifier("valrelia_loading", name, packageName);
        public static int valrelia_obtain = resources.getIdentifier("valrelia_obtain", name, packageName);

        /**
         * The same name as layout.valrelia_register, resolved here under type string.
         */
        public static int valrelia_register = resources.getIdentifier("valrelia_register", name, packageName);
        public static int valrelia_login_forgetPwd = resources.getIdentifier("valrelia_login_forgetPwd", name, packageName);
        public static int valrelia_certification = resources.getIdentifier("valrelia_certification", name, packageName);
        public static int valrelia_account_register = resources.getIdentifier("valrelia_account_register", name, packageName);
        public static int valrelia_determine = resources.getIdentifier("valrelia_determine", name, packageName);
        /**
         * The prompt strings below are matched by exact name only; nothing here checks that any
         * exists.
         */
        public static int valrelia_please_input_verification_code = resources.getIdentifier("valrelia_please_input_verification_code", name, packageName);
        public static int valrelia_verification = resources.getIdentifier("valrelia_verification", name, packageName);
        public static int valrelia_tel_register = resources.getIdentifier("valrelia_tel_register", name, packageName);
        public static int valrelia_active = resources.getIdentifier("valrelia_active", name, packageName);
        public static int valrelia_please_input_username = resources.getIdentifier("valrelia_please_input_username", name, packageName);
        public static int valrelia_please_input_password = resources.getIdentifier("valrelia_please_input_password", name, packageName);
        public static int valrelia_password_format_error_please_input_again = resources.getIdentifier("valrelia_password_format_error_please_input_again", name, packageName);
        public static int valrelia_password_input_active_code = resources.getIdentifier("valrelia_password_input_active_code", name, packageName);
        public static int valrelia_username_error_input_again = resources.getIdentifier("valrelia_username_error_input_again", name, packageName);
        public static int valrelia_username_format_error = resources.getIdentifier("valrelia_username_format_error", name, packageName);
        /**
         * valrelia_username_format_error1 is its own name and does not fall back to
         * valrelia_username_format_error when absent.
         */
        public static int valrelia_username_format_error1 = resources.getIdentifier("valrelia_username_format_error1", name, packageName);
        public static int valrelia_not_agree_agreement = resources.getIdentifier("valrelia_not_agree_agreement", name, packageName);
        public static int valrelia_modify_success = resources.getIdentifier("valrelia_modify_success", name, packageName);
        public static int valrelia_already_send_verification_code = resources.getIdentifier("valrelia_already_send_verification_code", name, packageName);
        public static int valrelia_login_failed = resources.getIdentifier("valrelia_login_failed", name, packageName);
        public static int valrelia_please_check_net = resources.getIdentifier("valrelia_please_check_net", name, packageName);
        public static int valrelia_welcome = resources.getIdentifier("valrelia_welcome", name, packageName);
        public static int valrelia_tourist = resources.getIdentifier("valrelia_tourist", name, packageName);
        public static int valrelia_authorization_fail_user_cancel = resources.getIdentifier("valrelia_authorization_fail_user_cancel", name, packageName);
        /**
         * Each of these notice and error names is a separate lookup, zero on its own if the string
         * is missing.
         */
        public static int valrelia_pelase_authorization_first = resources.getIdentifier("valrelia_pelase_authorization_first", name, packageName);
        public static int valrelia_user_login_cancel = resources.getIdentifier("valrelia_user_login_cancel", name, packageName);
        public static int valrelia_reminder = resources.getIdentifier("valrelia_reminder", name, packageName);
        public static int valrelia_prompt = resources.getIdentifier("valrelia_prompt", name, packageName);
        public static int valrelia_pay_login_first = resources.getIdentifier("valrelia_pay_login_first", name, packageName);
        public static int valrelia_order_failed = resources.getIdentifier("valrelia_order_failed", name, packageName);
        public static int valrelia_bad_net_user_close = resources.getIdentifier("valrelia_bad_net_user_close", name, packageName);
        public static int valrelia_pay_not_complete_give_up = resources.getIdentifier("valrelia_pay_not_complete_give_up", name, packageName);
        public static int valrelia_oder_user_cancel = resources.getIdentifier("valrelia_oder_user_cancel", name, packageName);
        public static int valrelia_get_captcha_failed = resources.getIdentifier("valrelia_get_captcha_failed", name, packageName);

        /**
         * The upgrade and bind result strings resolve one by one under type string.
         */
        public static int valrelia_exit_game_login_again = resources.getIdentifier("valrelia_exit_game_login_again", name, packageName);
        public static int valrelia_upgrade = resources.getIdentifier("valrelia_upgrade", name, packageName);
        public static int valrelia_bind_account = resources.getIdentifier("valrelia_bind_account", name, packageName);
        public static int valrelia_upgrade_success = resources.getIdentifier("valrelia_upgrade_success", name, packageName);
        public static int valrelia_bind_success = resources.getIdentifier("valrelia_bind_success", name, packageName);

        /**
         * The logout success and failure strings are two independent lookups.
         */
        public static int valrelia_logout_success = resources.getIdentifier("valrelia_logout_success", name, packageName);
        public static int valrelia_logout_failed = resources.getIdentifier("valrelia_logout_failed", name, packageName);

        /**
         * The validation messages below are matched by exact name; a missing one surfaces only
         * when its text is requested.
         */
        public static int valrelia_user_not_login_or_login_timeout = resources.getIdentifier("valrelia_user_not_login_or_login_timeout", name, packageName);
        public static int valrelia_get_location_failed = resources.getIdentifier("valrelia_get_location_failed", name, packageName);
        public static int valrelia_please_input_tel = resources.getIdentifier("valrelia_please_input_tel", name, packageName);
        public static int valrelia_tel_format_error_please_input_correct = resources.getIdentifier("valrelia_tel_format_error_please_input_correct", name, packageName);
        public static int valrelia_captcha_format_error_please_input_correct = resources.getIdentifier("valrelia_captcha_format_error_please_input_correct", name, packageName);
        public static int valrelia_name_not_input = resources.getIdentifier("valrelia_name_not_input", name, packageName);
        public static int valrelia_please_input_true_name = resources.getIdentifier("valrelia_please_input_true_name", name, packageName);
        public static int valrelia_id_no_not_input = resources.getIdentifier("valrelia_id_no_not_input", name, packageName);
        public static int valrelia_id_no_input_error = resources.getIdentifier("valrelia_id_no_input_error", name, packageName);
        public static int valrelia_server_return_error = resources.getIdentifier("valrelia_server_return_error", name, packageName);
        public static int valrelia_net_not_connect = resources.getIdentifier("valrelia_net_not_connect", name, packageName);
        public static int valrelia_net_not_connect_connect_first = resources.getIdentifier("valrelia_net_not_connect_connect_first", name, packageName);


        /**
         * Resolved like the rest. Two blank lines before it do not change evaluation order, which
         * follows the textual order of the fields.
         */
        public static int valrelia_notify_zone_before_pay = resources.getIdentifier("valrelia_notify_zone_before_pay", name, packageName);
        public static int valrelia_user_register_cancel = resources.getIdentifier("valrelia_user_register_cancel", name, packageName);
        public static int valrelia_notice = resources.getIdentifier("valrelia_notice", name, packageName);
        public static int valrelia_close_login = resources.getIdentifier("valrelia_close_login", name, packageName);
        public static int valrelia_user_pay_cancel = resources.getIdentifier("valrelia_user_pay_cancel", name, packageName);
        public static int valrelia_exception_null = resources.getIdentifier("valrelia_exception_null", name, packageName);
        public static int valrelia_error = resources.getIdentifier("valrelia_error", name, packageName);
        public static int valrelia_pay_failed = resources.getIdentifier("valrelia_pay_failed", name, packageName);
        public static int valrelia_open_google_pay_store = resources.getIdentifier("valrelia_open_google_pay_store", name, packageName);
        public static int valrelia_please_input_nickname = resources.getIdentifier("valrelia_please_input_nickname", name, packageName);
        /**
         * Unprefixed, so it resolves to any string of that exact name merged into the app package.
         */
        public static int file_upload_no_read_permission = resources.getIdentifier("file_upload_no_read_permission", name, packageName);
        /**
         * Numbered strings up to valrelia_error_value71, each its own field and lookup. No code
         * here maps a number to its field, so a caller holding a number picks the field itself. If
         * valrelia_error_value40 were absent from the resources, only that field would be 0 and
         * the others would still resolve.
         */
        public static int valrelia_error_value1 = resources.getIdentifier("valrelia_error_value1", name, packageName);
        public static int valrelia_error_value2 = resources.getIdentifier("valrelia_error_value2", name, packageName);
        public static int valrelia_error_value3 = resources.getIdentifier("valrelia_error_value3", name, packageName);
        public static int valrelia_error_value4 = resources.getIdentifier("valrelia_error_value4", name, packageName);
        public static int valrelia_error_value5 = resources.getIdentifier("valrelia_error_value5", name, packageName);
        public static int valrelia_error_value6 = resources.getIdentifier("valrelia_error_value6", name, packageName);
        public static int valrelia_error_value7 = resources.getIdentifier("valrelia_error_value7", name, packageName);
        public static int valrelia_error_value8 = resources.getIdentifier("valrelia_error_value8", name, packageName);
        public static int valrelia_error_value9 = resources.getIdentifier("valrelia_error_value9", name, packageName);
        public static int valrelia_error_value10 = resources.getIdentifier("valrelia_error_value10", name, packageName);
        public static int valrelia_error_value11 = resources.getIdentifier("valrelia_error_value11", name, packageName);
        public static int valrelia_error_value12 = resources.getIdentifier("valrelia_error_value12", name, packageName);
        public static int valrelia_error_value13 = resources.getIdentifier("valrelia_error_value13", name, packageName);
        public static int valrelia_error_value14 = resources.getIdentifier("valrelia_error_value14", name, packageName);
        public static int valrelia_error_value15 = resources.getIdentifier("valrelia_error_value15", name, packageName);
        public static int valrelia_error_value16 = resources.getIdentifier("valrelia_error_value16", name, packageName);
        public static int valrelia_error_value17 = resources.getIdentifier("valrelia_error_value17", name, packageName);
        public static int valrelia_error_value18 = resources.getIdentifier("valrelia_error_value18", name, packageName);
        public static int valrelia_error_value19 = resources.getIdentifier("valrelia_error_value19", name, packageName);
        /**
         * The numbering carries no meaning in this class. Each name in this run is a plain string
         * compared exactly, so gaps or reordering in the resources affect only the matching
         * fields.
         */
        public static int valrelia_error_value20 = resources.getIdentifier("valrelia_error_value20", name, packageName);
        public static int valrelia_error_value21 = resources.getIdentifier("valrelia_error_value21", name, packageName);
        public static int valrelia_error_value22 = resources.getIdentifier("valrelia_error_value22", name, packageName);
        public static int valrelia_error_value23 = resources.getIdentifier("valrelia_error_value23", name, packageName);
        public static int valrelia_error_value24 = resources.getIdentifier("valrelia_error_value24", name, packageName);
        public static int valrelia_error_value25 = resources.getIdentifier("valrelia_error_value25", name, packageName);
        public static int valrelia_error_value26 = resources.getIdentifier("valrelia_error_value26", name, packageName);
        public static int valrelia_error_value27 = resources.getIdentifier("valrelia_error_value27", name, packageName);
        public static int valrelia_error_value28 = resources.getIdentifier("valrelia_error_value28", name, packageName);
        public static int valrelia_error_value29 = resources.getIdentifier("valrelia_error_value29", name, packageName);
        public static int valrelia_error_value30 = resources.getIdentifier("valrelia_error_value30", name, packageName);
        public static int valrelia_error_value31 = resources.getIdentifier("valrelia_error_value31", name, packageName);
        public static int valrelia_error_value32 = resources.getIdentifier("valrelia_error_value32", name, packageName);
        public static int valrelia_error_value33 = resources.getIdentifier("valrelia_error_value33", name, packageName);
        public static int valrelia_error_value34 = resources.getIdentifier("valrelia_error_value34", name, packageName);
        public static int valrelia_error_value35 = resources.getIdentifier("valrelia_error_value35", name, packageName);
        public static int valrelia_error_value36 = resources.getIdentifier("valrelia_error_value36", name, packageName);
        public static int valrelia_error_value37 = resources.getIdentifier("valrelia_error_value37", name, packageName);
        public static int valrelia_error_value38 = resources.getIdentifier("valrelia_error_value38", name, packageName);
        public static int valrelia_error_value39 = resources.getIdentifier("valrelia_error_value39", name, packageName);
        /**
         * The run continues. Every field here costs one getIdentifier call when the string class
         * first loads.
         */
        public static int valrelia_error_value40 = resources.getIdentifier("valrelia_error_value40", name, packageName);
        public static int valrelia_error_value41 = resources.getIdentifier("valrelia_error_value41", name, packageName);
        public static int valrelia_error_value42 = resources.getIdentifier("valrelia_error_value42", name, packageName);
        public static int valrelia_error_value43 = resources.getIdentifier("valrelia_error_value43", name, packageName);
        public static int valrelia_error_value44 = resources.getIdentifier("valrelia_error_value44", name, packageName);
        public static int valrelia_error_value45 = resources.getIdentifier("valrelia_error_value45", name, packageName);
        public static int valrelia_error_value46 = resources.getIdentifier("valrelia_error_value46", name, packageName);
        public static int valrelia_error_value47 = resources.getIdentifier("valrelia_error_value47", name, packageName);
        public static int valrelia_error_value48 = resources.getIdentifier("valrelia_error_value48", name, packageName);
        public static int valrelia_error_value49 = resources.getIdentifier("valrelia_error_value49", name, packageName);
        public static int valrelia_error_value50 = resources.getIdentifier("valrelia_error_value50", name, packageName);
        public static int valrelia_error_value51 = resources.getIdentifier("valrelia_error_value51", name, packageName);
        public static int valrelia_error_value52 = resources.getIdentifier("valrelia_error_value52", name, packageName);
        public static int valrelia_error_value53 = resources.getIdentifier("valrelia_error_value53", name, packageName);
        public static int valrelia_error_value54 = resources.getIdentifier("valrelia_error_value54", name, packageName);
        public static int valrelia_error_value55 = resources.getIdentifier("valrelia_error_value55", name, packageName);
        public static int valrelia_error_value56 = resources.getIdentifier("valrelia_error_value56", name, packageName);
        public static int valrelia_error_value57 = resources.getIdentifier("valrelia_error_value57", name, packageName);
        public static int valrelia_error_value58 = resources.getIdentifier("valrelia_error_value58", name, packageName);
        public static int valrelia_error_value59 = resources.getIdentifier("valrelia_error_value59", name, packageName);
        /**
         * Still one lookup per number. Adding a number means adding both a field here and a string
         * resource of the same name.
         */
        public static int valrelia_error_value60 = resources.getIdentifier("valrelia_error_value60", name, packageName);
        public static int valrelia_error_value61 = resources.getIdentifier("valrelia_error_value61", name, packageName);
        public static int valrelia_error_value62 = resources.getIdentifier("valrelia_error_value62", name, packageName);
        public static int valrelia_error_value63 = resources.getIdentifier("valrelia_error_value63", name, packageName);
        public static int valrelia_error_value64 = resources.getIdentifier("valrelia_error_value64", name, packageName);
        public static int valrelia_error_value65 = resources.getIdentifier("valrelia_error_value65", name, packageName);
        public static int valrelia_error_value66 = resources.getIdentifier("valrelia_error_value66", name, packageName);
        public static int valrelia_error_value67 = resources.getIdentifier("valrelia_error_value67", name, packageName);
        public static int valrelia_error_value68 = resources.getIdentifier("valrelia_error_value68", name, packageName);
        public static int valrelia_error_value69 = resources.getIdentifier("valrelia_error_value69", name, packageName);
        public static int valrelia_error_value70 = resources.getIdentifier("valrelia_error_value70", name, packageName);
        public static int valrelia_error_value71 = resources.getIdentifier("valrelia_error_value71", name, packageName);
        /**
         * Numbered strings up to valrelia_result_38, with an underscore before the number unlike
         * the error_value run. The looked-up names keep that form, so resources must be declared
         * as valrelia_result_1 and so on.
         */
        public static int valrelia_result_1 = resources.getIdentifier("valrelia_result_1", name, packageName);
        public static int valrelia_result_2 = resources.getIdentifier("valrelia_result_2", name, packageName);
        public static int valrelia_result_3 = resources.getIdentifier("valrelia_result_3", name, packageName);
        public static int valrelia_result_4 = resources.getIdentifier("valrelia_result_4", name, packageName);
        public static int valrelia_result_5 = resources.getIdentifier("valrelia_result_5", name, packageName);
        public static int valrelia_result_6 = resources.getIdentifier("valrelia_result_6", name, packageName);
        public static int valrelia_result_7 = resources.getIdentifier("valrelia_result_7", name, packageName);
        public static int valrelia_result_8 = resources.getIdentifier("valrelia_result_8", name, packageName);
        public static int valrelia_result_9 = resources.getIdentifier("valrelia_result_9", name, packageName);
        public static int valrelia_result_10 = resources.getIdentifier("valrelia_result_10", name, packageName);
        public static int valrelia_result_11 = resources.getIdentifier("valrelia_result_11", name, packageName);
        public static int valrelia_result_12 = resources.getIdentifier("valrelia_result_12", name, packageName);
        public static int valrelia_result_13 = resources.getIdentifier("valrelia_result_13", name, packageName);
        public static int valrelia_result_14 = resources.getIdentifier("valrelia_result_14", name, packageName);
        public static int valrelia_result_15 = resources.getIdentifier("valrelia_result_15", name, packageName);
        public static int valrelia_result_16 = resources.getIdentifier("valrelia_result_16", name, packageName);
        public static int valrelia_result_17 = resources.getIdentifier("valrelia_result_17", name, packageName);
        public static int valrelia_result_18 = resources.getIdentifier("valrelia_result_18", name, packageName);
        /**
         * Each result string resolves on its own; a missing number yields 0 for that field only.
         */
        public static int valrelia_result_19 = resources.getIdentifier("valrelia_result_19", name, packageName);
        public static int valrelia_result_20 = resources.getIdentifier("valrelia_result_20", name, packageName);
        public static int valrelia_result_21 = resources.getIdentifier("valrelia_result_21", name, packageName);
        public static int valrelia_result_22 = resources.getIdentifier("valrelia_result_22", name, packageName);
        public static int valrelia_result_23 = resources.getIdentifier("valrelia_result_23", name, packageName);
        public static int valrelia_result_24 = resources.getIdentifier("valrelia_result_24", name, packageName);
        public static int valrelia_result_25 = resources.getIdentifier("valrelia_result_25", name, packageName);
        public static int valrelia_result_26 = resources.getIdentifier("valrelia_result_26", name, packageName);
        public static int valrelia_result_27 = resources.getIdentifier("valrelia_result_27", name, packageName);
        public static int valrelia_result_28 = resources.getIdentifier("valrelia_result_28", name, packageName);
        public static int valrelia_result_29 = resources.getIdentifier("valrelia_result_29", name, packageName);
        public static int valrelia_result_30 = resources.getIdentifier("valrelia_result_30", name, packageName);
        public static int valrelia_result_31 = resources.getIdentifier("valrelia_result_31", name, packageName);
        public static int valrelia_result_32 = resources.getIdentifier("valrelia_result_32", name, packageName);
        public static int valrelia_result_33 = resources.getIdentifier("valrelia_result_33", name, packageName);
        public static int valrelia_result_34 = resources.getIdentifier("valrelia_result_34", name, packageName);
        public static int valrelia_result_35 = resources.getIdentifier("valrelia_result_35", name, packageName);
        public static int valrelia_result_36 = resources.getIdentifier("valrelia_result_36", name, packageName);
        public static int valrelia_result_37 = resources.getIdentifier("valrelia_result_37", name, packageName);
        public static int valrelia_result_38 = resources.getIdentifier("valrelia_result_38", name, packageName);

        /**
         * The Facebook failure string is separate from the general oauth failure strings above.
         */
        public static int valrelia_oauth_facebook_login_fail = resources.getIdentifier("valrelia_oauth_facebook_login_fail", name, packageName);
        /**
         * Unprefixed, so it matches any string of that exact name present in the merged resources.
         */
        public static int default_web_client_id = resources.getIdentifier("default_web_client_id", name, packageName);

        /**
         * The field carries the valrelia_ prefix, but the string looked up does not. The resource
         * must be named apple_login_client_id, and the same applies to the redirect URL on the
         * next line.
         */
        public static int valrelia_apple_login_client_id = resources.getIdentifier("apple_login_client_id", name, packageName);
        public static int valrelia_apple_login_redirect_url = resources.getIdentifier("apple_login_redirect_url", name, packageName);
        /**
         * The bind strings below are matched exactly as written, each independent of the others.
         */
        public static int valrelia_bind_cover_confirm = resources.getIdentifier("valrelia_bind_cover_confirm", name, packageName);
        public static int valrelia_bind_account_not_exists = resources.getIdentifier("valrelia_bind_account_not_exists", name, packageName);
        public static int valrelia_bind_calravik_has_bean_bind = resources.getIdentifier("valrelia_bind_calravik_has_bean_bind", name, packageName);
        public static int valrelia_bind_tourist_has_bean_bind = resources.getIdentifier("valrelia_bind_tourist_has_bean_bind", name, packageName);
    }

    /**
     * Style ids, resolved on the first touch of this class. AppBaseTheme and AppTheme are
     * unprefixed and match whatever the app defines under those names.
     */
    public static final class style {
        /**
         * The defType for the style lookups, kept above its readers for the forward-reference
         * rule.
         */
        private static String name = "style";
        public static int AppBaseTheme = resources.getIdentifier("AppBaseTheme", name, packageName);
        public static int AppTheme = resources.getIdentifier("AppTheme", name, packageName);
        /**
         * valrelia_dialog and valrelia_reset_pw_dialog are separate style names; a 0 style id
         * passed to a dialog or theme call fails there, not here.
         */
        public static int valrelia_dialog = resources.getIdentifier("valrelia_dialog", name, packageName);
        public static int valrelia_reset_pw_dialog = resources.getIdentifier("valrelia_reset_pw_dialog", name, packageName);
        public static int valrelia_AutoCompleteTextViewLight = resources.getIdentifier("valrelia_AutoCompleteTextViewLight", name, packageName);
        public static int valrelia_Widget_DropDownItemLight = resources.getIdentifier("valrelia_Widget_DropDownItemLight", name, packageName);
        /**
         * The styles below each resolve by exact name. valrelia_btn here and valrelia_btn_color in
         * color are different types and names.
         */
        public static int valrelia_btn = resources.getIdentifier("valrelia_btn", name, packageName);
        public static int valrelia_customDialog = resources.getIdentifier("valrelia_customDialog", name, packageName);
        public static int valrelia_dialog_login = resources.getIdentifier("valrelia_dialog_login", name, packageName);
        public static int valrelia_dialog_payment = resources.getIdentifier("valrelia_dialog_payment", name, packageName);
        public static int valrelia_edit = resources.getIdentifier("valrelia_edit", name, packageName);
        public static int valrelia_fill = resources.getIdentifier("valrelia_fill", name, packageName);
        public static int valrelia_fill_wrap_land = resources.getIdentifier("valrelia_fill_wrap_land", name, packageName);
        public static int valrelia_floatingWindowStyle = resources.getIdentifier("valrelia_floatingWindowStyle", name, packageName);
        public static int valrelia_icondel = resources.getIdentifier("valrelia_icondel", name, packageName);
        public static int valrelia_iconwarn = resources.getIdentifier("valrelia_iconwarn", name, packageName);
        public static int valrelia_inputbg = resources.getIdentifier("valrelia_inputbg", name, packageName);
        public static int valrelia_linear = resources.getIdentifier("valrelia_linear", name, packageName);
        /**
         * The style-typed lookup of a name also used under drawable, anim and string.
         */
        public static int valrelia_loading = resources.getIdentifier("valrelia_loading", name, packageName);
        public static int valrelia_switchbtn = resources.getIdentifier("valrelia_switchbtn", name, packageName);
        public static int valrelia_text = resources.getIdentifier("valrelia_text", name, packageName);
        public static int valrelia_text_middle = resources.getIdentifier("valrelia_text_middle", name, packageName);
        public static int valrelia_text_title = resources.getIdentifier("valrelia_text_title", name, packageName);
        public static int valrelia_toast = resources.getIdentifier("valrelia_toast", name, packageName);
        /**
         * The show, hide and launch switch image styles are three names resolved independently.
         * The attrs img_show and img_hide in the attr class are another type.
         */
        public static int valrelia_switch_img_show = resources.getIdentifier("valrelia_switch_img_show", name, packageName);
        public static int valrelia_switch_img_hide = resources.getIdentifier("valrelia_switch_img_hide", name, packageName);
        public static int valrelia_switch_img_launch = resources.getIdentifier("valrelia_switch_img_launch", name, packageName);
        public static int valrelia_textView_welcome_change = resources.getIdentifier("valrelia_textView_welcome_change", name, packageName);
        public static int valrelia_item_user_textView = resources.getIdentifier("valrelia_item_user_textView", name, packageName);
        /**
         * The last style lookup; like the others it is 0 when no style of this name exists.
         */
        public static int valrelia_custom_style = resources.getIdentifier("valrelia_custom_style", name, packageName);
    }

    /**
     * Attr ids, one per field. Code that reads several of them through obtainStyledAttributes has
     * to assemble its own int array of these ids. A 0 entry there matches no attribute.
     */
    public static final class attr {

        /**
         * The defType for the unprefixed attrs below. The SwitchButton group passes the literal
         * "attr", which has the same value.
         */
        private static String name = "attr";

        /**
         * img_show, img_hide and borderRadius are unprefixed, so they match any attr of that name
         * merged into the app package.
         */
        public static int img_show = resources.getIdentifier("img_show", name, packageName);
        public static int img_hide = resources.getIdentifier("img_hide", name, packageName);
        public static int borderRadius = resources.getIdentifier("borderRadius", name, packageName);

        /**
         * The field named type looks up an attr literally called type. Any library in the app that
         * declares an attr of that name supplies the id.
         */
        public static int type = resources.getIdentifier("type", name, packageName);

        /**
         * Unprefixed, resolved like the attrs above.
         */
        public static int edit_text = resources.getIdentifier("edit_text", name, packageName);


        // custom SwitchButton attr
        public static int background = resources.getIdentifier("valrelia_switchButton_background", "attr", packageName);
        /**
         * In this group, each field name differs from the attr it looks up, which carries a
         * valrelia_switchButton_ prefix. The attr declarations must use the looked-up names.
         */
        public static int thumb_normal = resources.getIdentifier("valrelia_switchButton_thumb_normal", "attr", packageName);
        public static int thumb_highlight = resources.getIdentifier("valrelia_switchButton_thumb_highlight", "attr", packageName);
        /**
         * attr.frame and attr.mask are attrs. drawable.valrelia_frame and drawable.valrelia_mask
         * are drawables with similar stems, resolved separately under their own type.
         */
        public static int frame = resources.getIdentifier("valrelia_switchButton_frame", "attr", packageName);
        public static int mask = resources.getIdentifier("valrelia_switchButton_mask", "attr", packageName);


    }

}
