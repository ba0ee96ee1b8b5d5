package com.google.firebase.firebase_common;

public final class R {

    private R() {}

    public static final class attr{
        private attr() {}

        /** Marker attribute to declare a font within a font family. To be used in conjunction with
         * <code>android:font</code>. This attribute is ignored when the parent element is not
         * <code>font-family</code>. When the parent is <code>font-family</code> this attribute is
         * required.
         * The first <code>font</code> in the <code>font-family</code> is considered the default. There
         * can only be one <code>font</code> element for each style. It is considered an error to have
         * <code>font</code> specify an invalid <code>fontStyle</code> or <code>fontWeight</code>.
         */
        public static final int font = 2130968808;

        /** The authority to use when requesting a font from a provider.
         * The provider authority and its contents define the font family that will be used.
         */
        public static final int fontProviderAuthority = 2130968810;

        /** The array of certifications to present to the provider in order to identify this application.
         * The elements themselves are defined as arrays of base64 encoded bytes.
         * They are sorted in lexigraphical order and separated by commas.
         */
        public static final int fontProviderCerts = 2130968811;

        /** The fetch strategy to use when fetching fonts from the provider. This is optional and if no
         * value is specified, blocking is used by default.
         *
         * Must be one of: <ul>
         *   <li><code>blocking</code>: Fetch a font synchronously. This is best run on background threads,
         *   to avoid blocking text rendering. If a font is not immediately available, fallback fonts are
         *   used while fetching happens.</li>
         *   <li><code>async</code>: Use fallback fonts temporarily, and update text view later when fonts
         *   are fetched.</li>
         * </ul>
         */
        public static final int fontProviderFetchStrategy = 2130968812;

        /** The timeout to use while fetching from the provider in milliseconds. The system default is used
         * if no value is specified.
         */
        public static final int fontProviderFetchTimeout = 2130968813;

        /** The package name that is expected to provide the provider.
         * This is used to verify the provider's authenticity.
         * The system may force the underlying provider to update this app in the background.
         */
        public static final int fontProviderPackage = 2130968814;

        /** Indicator of the text resource containing the information matching a family to a given
         * <code>FontRequest</code>.
         */
        public static final int fontProviderQuery = 2130968815;

        /** Expected style of the font. Only meaningful when the font resource points to a font family
         * xml and is ignored otherwise.
         *
         * May be one of: <ul>
         *   <li><code>normal</code></li>
         *   <li><code>italic</code></li>
         * </ul> */
        public static final int fontStyle = 2130968816;

        /** Expected weight of the font. Only meaningful when the font resource points to a font family
         * xml and is ignored otherwise.
         * Other weight values are allowed, including multiples of <code>100</code>, e.g.: <code>425</code>.
         *
         * May be one of: <ul>
         *   <li><code>100</code>: Thin</li>
         *   <li><code>200</code>: Extra Light</li>
         *   <li><code>300</code>: Light</li>
         *   <li><code>400</code>: Normal</li>
         *   <li><code>500</code>: Medium</li>
         *   <li><code>600</code>: Semi Bold</li>
         *   <li><code>700</code>: Bold</li>
         *   <li><code>800</code>: Extra Bold</li>
         *   <li><code>900</code>: Black</li>
         * </ul> */
        public static final int fontWeight = 2130968818;

    }

    /**
     * A collection of styleable resource. <br>
     * See the Android Resource Documentation
     * for more details on styleable resources and how to create them
     */
    public static final class styleable {

        private styleable() {}

        /**
         * The android styleable name for the fontfamily element. This gets a collection of
         * FontFamilyFont elements as a child.
         * @see R.styleable#FontFamilyFont
         *
         * Attributes: <ul>
         *   <li>{@link #FontFamily_fontProviderAuthority fontProviderAuthority}</li>
         *   <li>{@link #FontFamily_fontProviderCerts fontProviderCerts}</li>
         *   <li>{@link #FontFamily_fontProviderFetchStrategy fontProviderFetchStrategy}</li>
         *   <li>{@link #FontFamily_fontProviderFetchTimeout fontProviderFetchTimeout}</li>
         *   <li>{@link #FontFamily_fontProviderPackage fontProviderPackage}</li>
         *   <li>{@link #FontFamily_fontProviderQuery fontProviderQuery}</li>
         * </ul>
         */
        public static final int[] FontFamily = {
            0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed,
            0x7f0400ee, 0x7f0400ef
        };

        /**
         * The android styleable name for the font element. A font element is able to specify
         * which font file specified by <code>android:font</code> is used for which font variation
         * settings, by using <code>app:fontStyle</code> and <code>app:fontWeight</code>
         *
         * <p>This extends from <code>android:font</code>
         * @see android.R.attr#font
         * @see android.R.attr#fontStyle
         * @see android.R.attr#fontWeight
         *
         * Attributes: <ul>
         *   <li>{@link #FontFamilyFont_android_font android:font}</li>
         *   <li>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</li>
         *   <li>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</li>
         *   <li>{@link #FontFamilyFont_font font}</li>
         *   <li>{@link #FontFamilyFont_fontStyle fontStyle}</li>
         *   <li>{@link #FontFamilyFont_fontWeight fontWeight}</li>
         * </ul>
         */
        public static final int[] FontFamilyFont = {
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f0400e8,
            0x7f0400f0, 0x7f0400f1, 0x7f0400f2, 0x7f040243
        };

        /**
         * Optional parameter ID for providing a provider authority when fetching fonts using xml
         * resources.
         * Example of the authority for Google Fonts: <code>com.google.android.gms.fonts</code>
         *
         * Use with {@link #FontFamily_fontProviderAuthority}
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * Optional parameter ID for providing provider query in a manner resembling a URI, when
         * fetching font from a provider.
         * Example of the query to get DancingScript from Google Fonts:
         * <code>name:DancingScript</code>
         *
         * Use with {@link #FontFamily_fontProviderQuery}
         */
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Optional parameter ID for providing a package for a provider to allow the system to
         * update the provider if needed.
         * Example of the package for Google Fonts: <code>com.google.android.gms</code>
         *
         * Use with {@link #FontFamily_fontProviderPackage}
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * Optional parameter ID for providing a set of certificates to authenticate the provider
         * according to the system.
         * See the <code>FontRequest</code> documentation for formatting.
         *
         * Use with {@link #FontFamily_fontProviderCerts}
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * Optional parameter ID for providing a default fetch strategy. By default, it's blocking.
         *
         * Use with {@link #FontFamily_fontProviderFetchStrategy}
         *
         * Must be one of the following constant values.
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td>blocking</td><td>0</td><td></td></tr>
         * <tr><td>async</td><td>1</td><td></td></tr>
         * </table>
         * @see #FontFamily_fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * Optional parameter ID for providing a default fetch timeout in milliseconds. By default, it
         * uses system defaults.
         *
         * Use with {@link #FontFamily_fontProviderFetchTimeout}
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        /**
         * Attribute value for android:font.
         * <p>
         * The file name of the font. It must refer to a file within the res folder. Only .ttf files
         * are allowed.
         *
         * Use with {@link #FontFamilyFont_android_font}
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Attribute value for android:fontStyle.
         * <p>
         * The style of this font specified in &lt;code&gt;font-face&lt;/code&gt; as defined in the CSS
         * specification.
         *
         * Use with {@link #FontFamilyFont_android_fontStyle}
         *
         * Must be one of the following constant values.
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td>normal</td><td>0</td><td></td></tr>
         * <tr><td>italic</td><td>1</td><td></td></tr>
         * </table>
         * @see #FontFamilyFont_android_fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * Attribute value for android:ttcIndex.
         * <p>
         * The index of the font in the TTC font collection file. It is required only when the font
         * file referenced in &lt;code&gt;android:font&lt;/font&gt; is a TTC file.
         *
         * Use with {@link #FontFamilyFont_android_ttcIndex}
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * Attribute value for android:fontVariationSettings.
         * <p>
         * The font variation settings specified in &lt;code&gt;font-face&lt;/code&gt; as defined in
         * the CSS specification.
         *
         * Use with {@link #FontFamilyFont_android_fontVariationSettings}
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * Attribute value for android:fontWeight.
         * <p>
         * The weight of this font.
         * 400 is normal and 700 is bold.
         *
         * Use with {@link #FontFamilyFont_android_fontWeight}
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * Attribute value for font.
         * <p>
         * The file name of the font. It must refer to a file within the res folder. Only .ttf files
         * are allowed.
         *
         * Use with {@link #FontFamilyFont_font}
         */
        public static final int FontFamilyFont_font = 5;
        /**
         * Attribute value for fontStyle.
         * <p>
         * The style of this font specified in &lt;code&gt;font-face&lt;/code&gt; as defined in the CSS
         * specification.
         *
         * Use with {@link #FontFamilyFont_fontStyle}
         *
         * Must be one of the following constant values.
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td>normal</td><td>0</td><td></td></tr>
         * <tr><td>italic</td><td>1</td><td></td></tr>
         * </table>
         * @see #FontFamilyFont_fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 6;
        /**
         * Attribute value for fontVariationSettings.
         * <p>
         * The font variation settings specified in &lt;code&gt;font-face&lt;/code&gt; as defined in
         * the CSS specification.
         *
         * Use with {@link #FontFamilyFont_fontVariationSettings}
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;
        /**
         * Attribute value for fontWeight.
         * <p>
         * The weight of this font.
         * 400 is normal and 700 is bold.
         *
         * Use with {@link #FontFamilyFont_fontWeight}
         */
        public static final int FontFamilyFont_fontWeight = 8;
        /**
         * Attribute value for ttcIndex.
         * <p>
         * The index of the font in the TTC font collection file. It is required only when the font
         * file referenced in &lt;code&gt;android:font&lt;/font&gt; is a TTC file.
         *
         * Use with {@link #FontFamilyFont_ttcIndex}
         */
        public static final int FontFamilyFont_ttcIndex = 9;

    }

    public static final class style{
        private style() {}

        public static final int TextAppearance_Compat_Notification=2131820842;
        public static final int TextAppearance_Compat_Notification_Info=2131820843;
        public static final int TextAppearance_Compat_Notification_Info_Media=2131820844;
        public static final int TextAppearance_Compat_Notification_Line2=2131820845;
        public static final int TextAppearance_Compat_Notification_Line2_Media=2131820846;
        public static final int TextAppearance_Compat_Notification_Media=2131820847;
        public static final int TextAppearance_Compat_Notification_Time=2131820848;
        public static final int TextAppearance_Compat_Notification_Time_Media=2131820849;
        public static final int TextAppearance_Compat_Notification_Title=2131820850;
        public static final int TextAppearance_Compat_Notification_Title_Media=2131820851;
        public static final int Widget_Compat_NotificationActionContainer=2131821018;
        public static final int Widget_Compat_NotificationActionText=2131821019;
    }

    public static final class string{
        private string() {}
        public static final int common_google_play_services_unknown_issue = 2131755090;
        public static final int status_bar_notification_info_overflow = 2131755149;
    }

    public static final class layout{
        private layout() {}
        public static final int notification_action = 2131493083;
        public static final int notification_action_tombstone = 2131493084;
        public static final int notification_media_action = 2131493085;
        public static final int notification_media_cancel_action = 2131493086;
        public static final int notification_template_big_media = 2131493087;
        public static final int notification_template_big_media_custom = 2131493088;
        public static final int notification_template_big_media_narrow = 2131493089;
        public static final int notification_template_big_media_narrow_custom = 2131493090;
        public static final int notification_template_custom_big = 2131493091;
        public static final int notification_template_icon_group = 2131493092;
        public static final int notification_template_lines_media = 2131493093;
        public static final int notification_template_media = 2131493094;
        public static final int notification_template_media_custom = 2131493095;
        public static final int notification_template_part_chronometer = 2131493096;
        public static final int notification_template_part_time = 2131493097;
    }

    public static final class integer{
        private integer() {}
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int google_play_services_version = 2131361801;
        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class id{
        private id() {}
        public static final int action0 = 2131296269;
        public static final int action_container = 2131296277;
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296280;
        public static final int action_text = 2131296286;
        public static final int actions = 2131296287;
        public static final int async = 2131296301;
        public static final int blocking = 2131296310;
        public static final int cancel_action = 2131296324;
        public static final int chronometer = 2131296338;
        public static final int end_padder = 2131296395;
        public static final int forever = 2131296420;
        public static final int icon = 2131296440;
        public static final int icon_group = 2131296441;
        public static final int info = 2131296526;
        public static final int italic = 2131296528;
        public static final int line1 = 2131296622;
        public static final int line3 = 2131296623;
        public static final int media_actions = 2131296717;
        public static final int normal = 2131296742;
        public static final int notification_background = 2131296744;
        public static final int notification_main_column = 2131296745;
        public static final int notification_main_column_container = 2131296746;
        public static final int right_icon = 2131296807;
        public static final int right_side = 2131296809;
        public static final int status_bar_latest_event_content = 2131296947;
        public static final int text = 2131296964;
        public static final int text2 = 2131296965;
        public static final int time = 2131297031;
        public static final int title = 2131297036;
    }

    public static final class drawable{
        private drawable() {}
        public static final int notification_action_background = 2131231404;
        public static final int notification_bg = 2131231405;
        public static final int notification_bg_low = 2131231406;
        public static final int notification_bg_low_normal = 2131231407;
        public static final int notification_bg_low_pressed = 2131231408;
        public static final int notification_bg_normal = 2131231409;
        public static final int notification_bg_normal_pressed = 2131231410;
        public static final int notification_icon_background = 2131231411;
        public static final int notification_template_icon_bg = 2131231412;
        public static final int notification_template_icon_low_bg = 2131231413;
        public static final int notification_tile_bg = 2131231414;
        public static final int notify_panel_notification_icon_bg = 2131231415;
    }

    public static final class dimen{
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int notification_action_icon_size = 2131165786;
        public static final int notification_action_text_size = 2131165787;
        public static final int notification_big_circle_margin = 2131165788;
        public static final int notification_content_margin_start = 2131165789;
        public static final int notification_large_icon_height = 2131165790;
        public static final int notification_large_icon_width = 2131165791;
        public static final int notification_main_column_padding_top = 2131165792;
        public static final int notification_media_narrow_margin = 2131165793;
        public static final int notification_right_icon_size = 2131165794;
        public static final int notification_right_side_padding_top = 2131165795;
        public static final int notification_small_icon_background_padding = 2131165796;
        public static final int notification_small_icon_size_as_large = 2131165797;
        public static final int notification_subtext_size = 2131165798;
        public static final int notification_top_pad = 2131165799;
        public static final int notification_top_pad_large_text = 2131165800;
    }

    public static final class color{
        private color() {}
        public static final int notification_action_color_filter = 2131099845;
        public static final int notification_icon_bg_color = 2131099846;
        public static final int notification_material_background_media_default_color = 2131099847;
        public static final int primary_text_default_material_dark = 2131099863;
        public static final int ripple_material_light = 2131099878;
        public static final int secondary_text_default_material_dark = 2131099879;
        public static final int secondary_text_default_material_light = 2131099880;

    }

    public static final class bool{
        private bool() {}

        public static final int abc_action_bar_embed_tabs=2131034112;
    }
}
